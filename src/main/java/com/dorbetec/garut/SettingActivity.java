/*
 * Shows the settings screen and copies downloaded publication files to the SD card. onCreate
 * builds the logout, about, data deletion, send log, Wi-Fi only and SD card rows, and onResume
 * restyles the SD card and transfer rows on every visit. The transfer lives in static members so
 * TransferClickListener and showTransferPrompt can start it: createTransferNotification must run
 * first to fill the shared builder and manager, then transferFiles copies, reports progress
 * through that notification, and restyles the static transfer views if they are still set. The
 * static transferring flag lets the listener refuse a second start.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.utility.AlertDialogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.Analytics;
import unnamed.ExecutorProvider;
import unnamed.FileUtils;
import unnamed.FoldingLayoutHelper;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

public class SettingActivity extends Activity {
  /**
   * Static so a finishing transfer can disable this row; onDestroy clears it together with
   * transferText and transferIcon.
   */
  public static RelativeLayout transferButton;
  public RelativeLayout sdCardButton;
  public CheckBox wifiCheckBox;
  public TextView sdCardText;
  public static TextView transferText;
  public static ImageView transferIcon;
  public FoldingLayoutHelper layoutObserver;
  public LoginController loginController;

  @BindString (R.string.title_setting) String settingTitle;

  /**
   * Set only on first creation, when the launching intent is a VIEW with a last path segment;
   * reported in the SCREEN_SETTING event on each resume.
   */
  public boolean fromDeepLink = false;
  /**
   * True from onPreExecute to onPostExecute of a transfer; TransferClickListener reads it to
   * refuse a second start.
   */
  public static boolean transferring;
  /**
   * Length of the file being copied, stored before its copy so a failed copy can ask
   * FileUtils.hasEnoughSpace whether that size still fits.
   */
  public static long lastTotalSpace;
  /**
   * Filled by createTransferNotification; transferFiles uses both without a null check, so that
   * call must come first.
   */
  public static NotificationCompat.Builder notificationBuilder;
  public static NotificationManager notificationManager;

  public static boolean isTransferring() {
    return transferring;
  }

  public static NotificationCompat.Builder getNotificationBuilder() {
    return notificationBuilder;
  }

  public static NotificationManager getNotificationManager() {
    return notificationManager;
  }

  public static long getLastTotalSpace() {
    return lastTotalSpace;
  }

  /**
   * Returns the value just stored, so a caller can set and read in one expression.
   */
  public static long setLastTotalSpace(long lastTotalSpace) {
    SettingActivity.lastTotalSpace = lastTotalSpace;
    return lastTotalSpace;
  }

  public static ImageView getTransferIcon() {
    return transferIcon;
  }

  /**
   * Deletes on the shared executor thread so the UI thread never waits on file I/O. Entries that
   * are not regular files, such as directories or missing paths, are skipped, and a failed delete
   * is only logged, so the caller gets no result.
   */
  public static void deleteFiles(final List<File> files) {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      public Void doInBackground(Void... params) {
        for (File input : files) {
          if (input.isFile()) {
            if (!input.delete()) {
              Log.e("SettingActivity", "Failed to delete file");
            }
          }
        }
        return null;
      }
    };
    task.executeOnExecutor(ExecutorProvider.getExecutor());
  }

  public static void setTransferring(boolean transferring) {
    SettingActivity.transferring = transferring;
  }

  /**
   * Copies each file into FileUtils.secondaryDir under its own name, overwriting any file of that
   * name, then relocates and deletes only the sources that were copied. Every update uses
   * notification id 212, so one notification is replaced rather than stacked.
   */
  public static void transferFiles(final List<File> files, final Activity activity) {
    // Both are filled on the executor thread and read in onPostExecute, which AsyncTask runs only
    // after doInBackground returns.
    final Map<String, String> params = new HashMap<>();
    final List<File> copiedFiles = new ArrayList<>();
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      @Override
      public void onPreExecute() {
        SettingActivity.setTransferring(true);
        SettingActivity.getNotificationBuilder().setContentText("Prepraing to transfer...");
        SettingActivity.getNotificationBuilder().setProgress(100, 0, true);
        SettingActivity.getNotificationManager().notify(212, SettingActivity.getNotificationBuilder().build());
        Toast.makeText(activity, "Transfering files to SD Card...", Toast.LENGTH_SHORT).show();
        super.onPreExecute();
      }

      @Override
      public Void doInBackground(Void... params) {
        // A failed mkdirs is only logged and the loop still runs.
        File outputDir = new File(FileUtils.secondaryDir);
        if (!outputDir.exists()) {
          if (!outputDir.mkdirs()) {
            Log.e("SettingActivity", "Failed to make dir");
          }
        }
        // One 1 KB buffer is reused for every file; each read fills at most 1024 bytes and exactly
        // len of them are written.
        byte[] buf = new byte[1024];

        int fileCount = files.size();
        // The counter starts at 1 so the notification names the file being worked on: for 3 files
        // it reads 1 of 3, 2 of 3, 3 of 3, with the bar already full as the last copy begins.
        int i = 1;
        for (File file : files) {
          SettingActivity.getNotificationBuilder().setContentText("Transfering " + i + " of " + fileCount);
          SettingActivity.getNotificationBuilder().setProgress(fileCount, i, false);
          SettingActivity.getNotificationManager().notify(212, SettingActivity.getNotificationBuilder().build());
          i++;

          // Only entries that were copied completely count as transferred
          boolean copied = !file.isFile();
          // copied starts true for entries that are not regular files, so they join copiedFiles
          // with nothing written; deleteFiles later skips them because it deletes only regular
          // files.
          if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
              // Stored before any bytes are written, so both catch blocks below check free space
              // against this file's size.
              setLastTotalSpace(file.length());
              File outputFile = new File(FileUtils.secondaryDir, file.getName());
              try (FileOutputStream out = new FileOutputStream(outputFile)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                  out.write(buf, 0, len);
                }
                copied = true;
              } catch (Exception e) {
                copied = false;
                if (!FileUtils.hasEnoughSpace(FileUtils.secondaryDir, getLastTotalSpace())) {
                  activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      AlertDialogManager.getInstance().showTransferFullDialog(activity);
                    }
                  });
                }
                e.printStackTrace();
              }
            } catch (Exception e) {
              copied = false;
              if (!FileUtils.hasEnoughSpace(FileUtils.secondaryDir, getLastTotalSpace())) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    AlertDialogManager.getInstance().showTransferFullDialog(activity);
                  }
                });
              }
              e.printStackTrace();
            }
          }
          if (copied) {
            copiedFiles.add(file);
          }
        }
        return null;
      }

      @Override
      public void onPostExecute(Void aVoid) {
        SettingActivity.setTransferring(false);
        // With ongoing off and auto-cancel on, the user can dismiss the final notification, which
        // replaces the progress one under the same id; setProgress(0, 0, false) removes the bar.
        SettingActivity.getNotificationBuilder().setOngoing(false);
        SettingActivity.getNotificationBuilder().setAutoCancel(true);
        SettingActivity.getNotificationBuilder().setProgress(0, 0, false);

        // Only copied sources are relocated and deleted, so a file whose copy failed stays where
        // it was and can be transferred again.
        AppUtils2.relocateFilesToSdCard(copiedFiles);

        deleteFiles(copiedFiles);
        params.put("publicationList", AppUtils3.joinIds(AppUtils2.getAllPublications()));
        Analytics.logEvent("TRANSFER_FILES_TO_SD_CARD", params);
        // Counts decide the message: with 3 files and one failed copy, 2 != 3 and the user sees
        // Transfer failed although the other two were moved; an empty list gives 0 == 0 and
        // reports Transfer finished.
        if (files.size() == copiedFiles.size()) {
          Toast.makeText(activity, "Transfer finished", Toast.LENGTH_LONG).show();
          SettingActivity.getNotificationBuilder().setContentText("Transfer finished");
          // transferIcon is set in onResume after onCreate has set transferButton and
          // transferText, and onDestroy clears the three together, so a non-null icon means the
          // row still exists; it is then greyed out and its listener removed.
          if (SettingActivity.getTransferIcon() != null) {
            SettingActivity.getTransferIcon().setImageDrawable(ContextCompat.getDrawable(activity,
                R.drawable.ic_transfer));
            transferButton.setOnClickListener(null);
            transferText.setTextColor(activity.getResources().getColor(R.color.white_fade));
          }
        } else {
          Toast.makeText(activity, "Transfer failed", Toast.LENGTH_LONG).show();
          SettingActivity.getNotificationBuilder().setContentText("Transfer failed");
        }
        // Posted once after the final text and settings are chosen, replacing the last progress
        // update.
        SettingActivity.getNotificationManager().notify(212, SettingActivity.getNotificationBuilder().build());
        super.onPostExecute(aVoid);
      }
    };
    task.executeOnExecutor(ExecutorProvider.getExecutor());

  }

  /**
   * Offers the transfer only when an SD card is available, publications have been downloaded and
   * the PromptToTransfer preference has never been stored. Ticking the checkbox before pressing
   * either button stores that preference, so the dialog is not offered again.
   */
  public static void showTransferPrompt(final Activity activity) {
    if (AppUtils2.isSdCardAvailable() && AppUtils2.hasDownloadedPublications()
        && PreferenceStore.getString2("PromptToTransfer") == null) {
      final Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_transfer, true);
      dialog.show();
      final CheckBox dontShowCheckBox = dialog.findViewById(R.id.transfer_cb);
      dontShowCheckBox.setChecked(false);
      LinearLayout dialogLayout = dialog.findViewById(R.id.transfer_dialog);
      // Tapping anywhere on the dialog layout toggles the box, a larger target than the checkbox
      // itself.
      dialogLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dontShowCheckBox.setChecked(!dontShowCheckBox.isChecked());
        }
      });
      Button btnOk = dialog.findViewById(R.id.dialog_common_ok);
      Button btnCancel = dialog.findViewById(R.id.dialog_common_cancel);
      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The notification must exist before transferFiles reads the static builder and manager.
          createTransferNotification(activity);
          transferFiles(AppUtils2.getPublicationFiles(), activity);
          if (dontShowCheckBox.isChecked())
            PreferenceStore.putString2("PromptToTransfer", "Don't Show");
          dialog.dismiss();
        }
      });
      btnCancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (dontShowCheckBox.isChecked()) {
            PreferenceStore.putString2("PromptToTransfer", "Don't Show");
          }
          dialog.dismiss();
        }
      });
    }
  }

  /**
   * Ongoing keeps the notification from being swiped away while the copy runs; onPostExecute turns
   * that off. Each call replaces the shared builder and manager, and a running transfer reads them
   * through the getters on its next update.
   */
  public static void createTransferNotification(Context context) {
    SettingActivity.notificationBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(context)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle("Transfer files in progress")
        .setOngoing(true);
    SettingActivity.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils2.setEdgeToEdgeLight(this);
    setContentView(R.layout.activity_setting);
    // bind fills settingTitle from its string resource, so it must run before setupActionBar uses
    // that title.
    ButterKnife.bind(this);
    AppUtils2.lockOrientationIfSmall(this);
    AppUtils2.setImmersiveMode(this);
    AppUtils2.setupActionBar(this, "SubMenu", settingTitle);

    loginController = new LoginController(this);

    //log out
    RelativeLayout btnLogOut = (RelativeLayout) findViewById(R.id.button_logout);
    TextView tvLogout = (TextView)btnLogOut.findViewById(R.id.textview_setting);
    tvLogout.setText(getString(R.string.setting_logout_text));

    ImageView ivLogout = (ImageView) btnLogOut.findViewById(R.id.imageview_setting);
    ivLogout.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_logout_blue));

    View logoutDivider = findViewById(R.id.btnLogoutDivider);

    // Logout and its divider are shown only with a logged-in session; the data deletion row and
    // its divider below follow the same rule.
    if(!SessionStore.isLoggedIn()) {
      btnLogOut.setVisibility(View.GONE);
      logoutDivider.setVisibility(View.GONE);
    }

    btnLogOut.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent(SettingActivity.this, LogoutActivity.class);
        startActivity(intent);
      }
    });

    //about
    RelativeLayout btnAbout = (RelativeLayout) findViewById(R.id.button_about);
    TextView tvAbout = (TextView)btnAbout.findViewById(R.id.textview_setting);
    tvAbout.setText(getString(R.string.setting_about_text));
    tvAbout.setTypeface(null, Typeface.BOLD);

    ImageView ivAbout = (ImageView) btnAbout.findViewById(R.id.imageview_setting);
    ivAbout.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_info_blue));


    btnAbout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent goIntent = new Intent(SettingActivity.this, AboutActivity.class);
        startActivity(goIntent);
      }
    });

    View settingDivider2 = findViewById(R.id.setting_divider_2);

    // delete user data
    RelativeLayout btnDataDeletion = (RelativeLayout) findViewById(R.id.button_data_deletion);
    TextView tvDataDeletion = (TextView)btnDataDeletion.findViewById(R.id.textview_setting);
    tvDataDeletion.setText(getString(R.string.setting_data_deletion));
    tvDataDeletion.setTypeface(null, Typeface.BOLD);

    ImageView ivDataDeletion = (ImageView) btnDataDeletion.findViewById(R.id.imageview_setting);
    ivDataDeletion.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_profile_blue));

    btnDataDeletion.setVisibility(SessionStore.isLoggedIn() ? View.VISIBLE : View.GONE);
    settingDivider2.setVisibility(SessionStore.isLoggedIn() ? View.VISIBLE : View.GONE);

    btnDataDeletion.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent goIntent = new Intent(SettingActivity.this, UserDeletionActivity.class);
        startActivity(goIntent);
      }
    });

    //send log
    RelativeLayout btnSendLog = (RelativeLayout) findViewById(R.id.button_send_log);
    TextView tvSendLog = (TextView)btnSendLog.findViewById(R.id.textview_setting);
    tvSendLog.setText(getString(R.string.setting_kirim_log_text));
    tvSendLog.setTypeface(null, Typeface.BOLD);

    ImageView ivSendLog = (ImageView) btnSendLog.findViewById(R.id.imageview_setting);
    ivSendLog.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_message_blue));

    btnSendLog.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent goIntent = new Intent(SettingActivity.this, ReportActivity.class);
        startActivity(goIntent);
      }
    });

    final Map<String, String> params1 = new HashMap<>();
    final RelativeLayout btnWifiMode = (RelativeLayout) findViewById(R.id.button_wifi_mode);
    sdCardButton = (RelativeLayout) findViewById(R.id.button_sd_card);
    transferButton = (RelativeLayout) findViewById(R.id.button_transfer);
    final TextView wifiModeText = (TextView) btnWifiMode.findViewById(R.id.textview_checked_setting);
    sdCardText = (TextView) sdCardButton.findViewById(R.id.textview_checked_setting);
    transferText = (TextView) transferButton.findViewById(R.id.textview_setting);
    transferText.setText(getString(R.string.setting_transfer));
    transferText.setTextColor(Color.parseColor("#0072DE"));
    transferText.setTypeface(null, Typeface.BOLD);
    sdCardText.setText(R.string.setting_save_to_SD);
    sdCardText.setTextColor(Color.parseColor("#0072DE"));
    sdCardText.setTypeface(null, Typeface.BOLD);
    wifiModeText.setText(getString(R.string.setting_download_text));
    wifiModeText.setTypeface(null, Typeface.BOLD);
    final CheckBox wifiModeCheckBox = (CheckBox) btnWifiMode.findViewById(R.id.cb_wifimode);
    wifiCheckBox = (CheckBox) sdCardButton.findViewById(R.id.cb_wifimode);
    // Neither checkbox takes clicks of its own; each row's listener flips the box and writes the
    // preference together, keeping the two in step. wifiCheckBox is the box inside the SD card
    // row.
    wifiModeCheckBox.setClickable(false);
    wifiCheckBox.setClickable(false);
    wifiCheckBox.setChecked(PreferenceStore.getBoolean2("SDCard"));

    ImageView ivWifiMode = (ImageView) btnWifiMode.findViewById(R.id.imageview_setting);
    ivWifiMode.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_wifi_blue));

    wifiModeCheckBox.setChecked(PreferenceStore.getBoolean2("wifi_only_mode"));

    // When AppUtils.hasPhoneDevice returns false, Wi-Fi only is forced on and stored, the label is
    // disabled and no click listener is attached, so the row cannot turn it off.
    if (!AppUtils.hasPhoneDevice(getBaseContext())) {
      wifiModeCheckBox.setChecked(true);
      PreferenceStore.putBoolean2("wifi_only_mode", true);
      wifiModeText.setEnabled(false);
    } else {

      btnWifiMode.setOnClickListener(
          new View.OnClickListener() {

            public void onClick(View v) {
              // params1 is shared across clicks; its one key is overwritten, so each event carries
              // only the new state.
              if (!wifiModeCheckBox.isChecked()) {
                wifiModeCheckBox.setChecked(true);
                PreferenceStore.putBoolean2("wifi_only_mode", true);
                params1.put("download_wifi_only", "true");

                Analytics.logEvent("SCREEN_SETTING_DOWNLOAD_WIFI", params1);
              } else {
                wifiModeCheckBox.setChecked(false);
                PreferenceStore.putBoolean2("wifi_only_mode", false);
                params1.put("download_wifi_only", "false");

                Analytics.logEvent("SCREEN_SETTING_DOWNLOAD_WIFI", params1);
              }
            }
          });
    }

    // Only first creation inspects the intent; a recreated activity skips this.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      String action = intent.getAction();
      Uri data = intent.getData();
      if(Intent.ACTION_VIEW.equals(action) && data != null && data.getLastPathSegment() != null) {
        fromDeepLink = true;
      }
    }

    layoutObserver = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()),
        null, findViewById(R.id.activity_setting));

    // The analytics screen name follows the layout state: flex_mode_main in flex mode, unfolded
    // when visible, null otherwise.
    layoutObserver.setListener(new FoldingLayoutHelper.KeyboardListener() {
      public void onFlexMode(Rect rect) {
        Analytics.setScreenName("flex_mode_main");
      }

      public void onVisibilityChanged(boolean visible) {
        if(visible) {
          String screenName = "unfolded";
          Analytics.setScreenName(screenName);
        } else {
          Analytics.setScreenName(null);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    // Releases the download controller held by this screen's LoginController.
    if (loginController != null) {
      loginController.getDownloadController().release();
    }
    // The static views are cleared only when they belong to this instance, so a newer
    // SettingActivity that already replaced them keeps its own.
    if (transferButton != null && transferButton.getContext() == this) {
      transferButton = null;
      transferText = null;
      transferIcon = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Home finishes the screen, and the item is still passed to super.
      case android.R.id.home:
        this.finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    // Fetched on each resume and stored statically so a transfer finishing later can restyle this
    // icon.
    transferIcon = transferButton.findViewById(R.id.imageview_setting);
    ImageView ivSdCard = sdCardButton.findViewById(R.id.imageview_setting);
    // Only with a card present do the SD rows get blue styling and listeners; without one both
    // rows are greyed out and lose their listeners.
    if (AppUtils2.isSdCardAvailable()) {
      wifiCheckBox.setVisibility(View.VISIBLE);
      ivSdCard.setImageDrawable(
          ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sdcard_blue));
      sdCardText.setTextColor(getResources().getColor(R.color.blue_primary));
      // The transfer row gets a TransferClickListener only when publications have been downloaded
      // as well.
      if (AppUtils2.hasDownloadedPublications()) {
        SettingActivity.transferText.setTextColor(getResources().getColor(R.color.blue_primary));
        transferIcon.setImageDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_transfer_blue));
        transferButton.setOnClickListener(new TransferClickListener(this));
      } else {
        transferIcon.setImageDrawable(
            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_transfer));
        transferText.setTextColor(getResources().getColor(R.color.white_fade));
      }

      sdCardButton.setOnClickListener(
          new View.OnClickListener() {

            public void onClick(View v) {
              // Flips the SDCard preference and FileUtils.useSecondaryDir together, so the stored
              // choice and the live setting match.
              if (!wifiCheckBox.isChecked()) {
                wifiCheckBox.setChecked(true);
                PreferenceStore.putBoolean2("SDCard", true);
                FileUtils.useSecondaryDir = true;
              } else {
                wifiCheckBox.setChecked(false);
                PreferenceStore.putBoolean2("SDCard", false);
                FileUtils.useSecondaryDir = false;
              }
            }
          });
    } else {
      sdCardText.setTextColor(getResources().getColor(R.color.white_fade));
      transferText.setTextColor(getResources().getColor(R.color.white_fade));
      wifiCheckBox.setVisibility(View.GONE);
      transferIcon.setImageDrawable(
          ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_transfer));
      ivSdCard.setImageDrawable(
          ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_sdcard));
      sdCardButton.setOnClickListener(null);
      transferButton.setOnClickListener(null);
    }

    // Logged on every resume, not only on creation, with the deep link flag from onCreate.
    final Map<String, String> params = new HashMap<>();
    params.put("deeplink", fromDeepLink ? "true" : "false");
    Analytics.logEvent("SCREEN_SETTING", params);

    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // layoutObserver is started and stopped in step with onStart and onStop.
    layoutObserver.start();
  }

  @Override
  public void onStop() {
    super.onStop();
    layoutObserver.stop();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Immersive mode is reapplied each time the window regains focus.
    if (hasFocus)
      AppUtils2.setImmersiveMode(this);
  }
}
