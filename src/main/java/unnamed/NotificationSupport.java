package unnamed;

/**
 * Called before a notification channel is built. Channels need nothing prepared beforehand: the
 * caller builds one with NotificationChannelFactory and registers it with the NotificationManager
 * itself, so there is nothing for this to do.
 */
public class NotificationSupport {

    public static void initialize() {
    }
}
