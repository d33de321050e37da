package unnamed;

/**
 * The continuation's result type is fixed to Unit, and V never reaches it.
 */
public interface ValueCallback<V> extends Continuation<Unit> {
}
