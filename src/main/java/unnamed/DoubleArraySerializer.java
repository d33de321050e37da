/*
 * Serializes double[] through the shared array serializer base, using a descriptor built from
 * DoubleSerializer. Reading appends each decoded double to a growable builder, and writing emits
 * the first n elements with their indices against the same descriptor.
 */
package unnamed;

public final class DoubleArraySerializer extends AbstractSerializer<Double, double[], DoubleArrayBuilder> implements KSerializer<double[]> {
    public static final DoubleArraySerializer INSTANCE = new DoubleArraySerializer();

    public DoubleArraySerializer() {
        super(ArrayDescriptors.arrayDescriptor(DoubleSerializer.INSTANCE));
    }

    @Override
    public int collectionSize(double[] dArr) {
        Intrinsics.checkNotNullParameter(dArr, "<this>");
        return dArr.length;
    }

    @Override
    public double[] empty() {
        return new double[0];
    }

    @Override
    public void readElement(CompositeDecoder decoder, int i, DoubleArrayBuilder builder, boolean z) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        builder.append(decoder.decodeDoubleElement(getDescriptor(), i));
    }

    @Override
    public DoubleArrayBuilder toBuilder(double[] dArr) {
        Intrinsics.checkNotNullParameter(dArr, "<this>");
        return new DoubleArrayBuilder(dArr);
    }

    @Override
    public void writeContent(CompositeEncoder compositeEncoder, double[] dArr, int i) {
        Intrinsics.checkNotNullParameter(compositeEncoder, "encoder");
        Intrinsics.checkNotNullParameter(dArr, "content");
        for (int i2 = 0; i2 < i; i2++) {
            compositeEncoder.encodeDoubleElement(getDescriptor(), i2, dArr[i2]);
        }
    }
}
