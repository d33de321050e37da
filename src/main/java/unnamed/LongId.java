/*
 * Wraps a single long as an immutable, comparable identifier whose equality, hash and text form
 * all come from that number. The instance methods delegate to static helpers that take the raw
 * long, so the same rules apply with or without a wrapper.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongId implements Comparable {
    public final long value;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    public LongId(long v) {
        this.value = v;
    }

    public static final LongId of(long v) {
        return new LongId(v);
    }

    public final long getValue() {
        return this.value;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException when other is not a LongId, and a null other throws
        // NullPointerException.
        long otherValue = ((LongId) other).getValue();
        return Long.compare(getValue(), otherValue);
    }

    @Override
    public boolean equals(Object other) {
        return valueEquals(this.value, other);
    }

    @Override
    public int hashCode() {
        return hashOf(this.value);
    }

    @Override
    public String toString() {
        return longToString(this.value);
    }

    public static int hashOf(long v) {
        return Long.hashCode(v);
    }

    public static boolean valueEquals(long v, Object other) {
        // Equal only to another LongId holding the same number; a boxed Long with that value is
        // not equal.
        return (other instanceof LongId) && v == ((LongId) other).getValue();
    }

    public static String longToString(long v) {
        return Long.toString(v, 10);
    }

    public static long fromLong(long v) {
        return v;
    }
}
