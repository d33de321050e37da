package unnamed;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's event buses under one name. getDefault and getInstance give the greenrobot EventBus
 * default instance, which delivers to public onEvent* methods of registered objects; INSTANCE and
 * subscribe are RxBus.
 */
public class EventBus {
    public static final RxBus INSTANCE = RxBus.instance;

    protected EventBus() {
    }

    public static de.greenrobot.event.EventBus getDefault() {
        return de.greenrobot.event.EventBus.getDefault();
    }

    public static de.greenrobot.event.EventBus getInstance() {
        return getDefault();
    }

    public static Disposable subscribe(SubscriberConfig subscriber,
                                       Function1<? super DownloadEvent, Unit> onEvent) {
        return RxBus.subscribe(subscriber, onEvent);
    }
}
