package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The local-broadcast intents that PermissionActivity sends back to whoever asked for the permissions:
 * the request code and the permissions, under the same extra names the activity is started with.
 */
public final class PermissionIntents {
    public static final String ACTION_PERMISSION_RATIONALE = "com.dorbetec.library.android.standard.permission.RATIONALE";
    public static final String ACTION_PERMISSION_RESULT = "com.dorbetec.library.android.standard.permission.RESULT";
    public static final String EXTRA_PERMISSION = "extra_permission";
    public static final String EXTRA_PERMISSION_CODE = "extra_permission_code";

    /** The permissions the system wants a rationale shown for, instead of asking now. */
    public static Intent createRationaleIntent(Context context, int requestCode, String[] permissions) {
        return create(context, ACTION_PERMISSION_RATIONALE, requestCode, permissions);
    }

    /** The permissions granted by the user; the ones asked for and missing here were denied. */
    public static Intent createResultIntent(Context context, int requestCode, String[] permissions) {
        return create(context, ACTION_PERMISSION_RESULT, requestCode, permissions);
    }

    private static Intent create(Context context, String action, int requestCode, String[] permissions) {
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_PERMISSION_CODE, requestCode).putExtra(EXTRA_PERMISSION, permissions);
    }
}
