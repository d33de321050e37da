package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable holder of three values; two instances are equal if all three values are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 * @param <C> type of the third value.
 */
public final class Triple<A, B, C> implements Serializable  {

    public final A first;

    public final B second;

    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }


    public final A getFirst() {
        return first;
    }

    public final B getSecond() {
        return second;
    }

    public final C getThird() {
        return third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Triple)) return false;

        // The cast is unchecked; only the three values are compared, each with Intrinsics.areEqual, and never
        // their types.
        final Triple<A, B, C> triple = (Triple)other;

        if (!Intrinsics.areEqual(first,triple.first)) return false;
        if (!Intrinsics.areEqual(second,triple.second)) return false;
        if (!Intrinsics.areEqual(third,triple.third)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null value hashes as 0, so (null, null, null) hashes to 0.
        int result = first == null ? 0 : first.hashCode();
        result = 31 * result + (second == null ? 0 : second.hashCode());
        result = 31 * result + (third == null ? 0 : third.hashCode());

        return result;
    }
    @Override
    public String toString() {
        // For example, this gives "(1, x, null)".
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
