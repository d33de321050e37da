/*
 * Shows the app's modal dialogs for login prompts, voucher redemption, missing last-read content,
 * storage errors and report confirmation, each built through AppUtils2 dialog helpers on the given
 * Activity. One shared instance from getInstance carries two pieces of mutable state across calls:
 * dialogType, set by several show methods, and dismissCallback, which the login and report dialogs
 * invoke on close and then clear through resetState. A caller that wants a close notification must
 * therefore assign dismissCallback before each show call. The login path runs from
 * showNeedLoginDialog, sometimes through showAutoSamsungLoginDialog, to starting LoginActivity
 * with a login_type extra plus extras copied from the caller's bundle.
 */
package com.dorbetec.garut.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;

import com.dorbetec.garut.LoginActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.SamsungAccountUtils;

public class AlertDialogManager {
    public AlertDialogManager() {
    }

    public static AlertDialogManager instance;
    /**
     * Lazily creates the shared instance on the first call and returns that same object afterward;
     * the public constructor and public field still allow other instances or replacement.
     */
    public static AlertDialogManager getInstance() {
        if (instance == null) {
            instance = new AlertDialogManager();
        }
        return instance;
    }

    /**
     * Filled from the title_lastread string resource by AlertDialogManager_ViewBinding, not by the
     * constructor, so it stays null until that binding runs.
     */
    @BindString(R.string.title_lastread)
    String lastreadTitle;

    /**
     * Set to 1007, 1015, 1000 or 1014 by the show methods below and back to 0 by resetState; the
     * no-last-read, transfer-full and disk-space dialogs never call resetState, so their value
     * persists after they close.
     */
    public int dialogType = 0; // default state.

    /**
     * Invoked with a null View on the close paths of the login and report dialogs; resetState
     * clears it right afterward, so on those paths it fires at most once per assignment.
     */
    public View.OnClickListener dismissCallback; // optional

    /**
     * The login dialogs test this result: when it is non-empty they open the auto-login dialog,
     * otherwise the samsungButton goes straight to LoginActivity.
     */
    public String getSamsungAccountEmail(Context context){
        return SamsungAccountUtils.getAccountEmail(context);
    }

    /**
     * Returns the shared instance to its idle state; every caller runs it after invoking
     * dismissCallback, because clearing first would drop the callback before it fires.
     */
    public void resetState() {
        dialogType = 0;
        dismissCallback = null;
    }


    /**
     * Shows a second dialog over needLoginDialog with the found account email. Cancel closes only
     * this dialog, leaving needLoginDialog open and dismissCallback untouched; OK closes both,
     * fires and clears the callback, then launches LoginActivity with login_type login_samsung,
     * using startActivityForResult only when the bundle carries login_result_request_code.
     */
    public final void showAutoSamsungLoginDialog(final Activity activity, final Bundle bundle, final String email, final Dialog needLoginDialog){
        final Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_auto_samsung_login, true);
        dialog.show();

        // Built separately from showNeedLoginDialog's intent, so only isFromDeeplink and push_data
        // are copied here; do_not_dim affects only the other dialog's window.
        Intent intent = new Intent(activity, LoginActivity.class);
        if (bundle != null) {
            if (bundle.containsKey("isFromDeeplink")) {
                intent.putExtra("isFromDeeplink", bundle.getBoolean("isFromDeeplink"));
            }
            if (bundle.containsKey("push_data")) {
                intent.putExtra("push_data", bundle.getString("push_data"));
            }
        }

        final Button okButton = (Button) dialog.findViewById(R.id.auto_login_ok_button);
        final Button cancelButton = (Button) dialog.findViewById(R.id.auto_login_cancel_button);
        final TextView emailTextView = (TextView) dialog.findViewById(R.id.auto_login_email_tv);
        emailTextView.setText(email);
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        okButton.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("start_login", "button clicked");
            Analytics.logEvent("BUTTON_LOGIN_SAMSUNG", params);
            dialog.dismiss();
            // Closing the underlying login chooser as well keeps it from remaining on screen when
            // LoginActivity opens.
            needLoginDialog.dismiss();

            if (dismissCallback != null) {
                dismissCallback.onClick(null);
            }

            resetState();

            intent.putExtra("login_type", "login_samsung");
            if (bundle != null) {
                if (bundle.containsKey("login_result_request_code")) {
                    activity.startActivityForResult(intent, bundle.getInt("login_result_request_code"));
                }
                else {
                    activity.startActivity(intent);
                }
            }
            // no additional parameters given. do it simple way.
            else {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Shows the login chooser and sets dialogType to 1007. The cancel button, dialog cancellation
     * and each login button end by firing dismissCallback and calling resetState, except the
     * samsungButton when an account email exists, which hands off to showAutoSamsungLoginDialog
     * and leaves this dialog open beneath it.
     */
    public void showNeedLoginDialog(final Activity activity, final Bundle bundle) {
        dialogType = 1007;

        final Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_need_login, true);
        dialog.show();

        final Button cancelButton = (Button) dialog.findViewById(R.id.login_cancel_button);
        final LinearLayout gplusButton = (LinearLayout) dialog.findViewById(R.id.login_gplus_button);
        final LinearLayout samsungButton = (LinearLayout) dialog.findViewById(R.id.login_samsung_button);

        // Used only to check that some activity handles this action, then the variable is reused
        // for the LoginActivity intent; the samsungButton is hidden when either this check or
        // SamsungAccountUtils.isSamsungSignInAvailable fails.
        Intent intent = new Intent("com.msc.action.samsungaccount.SIGNIN_POPUP");
        if (!SamsungAccountUtils.isSamsungSignInAvailable(activity) || intent.resolveActivity(activity.getPackageManager()) == null) {
            samsungButton.setVisibility(View.GONE);
        }

        intent = new Intent(activity, LoginActivity.class);
        if (bundle != null) {
            if (bundle.containsKey("isFromDeeplink")) {
                intent.putExtra("isFromDeeplink", bundle.getBoolean("isFromDeeplink"));
            }
            if (bundle.containsKey("push_data")) {
                intent.putExtra("push_data", bundle.getString("push_data"));
            }

            if (bundle.containsKey("do_not_dim")) {
                // keep the content behind the dialog undimmed
                Objects.requireNonNull(dialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        // Effectively final copies for the lambdas below, since intent is reassigned above;
        // finalDialog is the same object as dialog.
        final Intent finalIntent = intent;
        final Dialog finalDialog = dialog;
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();

            if (dismissCallback != null) {
                dismissCallback.onClick(null);
            }

            resetState();
        });
        // Dialog.dismiss does not trigger an OnCancelListener, so the cancel button and this
        // listener never both fire for one close; this one covers cancellation such as the back
        // key.
        dialog.setOnCancelListener(dialog1 -> {
            if (dismissCallback != null) {
                dismissCallback.onClick(null);
            }

            resetState();
        });

        // Used by the gplusButton; it shares finalIntent with the samsungButton path, and putExtra
        // overwrites login_type on each click, so the last button pressed decides the value sent.
        View.OnClickListener loginClickListener = v -> {
            Map<String, String> params = new HashMap<>();
            params.put("start_login", "button clicked");
            Analytics.logEvent("BUTTON_LOGIN_GOOGLE", params);
            dialog.dismiss();

            if (dismissCallback != null) {
                dismissCallback.onClick(null);
            }

            resetState();

            finalIntent.putExtra("login_type", "login_google");
            if (bundle != null) {
                if(bundle.containsKey("login_result_request_code")) {
                    activity.startActivityForResult(finalIntent, bundle.getInt("login_result_request_code"));
                }
                else{
                    activity.startActivity(finalIntent);
                }
            }
            // no additional parameters given. do it simple way.
            else {
                activity.startActivity(finalIntent);
            }
        };

        gplusButton.setOnClickListener(loginClickListener);
        samsungButton.setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("start_login", "button clicked");
            Analytics.logEvent("BUTTON_LOGIN_SAMSUNG", params);
            // Rechecked at click time: a non-empty email opens the auto-login dialog over this
            // one, otherwise this dialog closes and LoginActivity starts directly with
            // login_samsung.
            String emailAddress = getSamsungAccountEmail(activity.getApplicationContext());
            if (!emailAddress.isEmpty()){
                showAutoSamsungLoginDialog(activity, bundle, emailAddress, finalDialog);
            }
            else{
                finalDialog.dismiss();

                if (dismissCallback != null) {
                    dismissCallback.onClick(null);
                }

                resetState();

                finalIntent.putExtra("login_type", "login_samsung");
                if (bundle != null) {
                    if(bundle.containsKey("login_result_request_code")) {
                        activity.startActivityForResult(finalIntent, bundle.getInt("login_result_request_code"));
                    }
                    else{
                        activity.startActivity(finalIntent);
                    }
                }
                // no additional parameters given. do it simple way.
                else {
                    activity.startActivity(finalIntent);
                }

            }
        });

        // Checked once right after showing, so when an email is already known the auto-login
        // dialog appears on top immediately, before any tap.
        String emailAddress = getSamsungAccountEmail(activity.getApplicationContext());

        if (!emailAddress.isEmpty()){
            showAutoSamsungLoginDialog(activity, bundle, emailAddress, dialog);
        }
    }

    /**
     * Forwards unchanged to showNeedLoginDialog, so it also sets dialogType to 1007.
     */
    public void showLoginDialog(final Activity activity, final Bundle bundle) {
        showNeedLoginDialog(activity, bundle);
    }

    /**
     * Shown for a redeemed voucher (result code 0).
     */
    public void showRedeemResultDialog(final Activity activity, final RedeemVoucherResponse response) {
        Dialog dialog = AppUtils2.createCommonDialog(activity, "modeOK", R.string.dialog_claim_voucher_succeeded_title, R.string.dialog_claim_voucher_succeeded_text, true);
        dialog.show();
    }

    /**
     * Forwards unchanged, so dialogType becomes 1015 as in showNoLastReadDialog.
     */
    public void showNoLastReadPopup(final Activity activity) {
        showNoLastReadDialog(activity);
    }

    /**
     * Forwards unchanged, so dialogType becomes 1000 as in showDownloadFullDiskSpaceAlert.
     */
    public void showStorageError(final Activity activity) {
        showDownloadFullDiskSpaceAlert(activity);
    }

    // 마지막으로 읽음이 없는 경우 (Last Read Dialog)
    public void showNoLastReadDialog(final Activity activity) {
        // Neither the cancel view nor dialog cancellation touches dismissCallback or resets
        // dialogType.
        dialogType = 1015;

        final Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_no_last_read, true);

        dialog.findViewById(R.id.no_last_read_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    // Transfer full
    public void showTransferFullDialog(final Activity activity) {
        // Logs the same tag and message and sets the same dialogType 1000 as
        // showDownloadFullDiskSpaceAlert, so neither tells the two dialogs apart.
        DebugLog.log("AlertDialogManager", "showAlertDownloadFullDiskSpace");
        dialogType = 1000;

        Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_transfer_full, true);
        dialog.show();

        Button button = (Button) dialog.findViewById(R.id.dialog_ok_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

    public void showDownloadFullDiskSpaceAlert(final Activity activity) {
        DebugLog.log("AlertDialogManager", "showAlertDownloadFullDiskSpace");
        dialogType = 1000;

        Dialog dialog = AppUtils2.createCommonDialog(activity, "modeOK", R.string.alert_error_download, R.string.disk_space_not_enough, true);
        dialog.show();
    }

    public void showReportSuccessfulDialog(final Activity activity) {
        // Sets dialogType to 1014; only the OK button below fires dismissCallback and resets it.
        dialogType = 1014;

        Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_report_successful, true);
        dialog.show();

        Button button = (Button) dialog.findViewById(R.id.dialog_plain_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (dismissCallback != null) {
                    dismissCallback.onClick(null);
                }

                resetState();
                // Runs after the dialog is dismissed, so the back press is handled by the activity
                // rather than by the dialog.
                activity.onBackPressed();
            }
        });
    }
}
