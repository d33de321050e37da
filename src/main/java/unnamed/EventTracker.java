package unnamed;

import java.util.Map;

/**
 * The name some callers use for Analytics.
 */
public class EventTracker extends Analytics {

    /**
     * Same as Analytics.logEvent: the default params are added to the caller's map.
     */
    public static void trackEvent(String eventName, Map<String, String> params) {
        logEvent(eventName, params);
    }
}
