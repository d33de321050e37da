package unnamed;

/**
 * A kotlin Continuation written in Java, whose context is a CoroutineContextElement; it can be
 * passed to a suspend function.
 */
public interface Continuation<T> extends kotlin.coroutines.Continuation<T> {
    @Override
    CoroutineContextElement getContext();
}
