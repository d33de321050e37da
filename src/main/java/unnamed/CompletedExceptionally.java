/*
 * Records the throwable a task ended with, and a handled flag stored as an int that is changed
 * atomically through a shared field updater.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DebugStringsKt;

public class CompletedExceptionally {

    public final Throwable cause;

    // Looked up by name through the field updater below.
    private volatile int _handled$volatile;
    public static final AtomicIntegerFieldUpdater handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled$volatile");

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled$volatile = handled ? 1 : 0;
    }

    /**
     * If bit 2 of mask is set, handled is replaced by false, so mask 2 with handled true leaves
     * the flag at 0.
     */
    public CompletedExceptionally(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
        this(cause, (mask & 2) != 0 ? false : handled);
    }

    public static final AtomicIntegerFieldUpdater getHandledUpdater() {
        return handledUpdater;
    }

    public final boolean isHandled() {
        return getHandledUpdater().get(this) == 1;
    }

    public final boolean markHandled() {
        // Of concurrent callers, only the first to swap 0 to 1 gets true; on an object built as
        // handled, every call returns false.
        return getHandledUpdater().compareAndSet(this, 0, 1);
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + '[' + this.cause + ']';
    }
}
