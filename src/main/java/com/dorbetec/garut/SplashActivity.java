/*
 * Runs the launch gate. onCreate refuses rooted devices, then sends the user through the terms
 * screen and the runtime permission requests. After that, proceedToApp adds the splash fragment,
 * resets connectivity and session preferences and opens HomeActivity. Control comes back here
 * through onActivityResult (request 1001 from the terms screen, 4747 from the system app settings)
 * and onRequestPermissionsResult (request 900001), and each successful path ends in proceedToApp
 * with the Bundle kept in savedState. A persisted rejection counter decides whether the permission
 * dialog asks the system again or sends the user to app settings.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorbetec.garut.controller.LoginController;

import unnamed.AppInitializer;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.FileUtils;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends Activity {
    /**
     * The one permission dialog, built lazily by showPermissionDialog and reused on every later
     * show; onDestroy dismisses it so its window does not outlive the activity.
     */
    public AlertDialog dialog;
    /**
     * Set requested and checked on API 33 and later, where POST_NOTIFICATIONS became a runtime
     * permission.
     */
    public static final String[] notifPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS,
    };
    /**
     * Set used below API 33; requestAppPermissions and hasAllPermissions pick between the two
     * arrays with the same SDK test, so both arrays must stay in step with those methods.
     */
    public static final String[] legacyPermissions = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * goToHome leaves the splash only while this is 0; onSaveInstanceState writes it together with
     * showAlertType.
     */
    public int showAlertCode = 0;
    public int showAlertType = 0;
    /**
     * Count of denied permission rounds, loaded from and written back to
     * preference_permission_rejectionTimes so it survives restarts; at 2 the result handler opens
     * app settings, and above 2 the dialog button opens them instead of asking again.
     */
    public int rejectionTimes = 0;

    public FirebaseAnalytics analytics;
    public Fragment splashFragment = null;
    /**
     * Bundle handed to proceedToApp when it is reached from a result callback rather than from
     * onCreate; it is set only on the missing-permissions path and cleared to null by
     * savedStateReceiver on a "todex" or "tophone" broadcast.
     */
    public Bundle savedState = null;

    public BroadcastReceiver savedStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            savedState = null;
        }
    };

    /**
     * Compares the package's first install time with its last update time, which are equal until
     * the first update, so an updated app returns false; if the package lookup fails the method
     * falls through to true.
     */
    public static boolean isFreshInstall(Context context) {

        try {
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long updateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            return installTime == updateTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);

        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Signed-out users get fixed placeholder analytics properties; when an app_instance_id is
        // stored, loginUser becomes that id with a "-0" suffix, e.g. "abc" gives "abc-0".
        if (!SessionStore.isLoggedIn()) {
            analytics.setUserProperty("slimeUserId", "-99");
            FirebaseAnalytics.getInstance(getApplicationContext()).setUserProperty("nameUserProperty", "notLoggedIn");
            analytics.setUserProperty("loginType", "none");

            if (PreferenceStore.getString2("app_instance_id") != null) {
                String slime = PreferenceStore.getString2("app_instance_id");
                analytics.setUserProperty("loginUser", slime + "-0");
            }
        }

        // log out once on the first launch after an update
        LoginController loginController = new LoginController(this);

        // The logout runs only for an updated install whose flag is still unset; the flag is
        // written on every launch right after, so later launches skip the logout.
        if (!isFreshInstall(this) && !PreferenceStore.getBoolean2("not_first_time_from_install")) {
            loginController.logout(true);
        }
        PreferenceStore.putBoolean2("not_first_time_from_install", Boolean.TRUE);

        // RestartApp is cleared at each launch, so restartApp fires only after something sets it
        // again during this run.
        PreferenceStore.putBoolean2("RestartApp", Boolean.FALSE);
        rejectionTimes = PreferenceStore.getIntOrDefault("preference_permission_rejectionTimes", 0);

        FrameLayout frame = new FrameLayout(this);
        // Id 5001 is the container that proceedToApp adds SplashFragment into, so the two values
        // must match.
        frame.setId(5001);

        setContentView(frame,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));

        AppUtils2.refreshSdCardState(this);

        AppInitializer.initialize(getApplicationContext());

        if (!AppUtils2.isAutoTimeEnabled(this)) {
            Toast.makeText(this, "Please enable automatic time settings", Toast.LENGTH_SHORT).show();
        }
        // The checks run in a fixed order: a rooted device gets a blocking warning whose OK button
        // closes the activity, and no later branch runs.
        if(AppUtils2.checkRootAndReport(this)) {

            Dialog dialog = AppUtils2.createCommonDialog(this, "modeOK", R.string.title_warning, R.string.crash_rooted_device_toast, false);
            dialog.show();

            dialog.findViewById(R.id.dialog_common_ok).setOnClickListener((v) -> {dialog.dismiss(); finish();});
        } else if (!AppUtils2.hasAllPermissions(this)) {

            // With permissions missing, the Bundle is kept for the later callbacks. If the terms
            // are not yet accepted, that screen comes first, and its RESULT_OK leads to the
            // permission request in onActivityResult.
            this.savedState = savedInstanceState;
            if (!isTermsSkipped()) {
                Intent intent = new Intent(this, TermAndPrivacyActivity.class);
                startActivityForResult(intent, 1001);
            } else showPermissionDialog(this,900001,R.string.ask_for_permission_explanation);
        }
        else if (!isTermsSkipped()) {
            Intent intent = new Intent(this, TermAndPrivacyActivity.class);
            startActivityForResult(intent, 1001);
        }
        else {
            // Everything is already granted and accepted, so the app goes straight on with the
            // original Bundle.
            proceedToApp(savedInstanceState);
        }
        // Registered on every path, including the rooted one, and unregistered in onDestroy.
        IntentFilter finishRecieverFilter = new IntentFilter("todex");
        finishRecieverFilter.addAction("tophone");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                savedStateReceiver, finishRecieverFilter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("showAlertCode", showAlertCode);
        outState.putInt("showAlertType", showAlertType);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is applied again each time the window regains focus, such as after the
        // permission dialog or another activity closes.
        if (hasFocus)
            AppUtils2.setImmersiveMode(this);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                savedStateReceiver);

        if(dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestAppPermissions(int REQUEST_CODE) {
        // The result arrives in onRequestPermissionsResult under the same code; every caller here
        // passes 900001.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(notifPermissions, REQUEST_CODE);
        } else {
            requestPermissions(legacyPermissions, REQUEST_CODE);
        }
    }

    public void goToHome() {
        // Finishing after the start removes the splash from the back stack, so Back from home does
        // not return here.
        if (showAlertCode == 0) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    public final void proceedToApp(Bundle savedInstanceState) {

        // proceedToApp can be reached from onCreate, onActivityResult and
        // onRequestPermissionsResult, so the null check limits the fragment and the
        // login-dependent work to one run per activity instance.
        if (splashFragment == null) {
            if (SessionStore.isLoggedIn()) {
                AppUtils2.scanMissingPublications(this);
            }
            else {
                FirebaseAnalytics.getInstance(getApplicationContext()).setUserProperty("nameUserProperty", "notLoggedIn");
            }

            splashFragment = new SplashFragment();
            getFragmentManager().beginTransaction().add(5001, splashFragment, "splash_tag").commit();

        }

        // wifi_only_mode ends up true when the device has no phone feature or is on Wi-Fi right
        // now, and false only for a phone device that is off Wi-Fi.
        if (! AppUtils.hasPhoneDevice(getBaseContext())) {
            PreferenceStore.putBoolean2("wifi_only_mode", Boolean.TRUE);
        }
        else {
            if (AppUtils.isWifiConnected(this)) {
                PreferenceStore.putBoolean2("wifi_only_mode", Boolean.TRUE);
            }
            else {
                PreferenceStore.putBoolean2("wifi_only_mode", Boolean.FALSE);
            }
        }

        PreferenceStore.putBoolean2("download_exceed", Boolean.FALSE);

        // delete the cached images folder in the background
        if (AppUtils2.hasEnoughImageStorage(getApplicationContext()) && AppUtils.isNetworkConnected(this)) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    FileUtils.deleteFile(FileUtils.getExternalFilesDir(getApplicationContext()) + "/images", true);
                    return null;
                }
            }.execute();
        }

        // A stored session_id without a token is treated as a stale login, so the user data is
        // cleared before home opens.
        if (!SessionStore.hasToken()) {
            if (PreferenceStore.hasKey("session_id")) {
                LoginController loginController = new LoginController(this);
                loginController.clearUserData();
            }
        }

        goToHome();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void showPermissionDialog(Activity context, int REQUEST_CODE, int descId) {
        // The dialog is built only once per activity and later calls reuse it, so descId and
        // REQUEST_CODE take effect only on the first call; on API 33 and later the
        // notification-specific text replaces descId.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_ask_permission, (ViewGroup) findViewById(R.id.layout_dialog_ask_permission));
            builder.setView(dialogView);

            TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                tvMessage.setText(getResources().getString(descId));
            else
                tvMessage.setText(getResources().getString(R.string.ask_for_permission_explanation_with_notif));

            dialogView.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {

                // With the counter at 0, 1 or 2 the button asks the system again; from 3 on it
                // opens this app's settings page, whose return is handled under 4747.
                if (rejectionTimes <= 2) requestAppPermissions(REQUEST_CODE);
                else {
                    // After more than two rejections, guide the user to the app settings
                    // for allowing the permission.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);

                    startActivityForResult(intent, 4747);
                }
            });

            // Not cancelable, so the user can leave it only through the OK button.
            builder.setCancelable(false);
            dialog = builder.create();
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * True once the Next button on the terms screen has stored term_privacy_skip.
     */
    public final boolean isTermsSkipped() {
        return PreferenceStore.getBoolean2("term_privacy_skip");
    }


    /**
     * Checks the same SDK-dependent array that requestAppPermissions asks for, returning false at
     * the first permission not granted and true only when all are granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final boolean hasAllPermissions() {
        String[] perms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = notifPermissions;
        } else {
            perms = legacyPermissions;
        }
        for (String perm : perms) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handles the return from the terms screen and from the app settings.
     */

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the terms screen moves on; any other result code is ignored here.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (! AppUtils2.hasAllPermissions(this)) {
                    requestAppPermissions(900001);
                }
                else {
                    proceedToApp(savedState);
                }
            }
        }

        // Back from app settings: the app proceeds if everything was granted there, otherwise the
        // permission dialog is shown again.
        if (requestCode == 4747) {
            // resume tasks needing this permission
            if (hasAllPermissions()) {
                proceedToApp(savedState);
            }
            else {
                showPermissionDialog(this,900001,R.string.ask_for_permission_explanation);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 900001) {
            // ask for the permissions again
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    rejectionTimes++;
                    PreferenceStore.putInt2("preference_permission_rejectionTimes", rejectionTimes);

                    if (rejectionTimes >= 2) {
                        /**
                         * Only occur when denied 2 times or more. The app will guide the user to app settings
                         * for allowing the permission.
                         */
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 4747);

                    }

                    showPermissionDialog(this, 900001, R.string.ask_for_permission_explanation);
                    return;
                }
            }

            proceedToApp(savedState);
        }
    }

    /**
     * Static with a no-argument constructor so the framework can recreate it; it only inflates
     * fragment_splash.
     */
    public static class SplashFragment extends Fragment {

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_splash, container, false);
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Retained so the same instance survives configuration changes instead of being
            // recreated.
            setRetainInstance(true);
        }
    }


    /**
     * Relaunches the splash as the only activity in a fresh task, but only when RestartApp is set;
     * the flag is cleared first, so one request triggers one restart.
     */
    public static void restartApp(Context context) {
        if (PreferenceStore.getBoolean2("RestartApp")) {

            PreferenceStore.putBoolean2("RestartApp", Boolean.FALSE);

            Intent intent = new Intent(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The splash screen event is logged only once every permission is held, so resumes during
        // the permission flow are not counted.
        if (AppUtils2.hasAllPermissions(this)) {
            Analytics.logEventWithDefaults("SCREEN_SPLASH");
        }
    }

}
