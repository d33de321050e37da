/*
 * Keeps login session values in preferences: the token, the user id and a login flag. isLoggedIn
 * checks only whether a token key exists, not the is_login flag that markLoggedIn writes.
 */
package unnamed;

public class SessionStore {
    public static void markLoggedIn() {
        PreferenceStore.putBoolean2("is_login", Boolean.TRUE);
    }

    public static void setToken(String token) {
        PreferenceStore.putString2("token", token);
    }

    public static String getToken() {
        return PreferenceStore.getString2("token");
    }

    public static void setUserId(long userId) {
        PreferenceStore.putLong2("user_id", userId);
    }

    public static long getUserId() {
        return PreferenceStore.getLong2("user_id");
    }

    public static boolean hasToken() {
        return PreferenceStore.hasKey("token");
    }

    public static boolean isLoggedIn() {
        return hasToken();
    }
}
