package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context as Java code names it: the context a Continuation resumes in.
 */
public interface CoroutineContextElement extends CoroutineContext {
}
