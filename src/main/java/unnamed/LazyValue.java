package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Computes the value on the first getValue and caches it. The sentinel separates "not computed
 * yet" from a cached null.
 */
public final class LazyValue<T> implements Lazy<T>, Serializable {
    public Initializer<? extends T> initializer;
    public Object cachedValue;

    public LazyValue(Initializer<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.cachedValue = UninitializedValue.VALUE;
    }

    @Override
    public T getValue() {
        if (this.cachedValue == UninitializedValue.VALUE) {
            Initializer<? extends T> initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);
            this.cachedValue = initializer.invoke();
            // The initializer is dropped after use so it can be collected, and it never runs
            // twice.
            this.initializer = null;
        }

        return (T) this.cachedValue;
    }

    @Override
    public boolean isInitialized() {
        return this.cachedValue != UninitializedValue.VALUE;
    }

    @Override
    public String toString() {
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    private final Object writeReplace() {
        // Serializing forces initialization and writes only the computed value.
        return new SerializedValue<T>(this.getValue());
    }

    private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
        // Direct deserialization is refused; only the proxy form is accepted.
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }
}
