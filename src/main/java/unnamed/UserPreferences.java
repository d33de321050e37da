package unnamed;

import android.app.Activity;

/**
 * Per-user flags, stored through PreferenceStore.
 */
public class UserPreferences {
    public Activity activity;

    public UserPreferences(Activity activity) {
        this.activity = activity;
    }

    /**
     * false marks the user's data as changed on the server (e.g. after a voucher redeem), so it
     * is due to be fetched again.
     */
    public void setDataSynced(boolean synced) {
        PreferenceStore.putBooleanInContext(activity, "user_data_synced", synced);
    }
}
