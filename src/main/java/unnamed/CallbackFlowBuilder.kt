/*
 * Makes a producer block fail with IllegalStateException if it returns while its channel is still
 * open for sending. collectTo runs the block through the parent class and then checks the channel,
 * and create keeps this check when the flow is rebuilt with other settings.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // The block has to suspend in awaitClose, so the channel must already be closed here
        if (!scope.isClosedForSend) {
            // Thrown only after the block has already returned, so it reports the misuse rather
            // than preventing it.
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
            )
        }
    }

    /**
     * Passes the same block on, so a copy with a new context, capacity or overflow policy still
     * checks that the channel was closed.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ) = CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
