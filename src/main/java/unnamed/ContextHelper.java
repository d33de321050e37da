package unnamed;

import android.app.Activity;

/**
 * Keeps the activity a screen's helpers work on.
 */
public class ContextHelper {

    public final Activity activity;

    public ContextHelper(Activity activity) {
        this.activity = activity;
    }
}
