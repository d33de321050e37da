package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Dispatchers;

/**
 * The kotlinx dispatchers for Java continuations.
 */
public final class CoroutineDispatchers {

    /**
     * Dispatchers.IO: every call goes to it, so a continuation with this context resumes on an IO
     * thread.
     */
    public static final CoroutineContextElement dispatcher = new CoroutineContextElement() {
        @Override
        public <E extends Element> E get(Key<E> key) {
            return Dispatchers.getIO().get(key);
        }

        @Override
        public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return Dispatchers.getIO().fold(initial, operation);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return Dispatchers.getIO().plus(context);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            return Dispatchers.getIO().minusKey(key);
        }
    };

    private CoroutineDispatchers() {
    }
}
