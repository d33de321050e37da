/*
 * Collects floats in a growable array, treating the whole initial array as existing content.
 * position counts the stored values, and toArray returns a copy trimmed to that count.
 */
package unnamed;

import java.util.Arrays;

/**
 * A buffer providing a mutable data store and functions for appending data, which can be turned into
 * an array.
 */
public final class FloatArrayBuilder extends PrimitiveBuffer<float[]> {
    public float[] data;
    public int position;

    public FloatArrayBuilder(float[] bufferWithData) {
        this.data = bufferWithData;
        // Starting at the full length means append writes after all given values, never over them.
        this.position = bufferWithData.length;
        ensureCapacity(10);
    }

    @Override
    public int getSize() {
        return position;
    }

    @Override
    public float[] toArray() {
        float[] result = Arrays.copyOf(data, getSize());
        return result;
    }

    public final void append(float value) {
        PrimitiveBuffer.ensureCapacityDefault(this, 0, 1, null);
        float[] buffer = data;
        int index = getSize();
        position = index + 1;
        buffer[index] = value;
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        float[] original = data;
        if (original.length < requiredCapacity) {
            // When the array is too short, it is replaced by a copy sized from requiredCapacity
            // and double the old length.
            float[] copied = Arrays.copyOf(original, MathUtils.coerceAtLeast(requiredCapacity, original.length * 2));
            data = copied;
        }
    }
}
