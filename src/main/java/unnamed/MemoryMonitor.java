package unnamed;

/**
 * Heap figures for the memory check before a book is decrypted.
 */
public final class MemoryMonitor {

    private static MemoryMonitor instance;

    private String appName;

    public static synchronized MemoryMonitor getInstance() {
        if (instance == null) {
            instance = new MemoryMonitor();
        }
        return instance;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Bytes the heap can still grow by: its limit less what is in use now.
     */
    public long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /**
     * The heap limit in bytes.
     */
    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
