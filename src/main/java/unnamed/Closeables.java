package unnamed;

public final class Closeables {

    /**
     * Does nothing for null. Without a cause, a close failure propagates; otherwise it is added to
     * cause as suppressed.
     */
    public static final void closeWithSuppressed(AutoCloseable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                ResourceCloser.close(closeable);
            } else {
                try {
                    ResourceCloser.close(closeable);
                } catch (Throwable closeException) {
                    ThrowableUtils.addSuppressed(cause, closeException);
                }
            }
        }
    }

}
