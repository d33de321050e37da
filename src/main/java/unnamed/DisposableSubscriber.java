/*
 * Joins RxJava's Consumer with this package's Disposable and adds no members of its own.
 */
package unnamed;

import io.reactivex.functions.Consumer;

public interface DisposableSubscriber<T> extends Consumer<T>, Disposable {
}
