package unnamed;

/**
 * EventBus under the name BookDetailActivity uses: subscribe(...) receives download events.
 */
public class EventRegistry extends EventBus {
    protected EventRegistry() {
    }
}
