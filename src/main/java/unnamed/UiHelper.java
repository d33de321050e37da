package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Window and toolbar setup under the names the voucher screen uses; the work is AppUtils2's.
 */
public class UiHelper {

    public static void prepareWindow(Activity activity) {
        AppUtils2.setEdgeToEdgeLight(activity);
    }

    /**
     * Sets the framework action bar's custom view for the mode and returns it, or null for an
     * unknown mode.
     */
    public static View setupToolbar(Activity activity, String actionbarMode, String title) {
        return AppUtils2.setupActionBar(activity, actionbarMode, title);
    }
}
