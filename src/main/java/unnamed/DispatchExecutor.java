package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatchExecutor implements Executor {
    public final CoroutineDispatcher dispatcher;

    public DispatchExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable block) {
        // Hands the block to the dispatcher when it needs a dispatch in the empty context. Otherwise the
        // block runs at once on the calling thread.
        CoroutineContext context = EmptyCoroutineContext.INSTANCE;
        if (this.dispatcher.isDispatchNeeded(context)) {
            this.dispatcher.dispatch(context, block);
        } else {
            block.run();
        }
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }
}
