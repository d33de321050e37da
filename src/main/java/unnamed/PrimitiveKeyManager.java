package unnamed;

import java.security.GeneralSecurityException;

/**
 * @param <Primitive> the primitive type of this manager
 */
public interface PrimitiveKeyManager<Primitive> {
  /** @return the primitive corresponding to {@code serializedKey} */
  Primitive getPrimitive(com.google.crypto.tink.shaded.protobuf.f serializedKey) throws GeneralSecurityException;

  /**
   * The key type this manager serves.
   */
  String getKeyType();

  /**
   * Parses a serialized key and throws GeneralSecurityException when it is invalid.
   */
  com.google.crypto.tink.shaded.protobuf.d0 parseKey(com.google.crypto.tink.shaded.protobuf.f serializedKey) throws GeneralSecurityException;

  /**
   * Creates new key data from a serialized key format.
   */
  KeyData newKeyData(com.google.crypto.tink.shaded.protobuf.f serializedKeyFormat) throws GeneralSecurityException;
}
