package unnamed;

/**
 * Combines both interfaces into one type with no members of its own.
 */
public interface DisposableSubscriber<T> extends ValueConsumer<T>, Disposable {
}
