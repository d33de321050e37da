package unnamed;

import java.util.Iterator;

public abstract class SequenceYieldScope<T> {
    public abstract Object emit(T value, SuspendContinuation<? super UnitValue> continuation);

    public abstract Object emitAll(Iterator<? extends T> iterator, SuspendContinuation<? super UnitValue> continuation);
    public final Object emitSequence(ElementSequence<? extends T> sequence, SuspendContinuation<? super UnitValue> continuation) {
        Object object = this.emitAll(sequence.iterator(), continuation);
        // The suspended marker is passed on unchanged so the caller suspends too. Any other result
        // becomes UnitValue.INSTANCE.
        if (object == CoroutineIntrinsics.getCoroutineSuspended()) {
            return object;
        }
        return UnitValue.INSTANCE;
    }
}
