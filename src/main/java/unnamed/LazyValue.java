/*
 * Computes a value on the first request and then keeps it, implementing Kotlin's Lazy. A sentinel
 * in cachedValue marks the unset state, and getValue replaces it with the initializer's result.
 * Serialization writes an already-initialized lazy that holds the value instead of this object,
 * and direct deserialization is refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public Object cachedValue;

    public LazyValue(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.cachedValue = UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public T getValue() {
        if (this.cachedValue == UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends T> initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            // If invoke throws, both the sentinel and the initializer stay in place, so the next
            // call tries again.
            this.cachedValue = initializer.invoke();
            // After the value is stored the initializer is never needed again, so dropping it
            // releases whatever it captured.
            this.initializer = null;
        }

        return (T) this.cachedValue;
    }

    @Override
    public boolean isInitialized() {
        return this.cachedValue != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    /**
     * This calls getValue, so serializing an instance that is not yet initialized runs the
     * initializer first.
     */
    private final Object writeReplace() {
        return new InitializedLazyImpl<T>(this.getValue());
    }

    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }
}
