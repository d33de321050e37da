package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers for an RxBus subscription: it subscribes at once on the caller's thread and
 * receives events on the main thread.
 */
public class SubscriberConfig {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN_HANDLER::post);

    public Scheduler subscribeScheduler() {
        return Schedulers.trampoline();
    }

    public Scheduler observeScheduler() {
        return MAIN_THREAD;
    }
}
