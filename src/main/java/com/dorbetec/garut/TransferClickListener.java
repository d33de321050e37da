/*
 * Handles taps on the transfer row. While a transfer is running it only shows a toast; otherwise
 * it builds a confirmation dialog on the activity GlobalApplication reports as current. OK
 * dismisses the dialog, creates the transfer notification and starts transferFiles with the
 * publication files, in that order because transferFiles reads the notification built just before;
 * Cancel only dismisses.
 */
package com.dorbetec.garut;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorbetec.garut.utility.GlobalApplication;

import unnamed.AppUtils2;

public class TransferClickListener implements View.OnClickListener {
  public final SettingActivity activity;

  public TransferClickListener(SettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (SettingActivity.isTransferring()) {
      Toast.makeText(activity, "Currently Transfering Files", Toast.LENGTH_SHORT).show();
    } else {
      Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(),
          R.layout.dialog_common_modecancelok, false);
      TextView tvHeader = (TextView)dialog.findViewById(R.id.dialog_common_head);
      TextView tvBody = (TextView)dialog.findViewById(R.id.dialog_common_body);
      Button btnOk = (Button)dialog.findViewById(R.id.dialog_common_ok);
      Button btnCancel = (Button)dialog.findViewById(R.id.dialog_common_cancel);

      // Header and body text come from GlobalApplication's resources, the button labels from the
      // stored activity.
      tvHeader.setText(GlobalApplication.getResources2().getString(R.string.transfer_confirm_head));
      tvBody.setText(GlobalApplication.getResources2().getString(R.string.transfer_confirm_body));

      btnOk.setText(activity.getResources().getString(R.string.transfer_yes));
      btnCancel.setText(activity.getResources().getString(R.string.transfer_no));
      btnOk.setOnClickListener(
          view -> {
            dialog.dismiss();
            SettingActivity.createTransferNotification(activity);
            SettingActivity.transferFiles(AppUtils2.getPublicationFiles(), activity);
          });
      btnCancel.setOnClickListener(view -> dialog.dismiss());

      dialog.show();
    }
  }
}
