package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Creates a {@link CancellationException} with the given message and cause.
 */
public final class CancellationFactory {
    public static final CancellationException create(String str, Throwable cause) {
        CancellationException cancellationException = new CancellationException(str);
        // CancellationException has no constructor that takes a cause, so the cause is attached
        // with initCause.
        cancellationException.initCause(cause);
        return cancellationException;
    }
}
