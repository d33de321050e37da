/*
 * Feature switch whose isEnabled always returns false, disabling any guarded path.
 */
package unnamed;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
