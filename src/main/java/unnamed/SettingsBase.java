package unnamed;

import android.content.Context;

/**
 * Base of the app-wide managers that are built once around the application context.
 */
public class SettingsBase {
    public Context context;

    public SettingsBase(Context context) {
        // The manager lives as long as the process, so it keeps the application context, not a
        // screen.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
