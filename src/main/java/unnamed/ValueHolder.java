package unnamed;

/**
 * Holds a value of type T.
 */
public interface ValueHolder<T> extends ValueSource<T> {

    /** Returns the held value. */
    T getValue();
}
