/*
 * Checks that Google Play services is available, then supplies a Firebase messaging token to the
 * ProvisionListener through onNotification, or reports onFault("error"). A token cached in private
 * shared preferences is reused only if it was saved under the current app version code. Otherwise
 * a new token is fetched on an AsyncTask and stored together with that version. register is the
 * entry point, and the registrationId and messaging fields are shared between it and the
 * background task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class GcmController {
    /**
     * Passed to the error dialog so the hosting activity receives the resolution result under this
     * request code.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public Context context;
    public ProvisionListener callback;
    /**
     * Written by register on the caller's thread and also by the background task, which overwrites
     * it with the fetched token.
     */
    public String registrationId;

    public FirebaseMessaging messaging;

    public FirebaseAnalytics analytics;

    public GcmController(Context ctx, ProvisionListener c) {
        this.context = ctx;
        this.callback = c;
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The version code is stored next to the token so that an app update invalidates the
            // cached token.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Any result other than SUCCESS returns false. The dialog branch casts context to Activity, so
     * a non-Activity context throws ClassCastException on a recoverable error.
     */
    public final boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Logger.info("GCMController",
                        "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public final SharedPreferences getPreferences(Context context) {
        // Every read and write here shares one private file named by the class's simple name.
        return context.getSharedPreferences(GcmController.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    public final String getStoredRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Logger.info("GCMController", "Registration not found." );
            return "";
        }
        // A missing entry reads as Integer.MIN_VALUE and fails the comparison below. For example,
        // a token saved under version 3 is discarded once the app reports version 4.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Logger.info("GCMController", "App version changed." );
            return "";
        }
        return registrationId;
    }

    public void register() {
        if (checkPlayServices()) {
            messaging = FirebaseMessaging.getInstance();
            registrationId = getStoredRegistrationId(context);
            Logger.debug("GCMController", "Reg ID:" + (registrationId.isEmpty() ? "" : "<redacted>"));
            if (registrationId.isEmpty()) {
                registerInBackground();
            } else {
                // A cached token is delivered at once on the calling thread, with no network call.
                callback.onNotification(registrationId);
            }
        } else {
            Logger.info("GCMController", "No valid Google Play Services APK found.");
            // Records -5 under "device_reg_id" so other code can see that registration was
            // impossible.
            Preferences.putLong2("device_reg_id", -5L);
        }
    }

    public final void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                String message = null;
                try {
                    if (messaging == null) {
                        messaging = FirebaseMessaging.getInstance();
                    }
                    // register
                    registrationId = FirebaseInstanceId.getInstance().getToken();
                    Logger.info("GCMController","Device registered, registration ID=" + (registrationId == null ? null : "<redacted>"));
                    // e ora un salvataggio sulle sharedpref col numero della versione per controllarne
                    // la validità solo se la versione è la stessa dell'app
                    storeRegistration(context, registrationId);

                    analytics = FirebaseAnalytics.getInstance(context);
                    analytics.getFirebaseInstanceId();
                } catch (Exception ex) {
                    // The exception is absorbed, and the method still returns whatever
                    // registrationId holds. If the analytics step throws after the token was
                    // stored, the token is still delivered.
                    message = ex.getMessage();
                    Logger.error("GCMController","Error :" + message);
                }
                return registrationId;
            }
            // Runs on the main thread, so the listener callbacks never run on the worker thread.
            @Override
            public void onPostExecute(String result) {
                // A null or empty result reports onFault.
                if (result != null && !result.isEmpty()) {
                    callback.onNotification(result);
                } else {
                    callback.onFault("error");
                }
            }
        }.execute(null, null, null);
    }

    public final void storeRegistration(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        Logger.info("GCMController", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, and from registerInBackground that write happens on the
        // worker thread.
        editor.commit();
    }
}
