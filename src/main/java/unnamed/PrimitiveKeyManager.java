package unnamed;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

/**
 * @param <Primitive> the primitive type of this manager
 */
public interface PrimitiveKeyManager<Primitive> {
  /** @return the primitive corresponding to {@code serializedKey} */
  Primitive getPrimitive(ByteString serializedKey) throws GeneralSecurityException;

  /**
   * The key type this manager serves.
   */
  String getKeyType();

  /**
   * Parses a serialized key and throws GeneralSecurityException when it is invalid.
   */
  MessageLite parseKey(ByteString serializedKey) throws GeneralSecurityException;

  /**
   * Creates new key data from a serialized key format.
   */
  KeyData newKeyData(ByteString serializedKeyFormat) throws GeneralSecurityException;
}
