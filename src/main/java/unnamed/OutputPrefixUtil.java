package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.proto.Keyset;

/**
 * Static helper for computing the output prefix of keys.
 */
public final class OutputPrefixUtil {
  public static final byte[] EMPTY_BYTES = new byte[0];

  /**
   * Returns the output prefix for {@code keyType}: a marker byte followed by the key id,
   * or no bytes for raw keys.
   */
  public static byte[] prefixBytes(Keyset.Key keyType) throws GeneralSecurityException {
    // Output is a marker byte and then the 4-byte key id, big-endian, which is the ByteBuffer
    // default. LEGACY and CRUNCHY share marker 0. Unknown types throw.
    switch (keyType.getOutputPrefixType()) {
      case LEGACY:
      case CRUNCHY:
        return ByteBuffer.allocate(5).put((byte) 0)
            .putInt(keyType.getKeyId()).array();
      case TINK:
        return ByteBuffer.allocate(5).put((byte) 1)
            .putInt(keyType.getKeyId()).array();
      case RAW:
        return EMPTY_BYTES;
      default:
        throw new GeneralSecurityException("unknown output prefix type");
    }
  }
}
