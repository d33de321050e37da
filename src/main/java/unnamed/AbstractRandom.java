package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class AbstractRandom {
    /**
     * DefaultRandom keeps no state and looks up getInstance() on every call, so it always follows
     * SHARED.
     */
    public static final DefaultRandom    SERIALIZABLE_INSTANCE  = new DefaultRandom();
    public static final AbstractRandom   SHARED                 = PlatformSupport.IMPLEMENTATIONS.defaultPlatformRandom();

    /**
     * Returns a pseudo-random uniformly distributed int value.
     *
     * @return a pseudo-random uniformly distributed int value
     * */
    public abstract int nextRawInt();

    /**
     * Returns a pseudo-random number uniformly distributed between 0 (inclusive)
     * and the specified value (exclusive).
     *
     * @param until the bound on the random number to be returned.
     * @return a pseudo-random number uniformly distributed between 0 (inclusive)
     * and the specified value (exclusive).
     * */
    public abstract int nextIntBounded(int until);

    /**
     * Returns a pseudo-random number uniformly distributed between 0 (inclusive)
     * and a power of two specified by [bits] (exclusive).
     *
     * @param bits number of bits in the positive result.
     * @return a pseudo-random number uniformly distributed between 0 (inclusive)
     * and a power of two specified by [bits] (exclusive).
     * */
    public abstract int nextIntPow2(int bits);

    public int nextInt(final int from, final int until) {
        RandomHelpers.checkRangeBounds(from, until);
        int n = until - from;
        // until - from wrapped to a negative value, so the span exceeds Integer.MAX_VALUE. Raw
        // draws outside [from, until) are discarded.
        if (n <= 0 && n != Integer.MIN_VALUE) {
            // the range overflows int, so draw until a value falls inside it
            while (true) {
                int rnd = nextRawInt();
                if (from <= rnd && rnd < until) return rnd;
            }
        } else {
            if ((-n & n) == n) { // n is a power of 2
                int bits = RandomHelpers.fastLog2(n);
                int rnd = nextIntPow2(bits);
                return from + rnd;
            }

            int bits;
            int v;
            do {
                // Drops the sign bit, so bits lies in 0..2^31-1.
                bits = nextRawInt() >>> 1;
                v = bits % n;
            } while (bits - v + (n - 1) < 0);
            return from + v;
        }
    }

    /**
     * Returns the shared default random number generator.
     */
    public static final AbstractRandom getInstance() {
        return SHARED;
    }

    /**
     * Serializable default generator that delegates every call to the shared instance.
     *
     * All deserialized copies are replaced with the singleton instance.
     */
    public static final class DefaultRandom extends AbstractRandom implements Serializable {

        /**
         * A DefaultRandom is written as the shared SerializedForm proxy and never as itself.
         */
        private final Object writeReplace() {
            return SerializedForm.INSTANCE;
        }

        /**
         * Blocks streams that carry a DefaultRandom directly instead of the proxy.
         */
        private final void readObject(ObjectInputStream input) throws InvalidObjectException {
            throw new InvalidObjectException("Deserialization is supported via proxy only");
        }

        @Override
        public int nextIntPow2(int bits) {
            return getInstance().nextIntPow2(bits);
        }

        @Override
        public int nextRawInt() {
            return getInstance().nextRawInt();
        }

        @Override
        public int nextIntBounded(int until) {
            return getInstance().nextIntBounded(until);
        }

        @Override
        public int nextInt(final int from,final int until) {
            return getInstance().nextInt(from, until);
        }

        /**
         * Serialization proxy that resolves to the single default instance.
         */
        public static final class SerializedForm implements Serializable {
            /**
             * Every deserialized proxy resolves to the one SERIALIZABLE_INSTANCE.
             */
            private final Object readResolve() {
                return AbstractRandom.SERIALIZABLE_INSTANCE;
            }

            private static final long serialVersionUID = 0L;

            public static final AbstractRandom.DefaultRandom.SerializedForm INSTANCE = new AbstractRandom.DefaultRandom.SerializedForm();
        }
    }
}
