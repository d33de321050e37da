package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The Samsung account on this device. The Samsung account app keeps it as an Android account and
 * answers the com.msc.action.samsungaccount.* intents that LoginActivity sends; without that app
 * Samsung sign-in is unavailable.
 */
public class SamsungAccountUtils {
    public static final String ACCOUNT_TYPE = "com.osp.app.signin";

    /**
     * The Samsung user id this app was last linked with (kept by LoginController after a Samsung
     * login), or "" before any.
     */
    public static String getUserId(Context context) {
        String userId = Preferences.getStringFromContext(context, "samsung_user_id");
        return userId == null ? "" : userId;
    }

    /**
     * The address of the Samsung account signed in on the device, or "" when there is none.
     */
    public static String getAccountEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return "";
    }

    /**
     * True when an installed app answers the access token request of the Samsung account app.
     */
    public static boolean isSamsungSignInAvailable(Activity activity) {
        Intent intent = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }
}
