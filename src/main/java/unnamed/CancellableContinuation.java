/*
 * Declares a continuation that can also be cancelled with a cause, resumed through a given
 * dispatcher, completed with a token, or resumed with a value plus a cancellation callback taking
 * the cause, value and coroutine context. It only declares these calls and leaves their interplay
 * to implementations.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineDispatcher;

public interface CancellableContinuation<T> extends Continuation<T> {
   boolean cancel(Throwable cause);

   void completeResume(Object token);

   void dispatchResume(CoroutineDispatcher dispatcher, T value);

   <R extends T> void completeResumeWith(R value, Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation);

   void invokeOnCancellation(Function1<? super Throwable, Unit> handler);

   <R extends T> Object tryResumeWithHandler(R value, Object idempotent, Function3<? super Throwable, ? super R, ? super CoroutineContext, Unit> onCancellation);
}
