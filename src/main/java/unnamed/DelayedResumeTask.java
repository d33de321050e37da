/*
 * A coroutine scope bound to the caller's continuation that, once run as a Runnable, cancels
 * itself with a timeout cancellation exception carrying the delay in milliseconds and the
 * context's Delay. Its debug name includes that delay as well.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class DelayedResumeTask<U, T extends U>
    extends ScopeCoroutine<T>
    implements Runnable {

    public final long timeMillis;

    public DelayedResumeTask(
        long timeMillis,
        Continuation<? super U> uCont
        ) {
        // Uses the caller's own context and completes into the caller's continuation.
        super(uCont.getContext(), uCont);
        this.timeMillis = timeMillis;
    }

    @Override
    public String nameString$kotlinx_coroutines_core() {
        return super.nameString$kotlinx_coroutines_core() + "(timeMillis=" + timeMillis + ")";
    }

    /// Called once the delay has elapsed; cancels this task with a timeout.
    @Override
    public void run() {
        cancelCoroutine(TimeoutKt.TimeoutCancellationException(timeMillis, DelayKt.getDelay(getContext()), this));
    }

}
