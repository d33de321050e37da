/*
 * Returns a new, unconfigured Notification.ProgressStyle on each call.
 */
package unnamed;

import android.app.Notification;

public final class ProgressStyleFactory {

    public static Notification.ProgressStyle createProgressStyle() {
        return new Notification.ProgressStyle();
    }
}
