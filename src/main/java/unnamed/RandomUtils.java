/*
 * Produces random bytes from a SecureRandom kept per thread, so each thread creates its own
 * instance on first use instead of sharing one.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomUtils {

    public static final ThreadLocal<SecureRandom> threadSecureRandom = new ThreadLocal<SecureRandom>() {

        @Override public SecureRandom initialValue() {
            return createRandom();
        }
    };

    /**
     * A negative length throws NegativeArraySizeException; zero yields an empty array.
     */
    public static byte[] randomBytes(int length) {
        byte[] result = new byte[length];
        threadSecureRandom.get().nextBytes(result);
        return result;
    }

    public static SecureRandom createRandom() {
        return newSecureRandom();
    }

    public static SecureRandom newSecureRandom() {
        SecureRandom result = new SecureRandom();
        // Init SecureRandom.
        result.nextLong();
        return result;
    }
}
