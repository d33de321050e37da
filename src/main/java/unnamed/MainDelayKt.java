/*
 * Picks the dispatcher used for delays once, when the class loads. It is the main dispatcher when
 * the kotlinx.coroutines.main.delay system property is true and a main dispatcher of the right
 * type exists; otherwise it is the default one.
 */
package unnamed;

public final class MainDelayKt {
    public static final boolean isMainDelayEnabled = SystemProperties.getBoolean("kotlinx.coroutines.main.delay", false);
    /**
     * This is declared after the flag, so the flag already holds its value when this initializer
     * runs.
     */
    public static final MainCoroutineDispatcher defaultDelay = createDefaultDelay();
    public static final MainCoroutineDispatcher getDefaultDelay() {
        return defaultDelay;
    }

    public static final MainCoroutineDispatcher createDefaultDelay() {
        if (!isMainDelayEnabled) {
            return DefaultDispatchers.DEFAULT;
        }
        MainDispatcher mainDispatcher = DispatchersHolder.getMain();
        if (!MainDispatcherCheck.isMissing(mainDispatcher)) {
            if ((mainDispatcher instanceof MainCoroutineDispatcher)) {
                return (MainCoroutineDispatcher) mainDispatcher;
            }
        }
        return DefaultDispatchers.DEFAULT;
    }
}
