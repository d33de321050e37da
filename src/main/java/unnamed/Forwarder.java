/*
 * Waiter that passes every cancellation-handler registration, with its segment and index, straight
 * to the wrapped coroutine continuation held in the public field.
 */
package unnamed;

import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.internal.Segment;

public final class Forwarder<E> implements Waiter {
    public CancellableContinuationImpl<ChannelResult<? extends E>> delegate;

    @Override
    public void invokeOnCancellation(Segment<?> cancellable, int index) {
        delegate.invokeOnCancellation(cancellable, index);
    }
}
