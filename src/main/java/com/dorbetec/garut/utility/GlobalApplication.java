/*
 * Sets up app-wide state when the process starts and keeps it current as activities change.
 * onCreate fills the static handles (application, context, resources, task list) and picks a
 * Firebase user id. It also sets anonymous-user properties, starts a DRM reader instance, seeds
 * the "google_ads_id" and "guid" preferences, starts analytics and registers lifecycle callbacks.
 * Those callbacks track the current activity, the foreground flag and pause/resume times, which
 * drive OPEN_APP logging, portrait locking, a no-connection overlay fragment and Firebase login
 * properties. AdIdTask fetches the advertising id off the main thread and stores it, and the
 * static getters return null until onCreate has run.
 */
package com.dorbetec.garut.utility;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gu.toolargetool.TooLargeTool;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.MyLibraryActivity;
import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.SplashActivity;
import com.dorbetec.garut.model.UserSubscriptionModel;
import com.dorbetec.garut.model.response.ProvisionResponse;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import moco.drm.reader.MocoDRMReaderApp;

import unnamed.ActivityStack;
import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.DebugLog;
import unnamed.FileUtils;
import unnamed.PreferenceStore;
import unnamed.SessionStore;

public class GlobalApplication extends Application {

    /**
     * Filled in by onCreate (application, appContext, resources, runningTasks) and read through
     * the static getters; until the Application has been created they are null.
     */
    public static Application application;
    public static Context appContext;
    /**
     * Updated by the callbacks on create, start, resume and pause, so after a pause it still
     * refers to the activity that was just paused.
     */
    public static Activity currentActivity;
    /**
     * Created lazily by getPicasso and reused from then on.
     */
    public static Picasso picasso;
    public static Resources resources;
    public static List<AsyncTask> runningTasks;
    public static List<Long> timestamps;
    /**
     * Tag under which onActivityResumed adds, finds and removes the NoConnectionFragment.
     */
    public static String noConnectionTag = "NO_CONNECTION_TAG";
    public static boolean activityFlag;
    /**
     * Set true on every activity resume and false on every pause, so it is briefly false while one
     * activity hands over to the next.
     */
    public static boolean appInForeground;
    /**
     * Static fields default to null, so these two lists stay null until their setters are called.
     */
    public static List<ProvisionResponse.Data.ProductPromo> productPromos;


    public static List<UserSubscriptionModel> subscriptions;

    /**
     * Instance field assigned in onCreate; the static getFirebaseAnalytics needs this instance
     * passed in to reach it.
     */
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Wall-clock milliseconds from System.currentTimeMillis, both starting at 0. lastPausedTime is
     * written on every pause, and lastResumedTime only on resumes without an "OPEN_APP" extra.
     */
    public long lastResumedTime;
    public long lastPausedTime;
    public MocoDRMReaderApp drmReaderApp;

    /* ActivityLifecycleCallBack */

    public static void setAppContext(Context con) {
        appContext = con;
    }

    public static void setCurrentActivity(Activity act) {
        currentActivity = act;
    }

    public static void setResources(Resources res) {
        resources = res;
    }

    public static FirebaseAnalytics getFirebaseAnalytics(GlobalApplication context) {
        return context.firebaseAnalytics;
    }

    public static long getLastResumedTime(GlobalApplication context) {
        return context.lastResumedTime;
    }

    /**
     * Stores the value on the given instance and returns it unchanged.
     */
    public static long setLastResumedTime(GlobalApplication context, long lastResumedTime) {
        context.lastResumedTime = lastResumedTime;
        return lastResumedTime;
    }

    public static long getLastPausedTime(GlobalApplication context) {
        return context.lastPausedTime;
    }

    public static long setLastPausedTime(GlobalApplication context, long lastPausedTime) {
        context.lastPausedTime = lastPausedTime;
        return lastPausedTime;
    }

    /* ActivityLifecycleCallBack */



    /* akses data dari Activity/Fragment dengan menggunakan :
       GlobalApplication.getResources2();
     */
    public static Resources getResources2() {
        return resources;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /* Use only if you know what you do.
     * It's getCurrentActivity or getCurrentActivity() is asynchronous. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Reads versionName of this package through appContext, so it needs onCreate to have run;
     * returns "" when the lookup throws NameNotFoundException.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void cancelRunningTasks() {
        // A null list (before onCreate) is a no-op; otherwise each task is cancelled with
        // interruption allowed and the list is emptied but kept, so later additions still work.
        if (runningTasks != null) {
            for (AsyncTask task : runningTasks) {
                task.cancel(true);
            }
            runningTasks.clear();
        }
    }

    public static List<AsyncTask> getRunningTasks() {
        return runningTasks;
    }

    public static List<Long> getTimestamps() {
        return timestamps;
    }

    public static Picasso getPicasso() {

        // The first call builds one instance whose OkHttp3 downloader caches into the "images"
        // folder under the external files dir; later calls return that same instance.
        if (picasso == null) {
            picasso = new Picasso.Builder(getAppContext())
                    .downloader(new OkHttp3Downloader
                            (new File(FileUtils.getExternalFilesDir(appContext) + "/images")))
                    .build();
        }
        return picasso;
    }

    public static List<ProvisionResponse.Data.ProductPromo> getProductPromos() {
        return productPromos;
    }

    public static List<UserSubscriptionModel> getSubscriptions() {
        return subscriptions;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    public static boolean isDebugMode() {
        // Fixed to false, so onCreate switches DebugLog off.
        return false;
    }

    public static boolean isReleaseMode() {
        return true;
    }

    /**
     * @param runningTasks the runningTasks to set
     */
    public static void setRunningTasks(List<AsyncTask> runningTasks) {
        GlobalApplication.runningTasks = runningTasks;
    }

    public static void setActivityFlag(boolean flag) {
        GlobalApplication.activityFlag = flag;
    }

    /**
     * @param timestamps the timestamps to set
     */
    public static void setTimestamps(List<Long> timestamps) {
        GlobalApplication.timestamps = timestamps;
    }

    /**
     * @param appInForeground the appInForeground to set
     */
    public static void setAppInForeground(boolean appInForeground) {
        GlobalApplication.appInForeground = appInForeground;
    }

    public static void setProductPromos(List<ProvisionResponse.Data.ProductPromo> productPromos) {
        GlobalApplication.productPromos = productPromos;
    }

    public static void setSubscriptions(List<UserSubscriptionModel> subscriptions) {
        GlobalApplication.subscriptions = subscriptions;
    }

    public static void setApplication(Application application) {
        GlobalApplication.application = application;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, right after super has attached the base context, so classes
        // from secondary dex files can be loaded during onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TooLargeTool.startLogging(this);

        DebugLog.info("GlobalApplication", "onCreate()");

        // Pre load value
        new AdIdTask().execute();
        // The static handles are set before the code below reads them through getAppContext.
        setApplication(this);
        setAppContext(getApplicationContext());
        setResources(getResources());
        setRunningTasks(new LinkedList<AsyncTask>());

        firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext());

        // Runs the advertising-id lookup in the background; onPostExecute later stores the result
        // on the main thread.
        new AdIdTask().execute(getApplicationContext());

        // The user id is the first non-empty of AppUtils.getDefaultEmptyString and the serial
        // number, and it is also saved as "app_instance_id". Only when both are "" and no id is
        // stored yet is Firebase's instance id fetched asynchronously. When both are "" but an id
        // is already stored, setUserId is not called here.
        if (!"".equals(AppUtils.getDefaultEmptyString(appContext))) {
            firebaseAnalytics.setUserId(AppUtils.getDefaultEmptyString(appContext));
            PreferenceStore.putString2("app_instance_id", AppUtils.getDefaultEmptyString(appContext));
        } else if (!"".equals(AppUtils.getSerialNumber(appContext))) {
            firebaseAnalytics.setUserId(AppUtils.getSerialNumber(appContext));
            PreferenceStore.putString2("app_instance_id", AppUtils.getSerialNumber(appContext));
        } else if (PreferenceStore.getString2("app_instance_id") == null) {
            FirebaseAnalytics.getInstance(getAppContext()).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed fetch stores nothing, so the null check above runs again, and so
                    // does the fetch, on the next launch.
                    if (task.isSuccessful()) {
                        String result = task.getResult();
                        getFirebaseAnalytics(GlobalApplication.this).setUserId(task.getResult());
                        PreferenceStore.putString2("app_instance_id", task.getResult());
                    }
                }
            });
        }

        // Set User Properties when open this app and not login yet
        if(!SessionStore.isLoggedIn()){

            // Anonymous sessions get slimeUserId "-99", loginType "none" and, once an id is
            // stored, loginUser "<id>-0" (for example "k7-0"). The async fetch above reports on
            // the main thread only after onCreate returns, so on a first launch loginUser is set
            // later by the callbacks.
            firebaseAnalytics.setUserProperty("slimeUserId", "-99");
            FirebaseAnalytics.getInstance(getApplicationContext()).setUserProperty("nameUserProperty", "notLoggedIn");
            firebaseAnalytics.setUserProperty("loginType", "none");

            if(PreferenceStore.getString2("app_instance_id")!=null){
                String app_instance_id_value = PreferenceStore.getString2("app_instance_id");
                firebaseAnalytics.setUserProperty("loginUser", app_instance_id_value+"-0");
            }

        }


        // One "GlobalActivity_OnCreate" event is logged per process start.
        Bundle defaultParameters = new Bundle();
        defaultParameters.putString(FirebaseAnalytics.Param.ITEM_NAME, "GlobalActivity_OnCreate");
        firebaseAnalytics.logEvent("GlobalActivity_OnCreate", defaultParameters);

        // Initialize DRM
        drmReaderApp = new MocoDRMReaderApp() {
            {
                // The DRM object is made with new rather than by the system, so its instance
                // initializer attaches this app's base context and calls onCreate itself.
                super.attachBaseContext(GlobalApplication.this.getBaseContext());
                super.onCreate();
            }
        };
        DebugLog.setEnabled(isDebugMode());

        // Reset Google Ads ID
        if(PreferenceStore.getString2("google_ads_id") == null){
            // The entry is created as "" only when absent. AdIdTask.onPostExecute runs on the main
            // thread after onCreate returns, so its fallback reads a value set here or earlier.
            PreferenceStore.putString2("google_ads_id", "");
        }

        /*
            GUID
        */
        if (PreferenceStore.getString2("guid") == null) {
            // Generate and insert new GUID
            String newGuid = UUID.randomUUID().toString() + "-" + AppUtils3.currentTimestamp();
            DebugLog.info("DOMS", "insert new guid: "+newGuid);
            // Generated only when no "guid" is stored, so the same UUID-plus-timestamp value is
            // kept on later launches.
            PreferenceStore.putString2("guid", newGuid);
        }
        // startAnalytics is guarded by isStarted, while initialize runs on every onCreate.
        if (!Analytics.isStarted()) {
            Analytics.startAnalytics(this);
        }
        Analytics.initialize(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Full class name of the most recently paused activity; it is "" until the first
            // pause, so the first qualifying resume passes the LoginActivity check.
            public String lastActivityName = "";
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                setCurrentActivity(activity);

                // The anonymous properties are set again for each new activity, which picks up an
                // "app_instance_id" stored after onCreate.
                if(!SessionStore.isLoggedIn()){

                    getFirebaseAnalytics(GlobalApplication.this).setUserProperty("slimeUserId", "-99");

                    getFirebaseAnalytics(GlobalApplication.this).setUserProperty("loginType", "none");

                    if(PreferenceStore.getString2("app_instance_id")!=null){
                        String app_instance_id_value = PreferenceStore.getString2("app_instance_id");
                        getFirebaseAnalytics(GlobalApplication.this).setUserProperty("loginUser", app_instance_id_value+"-0");
                    }

                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

                setCurrentActivity(activity);

                // Change to portrait, but leave page reader as is
                if (activity.getClass() != PageReaderActivity.class) {
                    // Every activity except PageReaderActivity is locked to portrait, except on
                    // API 26 (O), where the orientation is left unspecified.
                    activity.setRequestedOrientation(
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                                    ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if ( ActivityStack.getInstance().contains(HomeActivity.class) ) {
                    // Called on every resume while ActivityStack reports HomeActivity.
                    SplashActivity.restartApp(activity);
                }

                // We detect if SD cards are remounted / removed between onResume()s
                if ( FileUtils.primaryDir == null ) {
                    // A null primaryDir makes each resume re-check the SD card state.
                    AppUtils2.refreshSdCardState(activity);
                }

                setAppInForeground(true);

                // An intent carrying an "OPEN_APP" map logs that map directly and skips the timing
                // check below.
                HashMap<String, String> parameters = (HashMap<String, String>) activity.getIntent().getSerializableExtra("OPEN_APP");
                if( parameters != null ) {
                    Analytics.logEvent("OPEN_APP", parameters);
                    if (AppUtils2.hasAllPermissions(activity)) {
                        // The extra is removed only when all permissions are granted; otherwise
                        // the next resume of this activity logs the same map again.
                        activity.getIntent().removeExtra("OPEN_APP");
                    }
                } else {
                    // The gap since the last pause decides whether the app was left. A pause at
                    // 10,000 and a resume at 11,500 gives 1,500 and logs nothing, while a resume
                    // at 13,000 gives 3,000 and logs OPEN_APP. Because lastPausedTime starts at 0,
                    // the first resume of a process always counts as a gap.
                    lastResumedTime = System.currentTimeMillis();
                    long closedTime = Math.abs(lastResumedTime - lastPausedTime);
                    if (closedTime >= 2000) { // More than 2 seconds
                        DebugLog.info("GlobalApplication", "App is closed > 2 seconds. Last activity : " + lastActivityName);
                        // Log app open event if last activity page is not login page and have all permissions
                        if (!lastActivityName.contains("LoginActivity")) {
                            if (AppUtils2.hasAllPermissions(activity)) { // Log only if have all permissions
                                Analytics.logEventWithDefaults("OPEN_APP");
                            }
                        }
                    }
                }


                // Cek koneksi internet
                boolean isNetworkConnected = AppUtils2.isNetworkConnected(activity);
                // The overlay fragment is looked up by tag before branching, so both the offline
                // and the online paths see the same instance.
                FragmentManager fragmentManager = activity.getFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(noConnectionTag);
                if (!isNetworkConnected) {
                    if (activity.findViewById(R.id.no_connection_layout) != null) { // Hanya yang kontennya ada layer nya
                        // An existing tagged fragment is reused, and replace swaps out whatever
                        // the container holds, so repeated offline resumes do not stack overlays.
                        if (fragment == null) {
                            fragment = new NoConnectionFragment();
                        }
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.no_connection_layout, fragment, noConnectionTag)
                                .commit();
                    }
                } else {
                    if (fragment != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(fragmentManager.findFragmentByTag(noConnectionTag));

                        // When the network is back and the overlay exists, the activity is
                        // finished and restarted with its own intent.
                        activity.finish();
                        activity.startActivity(activity.getIntent());
                    }
                }


                // The same anonymous properties as in onCreate, applied again on each resume.
                if(!SessionStore.isLoggedIn()){


                    getFirebaseAnalytics(GlobalApplication.this).setUserProperty("slimeUserId", "-99");

                    FirebaseAnalytics.getInstance(getApplicationContext()).setUserProperty("nameUserProperty", "notLoggedIn");

                    getFirebaseAnalytics(GlobalApplication.this).setUserProperty("loginType", "none");

                    if(PreferenceStore.getString2("app_instance_id")!=null){
                        String app_instance_id_value = PreferenceStore.getString2("app_instance_id");

                        getFirebaseAnalytics(GlobalApplication.this).setUserProperty("loginUser", app_instance_id_value+"-0");
                    }



                }


                // Default event parameters carry loginUser as "<id>-0" when anonymous or
                // "<id>-<userId>" when logged in, for example "k7-12" for user 12. With no stored
                // id they are left as they were.
                Bundle appBundle = new Bundle();
                if(PreferenceStore.getString2("app_instance_id")!=null){
                    if(!SessionStore.isLoggedIn()){
                        String app_instance_id_value = PreferenceStore.getString2("app_instance_id");
                        appBundle.putString("loginUser", app_instance_id_value+"-0");

                        getFirebaseAnalytics(GlobalApplication.this).setDefaultEventParameters(appBundle);
                    } else {
                        String app_instance_id_value = PreferenceStore.getString2("app_instance_id");
                        appBundle.putString("loginUser", app_instance_id_value+"-"+SessionStore.getUserId());

                        getFirebaseAnalytics(GlobalApplication.this).setDefaultEventParameters(appBundle);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The paused activity stays current, and the foreground flag stays false until the
                // next resume.
                setCurrentActivity(activity);
                setAppInForeground(false);

                lastPausedTime = System.currentTimeMillis();

                // Read on the next resume to skip OPEN_APP logging after a LoginActivity.
                lastActivityName = activity.getComponentName().getClassName();

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });

    }



    /**
     * Full-screen offline overlay placed into an activity's no_connection_layout by
     * onActivityResumed. Its retry button reloads the activity once a connection exists, and
     * another button opens MyLibraryActivity.
     */
    public static class NoConnectionFragment extends Fragment {

        public Toast toast = null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_no_connection, container, false);

            View button = view.findViewById(R.id.no_connection_btn);
            button.setOnClickListener(v -> {
                // With a connection the host activity restarts with its own intent; without one a
                // network-error toast is shown.
                if (AppUtils2.isNetworkConnected(getActivity())) {
                    getActivity().finish(); // Workaround to refresh screen quickly
                    getActivity().startActivity(getActivity().getIntent());
                } else {
                    if (toast == null) {
                        toast = Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        // The previous toast is cancelled before a new one is shown, so repeated
                        // taps replace it rather than queue more.
                        toast.cancel();
                        toast = Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });

            /*
             * Workaround to disable any touch interaction under no connection layout.
             */
            View otherToLoked = view.findViewById(R.id.main_no_connection);
            otherToLoked.setOnClickListener(v -> {
            });

            View noConnectionToLibraryBtn = view.findViewById(R.id.no_connection_to_library_btn);
            noConnectionToLibraryBtn.setOnClickListener(v -> {
                // The library screen stays reachable while offline.
                Intent intent = new Intent(getActivity(), MyLibraryActivity.class);
                startActivity(intent);
            });

            return view;
        }

    }

    /**
     * Reads the advertising id in the background, using the first Context argument. The result is
     * null when the user limits ad tracking, when the lookup throws, or when no id is available.
     */
    public static class AdIdTask extends AsyncTask<Context, Integer, String> {

        @Override
        public String doInBackground(Context... contexts) {

            AdvertisingIdClient.Info adInfo = null;
            String adId = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(contexts[0]);
                // Returning null here makes onPostExecute keep the stored id.
                if (adInfo.isLimitAdTrackingEnabled()) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // adInfo is still null when the lookup threw, and the id then stays null.
            if(adInfo != null){
                try{
                    adId = adInfo.getId();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            return adId;
        }

        @Override
        public void onPostExecute(String gAdsId) {
            // A null or empty result falls back to the stored value, so a failed lookup does not
            // replace a known id; the chosen value is then cached through AppUtils and written
            // back.
            if (gAdsId == null || "".equals(gAdsId)) {
                gAdsId = PreferenceStore.getString2("google_ads_id");
            }

            AppUtils.setCachedValue(gAdsId);
            PreferenceStore.putString2("google_ads_id", gAdsId);

            DebugLog.info("DOMS", "google_ads_id onPostExecute gAdsId " + gAdsId);

        }
    }

}
