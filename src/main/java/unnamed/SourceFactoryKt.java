package unnamed;

public final class SourceFactoryKt {
    /**
     * Returns a new SourceImpl each call; createWithDefaults may pass a null payload.
     */
    public static final Source create(Payload payload) {
        return new SourceImpl(payload);
    }

    // Bit 0 of mask set means the payload argument was omitted, so null is used.
    public static Source createWithDefaults(Payload payload, int mask, Object unused) {
        return create((mask & 1) != 0 ? null : payload);
    }
}
