/*
 * Collects app events, adds common identifying and timing fields, writes them to the debug log and
 * forwards them to Firebase Analytics. State is shared through static fields. startAnalytics
 * stores the context that isStarted tests and picks an app instance id. sendEvent and
 * setDisplayMode create the FirebaseAnalytics instance on demand if it is still null, so events
 * can go out before startAnalytics has run. initialize installs the logger and crash handler, then
 * hands start-up to the bootstrapper.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Api For DOMS Analytics
 */
public class Analytics {
    public static FirebaseAnalytics analytics;
    public static Context context;
    public static String screenName;
    public static List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * Writes the default fields into the given map and returns that same map, so the map must be
     * mutable and any caller value under these keys is overwritten. A missing user id becomes
     * "-99". A stored device id of 0 or less also becomes "-99", while a stored 42 gives "42".
     */
    public static Map<String, String> addDefaultParams(Map<String, String> params) {
        params.put("slimeUserId", PreferenceStore.getString2("slime_user_id") == null ? "-99" : PreferenceStore.getString2("slime_user_id"));
        params.put("slimeDeviceId", PreferenceStore.getLong2("device_reg_id") > 0 ? String.valueOf(PreferenceStore.getLong2("device_reg_id")) : "-99");
        // Both wall-clock time and time since boot are sent; the uptime value does not jump when
        // the user changes the device clock.
        params.put("timestamp_device", Long.toString(System.currentTimeMillis()));
        params.put("uptime_millis", Long.toString(SystemClock.uptimeMillis()));
        TimeZone timezone = Calendar.getInstance().getTimeZone();
        params.put("timezone", AppUtils3.formatGmtOffset(timezone));
        return params;
    }

    public static void startAnalytics(Context mContext) {

        DebugLog.info("DOMS Analytics", "startAnalytics");

        context = mContext;

        // The instance id comes from the first non-empty source: AppUtils.getDefaultEmptyString,
        // then the serial number. The Firebase id is fetched only when both are empty and no id is
        // stored yet.
        if (!"".equals(AppUtils.getDefaultEmptyString(mContext))) {
            PreferenceStore.putString2("app_instance_id", AppUtils.getDefaultEmptyString(mContext));
        } else if (!"".equals(AppUtils.getSerialNumber(mContext))) {
            PreferenceStore.putString2("app_instance_id", AppUtils.getSerialNumber(mContext));
        } else if (PreferenceStore.getString2("app_instance_id") == null) {
            // The fetch is asynchronous and stores the id only on success with a non-null result,
            // so the id may still be absent right after this method returns.
            FirebaseAnalytics.getInstance(GlobalApplication.getAppContext()).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (task.isSuccessful()) {
                        String appInstanceId = task.getResult();
                        if (appInstanceId != null) {
                            PreferenceStore.putString2("app_instance_id", appInstanceId);
                        }
                    }
                }
            });
        }

        analytics = FirebaseAnalytics.getInstance(GlobalApplication.getAppContext());
    }

    /**
     * Installs the logger and the uncaught exception handler, then starts the bootstrapper.
     *
     * @param mContext The Context to start analytics on.
     */
    public static void initialize(Context mContext) {
        // The crash handler is installed before the bootstrapper starts, so uncaught failures
        // during start-up also reach the log.
        DebugLogger.addLogger(new ApplicationLogger(mContext, false));
        installUncaughtHandler();

        Bootstrapper bootstrapper = new Bootstrapper(mContext);
        bootstrapper.start();
    }

    /**
     * Returns a boolean indicating if Analytics is initialized already.
     *
     * @return true on initialized, otherwise false.
     */
    public static boolean isStarted() {
        // In this class only startAnalytics assigns context, so this becomes true once it has run
        // with a non-null context.
        return context != null;
    }

    /**
     * Log an event with default params.
     */

    public static void logEventWithDefaults(final String eventName) {
        DebugLog.info("DOMS Analytics", "FLURRY" + " [" + eventName + "] only w/ default params");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap = addDefaultParams(paramsMap);
        logParams(eventName, paramsMap);
        sendEvent(eventName, paramsMap);//GOOGLE ANALYTICS
    }

    public static void logEvent(String eventName, Map<String, String> params) {
        // The caller's map is changed in place, so it must be non-null and mutable; an
        // unmodifiable map would throw on put.
        params = addDefaultParams(params);
        logParams(eventName, params);
        sendEvent(eventName, params);
        //GOOGLE ANALYTICS
    }

    public static void sendEvent(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values longer than 100 characters are cut to their first 100, so a 130-character
            // value keeps characters 0 to 99. Null values pass through unchanged.
            if (entry.getValue() != null && entry.getValue().length() > 100) {
                String truncatedValue = entry.getValue().substring(0, 100);
                bundle.putString(entry.getKey(), truncatedValue);
            } else {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }

        String userId = PreferenceStore.getString2("slime_user_id") == null ? "-99" : PreferenceStore.getString2("slime_user_id");
        String serverDeviceId = PreferenceStore.getLong2("device_reg_id") > 0 ? String.valueOf(PreferenceStore.getLong2("device_reg_id")) : "-99";

        // Creating the instance on demand under the class lock lets this run before startAnalytics
        // has assigned the field.
        synchronized (Analytics.class) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(GlobalApplication.getAppContext());
            }
        }

        // Both user properties are set again on every event, so an id stored after an earlier
        // event is picked up by the next one.
        analytics.setUserProperty("slimeUserId", userId);
        analytics.setUserProperty("slimeDeviceId", serverDeviceId);

        analytics.logEvent(eventName, bundle);
    }

    public static void installUncaughtHandler() {
        // The previous default handler is captured first so that crashes still reach it after
        // logging. Each call wraps whatever handler is current at that moment.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable throwable) {
                DebugLog.logErrorInternal(throwable.getMessage(), "app::UNCAUGHT EXCEPTION", true);

                // With no previous handler, logging is all that happens.
                if (defaultExceptionHandler != null) {
                    defaultExceptionHandler.uncaughtException(t, throwable);
                }
            }

        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static void logParams(final String eventName, Map<String, String> params) {
        // Writes one debug line per entry, then a separator line that marks the end of the event.
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            DebugLog.info("DOMS Analytics", "FLURRY" + " [" + eventName + "] [" + entry.getKey() + " = " + entry.getValue() + "]");
        }
        DebugLog.info("DOMS Analytics", "----------------------------------------------");
    }

    public static void setScreenName(String screenName) {
        Analytics.screenName = screenName;
    }

    /**
     * Sends the event with no params at all, not even the default ones.
     */
    public static void logSimpleEvent(String eventName) {
        DebugLog.info("DOMS Analytics", "FLURRY" + " [" + eventName + "] w/o params");
        // sendEvent still sets the two id user properties, so only the event's own bundle is
        // empty.
        sendEvent(eventName, new HashMap<String, String>());
    }

    /**
     * Sets the "display_mode" user property (e.g. "unfolded", "flex_mode_main"), which then goes
     * with every later event. null clears it.
     */
    public static void setDisplayMode(String displayMode) {
        // Uses the same on-demand creation as sendEvent, so the property can be set before
        // startAnalytics has run.
        synchronized (Analytics.class) {
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(GlobalApplication.getAppContext());
            }
        }
        analytics.setUserProperty("display_mode", displayMode);
    }
}
