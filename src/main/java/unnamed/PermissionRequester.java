package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorbetec.library.android.standard.permission.PermissionActivity;

/**
 * Asks for permissions through the base library's PermissionActivity, and hands what it
 * broadcasts back to the request's callback: the permissions granted, or the ones to show a
 * rationale for.
 */
public class PermissionRequester {

    public interface Callback {
        void onPermissionResults(String[] permissions);

        void onPermissionShouldShowRationale(String[] permissions);
    }

    private static PermissionRequester instance;

    private final Context context;
    private final SparseArray<Callback> callbacks = new SparseArray<>();

    private PermissionRequester(Context context) {
        this.context = context;
        IntentFilter filter = new IntentFilter(PermissionIntents.ACTION_PERMISSION_RESULT);
        filter.addAction(PermissionIntents.ACTION_PERMISSION_RATIONALE);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int requestCode = intent.getIntExtra(PermissionIntents.EXTRA_PERMISSION_CODE, -1);
                Callback callback = callbacks.get(requestCode);
                if (callback == null) return;
                callbacks.remove(requestCode);
                String[] permissions = intent.getStringArrayExtra(PermissionIntents.EXTRA_PERMISSION);
                if (PermissionIntents.ACTION_PERMISSION_RATIONALE.equals(intent.getAction())) {
                    callback.onPermissionShouldShowRationale(permissions);
                } else {
                    callback.onPermissionResults(permissions);
                }
            }
        }, filter);
    }

    public static synchronized PermissionRequester getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionRequester(context.getApplicationContext());
        }
        return instance;
    }

    /** Starts PermissionActivity for the permissions; the callback hears its answer once. */
    public void request(int requestCode, boolean showRationale, String[] permissions, Callback callback) {
        callbacks.put(requestCode, callback);
        context.startActivity(new Intent(context, PermissionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(PermissionIntents.EXTRA_PERMISSION, permissions)
                .putExtra(PermissionIntents.EXTRA_PERMISSION_CODE, requestCode)
                .putExtra("extra_permission_show_rationale", showRationale));
    }
}
