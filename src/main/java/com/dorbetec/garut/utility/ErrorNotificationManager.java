/*
 * Turns Retrofit failures and server result codes into toasts, dialogs and navigation.
 * handleRetrofitError is the main entry point. Non-HTTP errors go to showRetrofitErrorToast. HTTP
 * errors other than 502 are parsed as a RestErrorResponse, and the result code picks one of four
 * paths: an account merge, the update dialog, the device-limit dialog or the generic code dialog.
 * showErrorForCodeOptions and showDownloadError add formatResultCodeSuffix to the message and pass
 * it to showDialog, which can finish the activity when the dialog closes. ReachMaxDeviceDialog
 * finishes its host activity whenever it is dismissed.
 */
package com.dorbetec.garut.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut.LoginActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.SplashActivity;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.model.DeviceRegModel;
import com.dorbetec.garut.model.response.DownloadErrorResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

import unnamed.AppUtils2;
import unnamed.DebugLog;
import unnamed.ErrorMessages;
import com.google.gson.Gson;

public class ErrorNotificationManager {

    /**
     * Same as handleRetrofitError with finishOnDismiss false, so the activity stays open after the
     * generic dialog closes.
     */
    public static void showRetrofitError(RetrofitError error, Activity activity) {
        handleRetrofitError(error, activity, false);
    }

    /**
     * finishOnDismiss only reaches the generic branch through showErrorForCodeOptions; the three
     * special result codes ignore it. The outer try also covers an HTTP-kind error whose
     * getResponse() is null: that NullPointerException lands in the outer catch and shows the
     * toast.
     */
    public static void handleRetrofitError(RetrofitError error, Activity activity, boolean finishOnDismiss) {
        try {
            // NETWORK, CONVERSION and UNEXPECTED kinds never read a response body; they only get a
            // toast or a log line.
            if (error.getKind() != RetrofitError.Kind.HTTP) {
                /* The error did not come from the server */
                showRetrofitErrorToast(activity, error);
            } else if (error.getResponse().getStatus() != 502) {
                /* Retrofit is working fine, just now that response code != 200; 502 responses are ignored */
                try {
                    /* This method should throw exception if the response is not in RestErrorResponse */
                    RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                    // If the body parses to null, this call throws a NullPointerException, which
                    // the inner catch turns into the same toast.
                    int resultCode = errorResponse.getResultCode();

                    // Code 20055 only acts when the host is a LoginActivity; from any other
                    // activity it is dropped with no message.
                    if (resultCode == 20055) {
                        if (activity instanceof LoginActivity) {
                            LoginActivity loginActivity = (LoginActivity) activity;
                            loginActivity.getLoginController().mergeAccount(Boolean.FALSE);
                        }
                    } else if (resultCode == 30055) {
                        showUpdateRequiredDialog(activity);
                    } else if (resultCode == 20199) {
                        // The ErrorMessages text is passed as the title parameter. getData() is
                        // expected to hold a JSON array of devices, which showMaxDeviceDialog
                        // parses.
                        showMaxDeviceDialog(activity, ErrorMessages.getRetrofitErrorMessage(error, activity), errorResponse.getData());
                    } else {
                        // The dialog is shown first and the same error text is logged afterwards
                        // under the activity's class tag.
                        showErrorForCodeOptions(resultCode, activity, finishOnDismiss);
                        DebugLog.errorWithClassTag(activity, ErrorMessages.getRetrofitErrorMessage(error, activity));
                    }
                } catch (RuntimeException e) {
                    // Catches parse failures from getBodyAs, a null body, and a Gson failure
                    // inside showMaxDeviceDialog. All of these show the same hard-coded text as
                    // the outer catch.
                    Toast.makeText(activity, "Unknown response from server", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Unknown response from server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The OK button is relabelled as Update: it opens the Play Store and then finishes the
     * activity. The Skip button only gets new text here, so its click behaviour comes from
     * createCommonDialog. The false argument sits in the position where showDialog passes
     * cancelable.
     */
    public static void showUpdateRequiredDialog(final Activity activity) {
        final Dialog dialog = AppUtils2.createCommonDialog(activity, "modeCancelOK", R.string.title_warning, R.string.must_update_to_download, false);
        Button btnUpdate = dialog.findViewById(R.id.dialog_common_ok);
        btnUpdate.setText(R.string.btn_update);
        btnUpdate.setOnClickListener(view -> {
            AppUtils2.openPlayStore(activity);
            activity.finish();
        });
        Button btnSkip = dialog.findViewById(R.id.dialog_common_cancel);
        btnSkip.setText(R.string.btn_skip);

        dialog.show();
    }

    /**
     * Only NETWORK and UNEXPECTED show a toast; HTTP and CONVERSION are logged and nothing is
     * shown.
     */
    public static void showRetrofitErrorToast(Context context, RetrofitError error) {
        switch (error.getKind()) {
            case HTTP:
                DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error HTTP >> " + error.getMessage());
                break;
            case NETWORK:
                // Timeout is checked before connection-refused, so a message containing both words
                // gets the timeout toast. A null message skips both checks and falls through to
                // the no-internet toast.
                if (error.getMessage() != null && error.getMessage().toUpperCase(Locale.ROOT).contains("TIMEOUT")) {
                    DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error TIMEOUT >> " + error.getMessage());
                    Toast.makeText(context, R.string.network_error_timeout, Toast.LENGTH_SHORT).show();
                } else if (error.getMessage() != null && (error.getMessage().toUpperCase().contains("ECONNREFUSED") || error.getMessage().toLowerCase().contains("connection refused"))) {
                    DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error ECONNREFUSED >> " + error.getMessage());
                    Toast.makeText(context, R.string.network_error_server_error, Toast.LENGTH_SHORT).show();
                } else {
                    DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error NETWORK >> " + error.getMessage());
                    Toast.makeText(context, R.string.network_error_no_internet, Toast.LENGTH_SHORT).show();
                }
                break;
            case CONVERSION:
                DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error HTTP >> " + error.getMessage());
                break;
            case UNEXPECTED:
                DebugLog.error("ErrorNotificationManager", "showRetrofitErrorToast error UNEXPECTED >> " + error.getMessage());
                Toast.makeText(context, R.string.result_code_99999, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The tag is used only for the log line; the toast text is fixed.
     */
    public static void showNoNetworkToast(Context context, String tag) {
        DebugLog.info(tag, "calling noNetworkToast");
        Toast.makeText(context, R.string.network_error_no_internet, Toast.LENGTH_SHORT).show();
    }

    /**
     * Alias kept for callers; it behaves exactly like showNoNetworkToast.
     */
    public static void showNoConnectionError(Context context, String tag) {
        showNoNetworkToast(context, tag);
    }

    /**
     * Builds a one-line description, preferring the server body. For example, result code 40000
     * with data "x" gives "40000: x". With no body but a response, it uses the HTTP reason.
     * Otherwise it keeps the default, such as "NETWORK: <message>".
     */
    public static String buildErrorMessage(RetrofitError error) {
        String errorMessage = error.getKind().name() + ": " + error.getMessage();

        try {
            RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
            if (errorResponse != null) {
                errorMessage = errorResponse.getResultCode() + ": " + errorResponse.getData();
            } else if (error.getResponse() != null) {
                errorMessage = error.getResponse().getReason();
            }
        } catch (Exception ignored) {
        }

        return errorMessage;
    }
    
    /**
     * Uses finishOnDismiss false; showErrorNotification and showResultCodeError are aliases for
     * this method.
     */
    public static void showErrorForCode(int resultCode, Activity activity) {
        showErrorForCodeOptions(resultCode, activity, false);
    }

    public static void showErrorNotification(int resultCode, Activity activity) {
        showErrorForCode(resultCode, activity);
    }

    public static void showResultCodeError(int resultCode, Activity activity) {
        showErrorForCode(resultCode, activity);
    }

    /**
     * The four grouped codes force a dialog that cannot be cancelled and always finishes the
     * activity, overriding the argument. Code 20004 shows no dialog at all. Every other code shows
     * a cancelable dialog that honours finishOnDismiss.
     */
    public static void showErrorForCodeOptions(int resultCode, Activity activity, boolean finishOnDismiss) {
        boolean cancelable = true;

        String title = activity.getString(R.string.error_dialog_title);
        // For example, code 9000 makes the message end with a line separator followed by "(9000)".
        StringBuilder resultSuffix = new StringBuilder(formatResultCodeSuffix(resultCode));
        String message;

        switch (resultCode) {
            case 9000:
            case 30024:
            case 20010:
            case 40000:
                // The title defaults to error_dialog_title and is replaced only for 20010 and
                // 40000.
                if (resultCode == 20010) title = activity.getString(R.string.alert_error_download);
                if (resultCode == 40000) title = activity.getString(R.string.title_dialog_account_suspended);
                cancelable = false; // this code is for important alert. user must not cancel it.
                finishOnDismiss = true; // activity will be finish when dismiss this kind of code!
                message = ErrorMessages.getResultCodeMessage(resultCode, activity) + resultSuffix.toString();
                showDialog(activity, title, message, finishOnDismiss, cancelable);
                break;
            case 20004:
                // A fresh LoginController is created here only to clear the stored user data
                // before the restart.
                LoginController loginController = new LoginController(activity);
                loginController.clearUserData();

                Intent intent = new Intent(activity, SplashActivity.class);
                // CLEAR_TOP removes the activities above an existing SplashActivity in the task;
                // the current activity is also finished explicitly below.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                message = ErrorMessages.getResultCodeMessage(resultCode, activity) + resultSuffix.toString();
                showDialog(activity, title, message, finishOnDismiss, cancelable);
        }
    }

    /**
     * The parameter is the whole response object, passed on to getDownloadErrorMessage. Only codes
     * 20201 to 20204 produce a dialog, and any other code returns with nothing shown. That dialog
     * cannot be cancelled and finishes the activity when dismissed.
     */
    public static void showDownloadError(Activity activity, DownloadErrorResponse resultCode) {
        String message;
        int code = resultCode.getResultCode();
        StringBuilder resultSuffix = new StringBuilder(formatResultCodeSuffix(code));
        switch (code) {
            case 20201:
            case 20202:
            case 20203:
            case 20204:
                message = ErrorMessages.getDownloadErrorMessage(resultCode, activity) + resultSuffix.toString();
                showDialog(activity, activity.getString(R.string.title_dialog_promo_status), message, true, false);
                break;
        }
    }

    public static String formatResultCodeSuffix(int resultCode) {
        // %n adds the platform line separator. A code of zero or a negative code gives an empty
        // suffix, so the message is left unchanged.
        return (resultCode > 0) ? String.format("%n(%d)", resultCode) : "";
    }

    public static void showDialog(Activity activity, String title, String message, boolean finishOnDismiss, boolean cancelable) {
        Dialog dialog = AppUtils2.createCommonDialog(activity, "modeOK", title, message, cancelable);
        // Runs on every dismissal, whether from the button or, when cancelable, from back or an
        // outside touch, because cancelling a Dialog also dismisses it.
        dialog.setOnDismissListener(dialogInterface -> {
            if (finishOnDismiss) {
                activity.finish();
            }
        });

        dialog.show();
    }

    public static void showMaxDeviceDialog(Activity activity, String title, String data) {
        List<DeviceRegModel> deviceRegModels = new ArrayList<>();
        // A null or empty data string leaves an empty list. Malformed JSON makes Gson throw, and
        // when called from handleRetrofitError that exception reaches the inner catch.
        if (data != null && !data.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type, which a plain class
            // literal would lose.
            Type listType = new TypeToken<List<DeviceRegModel>>() {
            }.getType();
            deviceRegModels = new Gson().fromJson(data, listType);
        }

        // The same activity is given twice, through the constructor and through setContext, and
        // the two fields are used for different casts.
        final ReachMaxDeviceDialog fragLogoutDialog = new ReachMaxDeviceDialog(activity);
        fragLogoutDialog.setContext(activity);
        fragLogoutDialog.setDevices(deviceRegModels);
        // Uses the android.app FragmentManager, matching the android.app DialogFragment base
        // class.
        fragLogoutDialog.show(activity.getFragmentManager(), "reach_max_device_dialog");
        DebugLog.traceObject("ErrorNotificationManager", "showReachMaximumDeviceDialog_is_called");
    }

    /**
     * The public no-arg constructor lets DialogFragment be re-created by the framework. After
     * re-creation, activity and context come from the host and devices starts empty.
     */
    public static class ReachMaxDeviceDialog extends DialogFragment {
        /**
         * Cast to LoginActivity by the login button and to Activity by the cancel button and by
         * onDismiss.
         */
        public Context context;
        /**
         * Only the first element is ever used, to choose which device to log out.
         */
        public List<DeviceRegModel> devices;
        public Activity activity;

        public ReachMaxDeviceDialog() {
        }

        public ReachMaxDeviceDialog(Activity activity) {
            this.activity = activity;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDevices(List<DeviceRegModel> devices) {
            this.devices = devices;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // These fallbacks must run before the dialog is built, because createCommonDialog
            // needs activity. With an empty device list, the login button only dismisses.
            if (activity == null) activity = getActivity();
            if (context == null) context = getActivity();
            if (devices == null) devices = new ArrayList<>();
            String title = "Batas Login Maksimal";
            StringBuilder message = new StringBuilder();
            message.append("Akun ini telah digunakan di perangkat lain.\n").append("Masuk di perangkat ini?\n\nAkun anda akan keluar otomatis di perangkat sebelumnya.");
            // The false argument is in the cancelable position used by showDialog, so only the two
            // buttons close this dialog.
            final Dialog dialog = AppUtils2.createCommonDialog(activity, "modeCancelOK", title, message.toString(), false);

            Button btnLeft = dialog.findViewById(R.id.dialog_common_ok);
            btnLeft.setText("Masuk");
            btnLeft.setTypeface(null, Typeface.BOLD);
            // Logs out the first listed device using its app token id and device identifier. The
            // dismiss() call that follows still reaches onDismiss, which finishes the host
            // activity.
            btnLeft.setOnClickListener(view -> {
                if (!devices.isEmpty()) {
                    DeviceRegModel deviceRegModel = devices.get(0);
                    ((LoginActivity) context).getLoginController().logoutDevice(deviceRegModel.getAppTokenId(), deviceRegModel.getDeviceIdentifier());
                }
                dismiss();
            });

            Button btnRight = dialog.findViewById(R.id.dialog_common_cancel);
            btnRight.setText("Batal");
            btnRight.setTypeface(null, Typeface.BOLD);
            btnRight.setOnClickListener(view -> {
                // signOut returns an asynchronous Task whose result is not awaited; the activity
                // is finished right after the call.
                GoogleSignInOptions mGoogle = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(getResources().getString(R.string.google_client_id)).requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read")).requestEmail().build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, mGoogle);
                mGoogleSignInClient.signOut();

                ((Activity) context).finish();
                // dismiss() triggers onDismiss, so finish() is called on the same activity a
                // second time.
                dismiss();
            });

            return dialog;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The host activity finishes on every dismissal, whichever button caused it.
            super.onDismiss(dialog);
            ((Activity) context).finish();
        }
    }
}
