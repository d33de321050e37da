package unnamed;

import android.app.Activity;

/**
 * Registration of a screen for the events on the EventBus (push messages among them).
 */
public class NotificationHelper {
    public final Activity activity;

    public NotificationHelper(Activity activity) {
        this.activity = activity;
    }

    public static NotificationHelper getInstance(Activity activity) {
        return new NotificationHelper(activity);
    }

    public boolean isRegistered() {
        return EventBus.getDefault().isRegistered(activity);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }
}
