package unnamed;

/**
 * Access to a protocol buffer message and its initialization state.
 */
abstract public interface ProtoMessageHolder {

    /**
     * Returns true if the proto object is initialized.
     */
    public abstract boolean isInitialized();

    /**
     * Pairs with isInitialized(), which reports whether this message is fully initialized.
     */
    public abstract com.google.crypto.tink.shaded.protobuf.MessageLite getMessage();
}
