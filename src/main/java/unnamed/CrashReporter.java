package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorbetec.library.android.standard.exception.CrashActivity;

/**
 * Hands an uncaught crash to the base library's crash screen, which shows its message.
 */
public final class CrashReporter {
    private static CrashReporter instance;

    private final Context context;

    private CrashReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CrashReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    public void report(Throwable throwable) {
        context.startActivity(new Intent(context, CrashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("extra_crash_message", throwable.getMessage()));
    }
}
