/*
 * Starts a suspending lambda that has a receiver, and delivers its outcome to a completion
 * continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineStartKt {

  public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> startCoroutine, R r, Continuation<? super T> completion) {
    Intrinsics.checkNotNullParameter(startCoroutine, "<this>");
    Intrinsics.checkNotNullParameter(completion, "completion");
    // Creates the coroutine without starting it and wraps it with the context's interceptor.
    // Resuming it with Unit then runs the body.
    Continuation<Unit> intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(startCoroutine, r, completion));
    intercepted.resumeWith(Unit.INSTANCE);
  }
}
