package unnamed;

/**
 * Intent extra names read and written around the analytics of screen launches.
 */
public class AnalyticsConstants {
    // boolean extra on HomeActivity's intent; Home finishes after opening a collection unless it is false
    public static final String EXIT_APP_AFTER_NOTIF_OPEN = "EXIT_APP_AFTER_NOTIF_OPEN";
    // boolean extra: the launch comes from the library screen
    public static final String EXTRA_OPEN_FROM_LIBRARY = "EXTRA_OPEN_FROM_LIBRARY";
}
