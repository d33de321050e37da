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
public final class vq2<A, B, C> implements Serializable  {

    public final A f;

    public final B g;

    public final C h;

    public vq2(A f, B g, C h) {
        this.f = f;
        this.g = g;
        this.h = h;
    }


    public final A a() {
        return f;
    }

    public final B b() {
        return g;
    }

    public final C c() {
        return h;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof vq2)) return false;

        // The cast is unchecked; only the three values are compared, each with Intrinsics.areEqual, and never
        // their types.
        final vq2<A, B, C> triple = (vq2)other;

        if (!Intrinsics.areEqual(f,triple.f)) return false;
        if (!Intrinsics.areEqual(g,triple.g)) return false;
        if (!Intrinsics.areEqual(h,triple.h)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null value hashes as 0, so (null, null, null) hashes to 0.
        int result = f == null ? 0 : f.hashCode();
        result = 31 * result + (g == null ? 0 : g.hashCode());
        result = 31 * result + (h == null ? 0 : h.hashCode());

        return result;
    }
    @Override
    public String toString() {
        // For example, this gives "(1, x, null)".
        return "(" + f + ", " + g + ", " + h + ")";
    }
}
