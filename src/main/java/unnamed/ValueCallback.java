/*
 * Declares a Kotlin Continuation resumed with Unit, adding no members of its own.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ValueCallback<V> extends Continuation<Unit> {
}
