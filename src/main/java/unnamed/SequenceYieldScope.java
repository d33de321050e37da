package unnamed;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.sequences.Sequence;

public abstract class SequenceYieldScope<T> {
    public abstract Object emit(T value, Continuation<? super Unit> continuation);

    public abstract Object emitAll(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);
    public final Object emitSequence(Sequence<? extends T> sequence, Continuation<? super Unit> continuation) {
        Object object = this.emitAll(sequence.iterator(), continuation);
        // The suspended marker is passed on unchanged so the caller suspends too. Any other result
        // becomes Unit.INSTANCE.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
