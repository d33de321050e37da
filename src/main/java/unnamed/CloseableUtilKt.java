/*
 * Closes a resource after a block ends while keeping the block's exception primary: a close
 * failure is added to it as suppressed. With no prior exception, a close failure propagates
 * unchanged, even a checked one.
 */
package unnamed;

import java.io.Closeable;

public final class CloseableUtilKt {
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    cause.addSuppressed(closeException);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
