/*
 * Collects shorts in a growable array and returns a copy trimmed to the filled count. size starts
 * at UnsignedShortArrays.getSize of the given array, so that data counts as filled. The buffer is
 * grown to at least 10 slots on construction. When it must grow, it takes the larger of the
 * requested capacity and double its length. build boxes the trimmed copy through
 * UnsignedShortArrays.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends PrimitiveBuffer {
    public short[] buffer;
    public int size;

    public ShortArrayBuilder(short[] bufferWithData) {
        Intrinsics.checkNotNullParameter(bufferWithData, "bufferWithData");
        this.buffer = bufferWithData;
        this.size = UnsignedShortArrays.getSize(bufferWithData);
        ensureCapacity(10);
    }

    /* synthetic */ public ShortArrayBuilder(short[] bufferWithData, DefaultConstructorMarker marker) {
        this(bufferWithData);
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if (UnsignedShortArrays.getSize(this.buffer) < requiredCapacity) {
            short[] currentBuffer = this.buffer;
            // Example: a 10-slot buffer asked for 11 grows to max(11, 20) = 20 slots, so repeated
            // appends reallocate rarely.
            short[] grownBuffer = Arrays.copyOf(currentBuffer, MathUtils.coerceAtLeast(requiredCapacity, UnsignedShortArrays.getSize(currentBuffer) * 2));
            Intrinsics.checkNotNullExpressionValue(grownBuffer, "copyOf(...)");
            this.buffer = UnsignedShortArrays.wrap(grownBuffer);
        }
    }

    public final void append(short element) {
        PrimitiveBuffer.ensureCapacity$default(this, 0, 1, null);
        short[] currentBuffer = this.buffer;
        // The old size is the write index. size is raised before the element is stored at that
        // index.
        int size = getSize();
        this.size = size + 1;
        UnsignedShortArrays.set(currentBuffer, size, element);
    }

    @Override
    public Object build() {
        return UnsignedShortArrays.box(toShortArray());
    }

    public short[] toShortArray() {
        // Only the first size slots are copied, so spare capacity never appears in the result.
        short[] copy = Arrays.copyOf(this.buffer, getSize());
        Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
        return UnsignedShortArrays.wrap(copy);
    }
}
