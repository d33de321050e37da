/*
 * Closes a resource without letting a close failure hide an earlier exception. With a cause, close
 * errors are added to it as suppressed and swallowed; without one, they propagate to the caller.
 */
package unnamed;

public final class Closeables {

    public static final void closeWithSuppressed(AutoCloseable closeable, Throwable cause) throws Exception {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    cause.addSuppressed(closeException);
                }
            }
        }
    }

}
