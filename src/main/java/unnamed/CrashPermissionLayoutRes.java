package unnamed;

import com.dorbetec.garut.R;

/**
 * Layout ids of the base library's crash and permission screens, taken from the app's R.
 */
public final class CrashPermissionLayoutRes {
    public final static int activity_crash = R.layout.activity_crash;
    public final static int activity_permission = R.layout.activity_permission;
}
