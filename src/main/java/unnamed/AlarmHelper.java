/*
 * Schedules and cancels wall-clock alarms through AlarmManager by wrapping an Intent in a
 * PendingIntent chosen by getPendingIntent. scheduleAlarm and cancelAlarm build that PendingIntent
 * with the same flags and request code 0, so cancelling with an equal Intent finds the alarm set
 * earlier.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class AlarmHelper {

    public void handleIntent(Intent intent) {
        throw null;
    }

    public AlarmResult createAlarmResult(long wakeupTime, Intent intent) {
        throw null;
    }

    public static PendingIntent scheduleAlarm(Context context, long when, Intent intent) {
        PendingIntent value = getPendingIntent(context, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP treats when as milliseconds since the epoch and wakes the device when it
        // fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, when, value);
        return value;
    }

    // Picks a broadcast, service or activity PendingIntent from the intent's target component.
    public static PendingIntent getPendingIntent(Context context, Intent intent, int flags) {
        // FLAG_UPDATE_CURRENT is always added, so an existing matching PendingIntent takes this
        // intent's extras rather than keeping the old ones.
        flags |= PendingIntent.FLAG_UPDATE_CURRENT;
        try {
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                // The target class is loaded by name, and a missing class becomes a
                // RuntimeException wrapping ClassNotFoundException.
                Class<?> clazz = Class.forName(componentName.getClassName());
                if (Service.class.isAssignableFrom(clazz)) {
                    return PendingIntent.getService(context, 0, intent, flags);
                } else if (Activity.class.isAssignableFrom(clazz)) {
                    return PendingIntent.getActivity(context, 0, intent, flags);
                } else {
                    // Any explicit component that is neither a Service nor an Activity subclass
                    // ends up here.
                    throw new RuntimeException("Unknown PenedingIntent type");
                }
            } else {
                // Intents without an explicit component become broadcasts.
                return PendingIntent.getBroadcast(context, 0, intent, flags);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static void cancelAlarm(Context context, Intent intent) {
        // This matches the PendingIntent from scheduleAlarm only because the flags and request
        // code are the same.
        PendingIntent intent2 = getPendingIntent(context, intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent2);

    }

    public class AlarmResult {
    }
}
