/*
 * Base for main-thread dispatchers that names itself by identity. It compares itself with the
 * shared main dispatcher and with that dispatcher's immediate variant, and toString falls back to
 * the simple class name and hex address when neither matches.
 */
package unnamed;

public abstract class MainDispatcher extends DispatcherBase {
    public final String describeDispatcher() {
        MainDispatcher main = DispatchersHolder.getMainDispatcher();
        if (this == main) {
            return "Dispatchers.Main";
        } else {
            MainDispatcher immediate;
            try {
                immediate = main.getImmediate();
            } catch (UnsupportedOperationException e) {
                immediate = null;
            }

            if (this == immediate) {
                return "Dispatchers.Main.immediate";
            } else {
                return null;
            }
        }
    }

    public abstract MainDispatcher getImmediate();

    @Override
    public DispatcherBase limitedParallelism(int parallelism, String name) {
        // The parallelism value is only checked, and the result comes from namedOrThis with this
        // dispatcher and name.
        DispatcherLimiter.checkParallelism(parallelism);
        return DispatcherLimiter.namedOrThis(this, name);
    }

    @Override
    public String toString() {
        String description = this.describeDispatcher();
        return description != null ? description : ObjectNames.getClassSimpleName(this) + "@" + ObjectNames.getHexAddress(this);
    }
}
