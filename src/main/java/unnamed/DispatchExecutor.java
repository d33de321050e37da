package unnamed;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final ow dispatcher;

    public DispatchExecutor(ow dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable block) {
        // Hands the block to r20.c when r20.d accepts this dispatcher with p80.f. Otherwise the
        // block runs at once on the calling thread.
        p80 context = p80.f;
        if (r20.d(this.dispatcher, context)) {
            r20.c(this.dispatcher, context, block);
        } else {
            block.run();
        }
    }

    @Override
    public String toString() {
        return this.dispatcher.toString();
    }
}
