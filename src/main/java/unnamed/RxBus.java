/*
 * Event bus built on one shared PublishSubject: post pushes any non-null object into it, and
 * subscribe delivers to each subscriber only events whose exact class equals the requested one.
 * The subscribe and observe schedulers come from the SubscriberConfig. The static overload adapts
 * a Kotlin callback for DownloadEvent and logs errors under the tag. Because the subject is a
 * PublishSubject, subscribers get only events posted after they subscribe.
 */
package unnamed;

import android.util.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RxBus {
   public static final String tag = "Notify";
   public static final Subject subject;
   public static final RxBus instance = new RxBus();

   public final Disposable subscribe(final Class tClass, SubscriberConfig subscriber,
           Consumer onNext, Consumer onError) {
      Intrinsics.checkNotNullParameter(tClass, "tClass");
      Intrinsics.checkNotNullParameter(subscriber, "subscriber");
      Intrinsics.checkNotNullParameter(onNext, "onNext");
      Intrinsics.checkNotNullParameter(onError, "onError");
      tClass.getName();
      Disposable disposable = subject.subscribeOn(subscriber.subscribeScheduler())
                             .observeOn(subscriber.observeScheduler())
                             .filter((o) -> {
                                return isOfType(tClass, o);
                             })
                             .map((o) -> {
                                return identity(o);
                             })
                             .subscribe(onNext, onError);
      Intrinsics.checkNotNullExpressionValue(disposable, "subscribe(...)");
      return disposable;
   }

   /**
    * Delivers each posted DownloadEvent to onEvent, on the scheduler the config names. A failure
    * inside onEvent is logged and ends this subscription.
    */
   public static final Disposable subscribe(SubscriberConfig subscriber,
           Function1<? super DownloadEvent, Unit> onEvent) {
      return instance.subscribe(DownloadEvent.class, subscriber,
              event -> onEvent.invoke((DownloadEvent) event),
              error -> Log.e(tag, "download event subscriber failed", (Throwable) error));
   }

   /**
    * This uses equals on Class rather than isAssignableFrom, so for Object.class only plain Object
    * instances match.
    */
   public static final boolean isOfType(Class type, Object o) {
      Intrinsics.checkNotNullParameter(o, "o");
      return o.getClass().equals(type);
   }

   public static final Object identity(Object o) {
      Intrinsics.checkNotNullParameter(o, "o");
      return o;
   }

   /**
    * The event goes into the subject on the caller's thread, and with no current subscribers the
    * PublishSubject drops it.
    */
   public final void post(Object event) {
      Intrinsics.checkNotNullParameter(event, "event");
      subject.onNext(event);
   }

   static {
      PublishSubject created = PublishSubject.create();
      Intrinsics.checkNotNullExpressionValue(created, "create(...)");
      subject = created;
   }
}
