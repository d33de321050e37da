package unnamed;

import com.dorbetec.garut.model.NotificationModel;

/**
 * The in-app list of received notifications, kept in the app database (notification_list).
 */
public class InAppNotificationManager {

    public void addNotification(NotificationModel notification) {
        ModelRepository.getInstance().insertRecord(notification);
    }
}
