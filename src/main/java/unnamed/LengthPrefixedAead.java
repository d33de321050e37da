/*
 * Wraps an AEAD so that each ciphertext carries, in encrypted form, the key prefix used to pick
 * the inner primitive. encrypt gets the prefix for keysetHandle from Registry, seals it with
 * wrappingCipher under empty associated data, and encrypts the plaintext with the primitive found
 * for that prefix. pack then joins the two pieces. decrypt reverses these steps: it reads the
 * length, unwraps the prefix, looks up the same primitive and decrypts the rest.
 */
package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class LengthPrefixedAead implements Aead {
  public static final byte[] EMPTY_BYTES = new byte[0];
  public final KeysetHandle keysetHandle;
  public final Aead wrappingCipher;

  public LengthPrefixedAead(KeysetHandle keysetHandle, Aead wrappingCipher) {
    this.keysetHandle = keysetHandle;
    this.wrappingCipher = wrappingCipher;
  }

  @Override
  public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
          throws GeneralSecurityException {
    byte[] prefix = Registry.getPrefix(keysetHandle).toBytes();
    byte[] keyPrefixCiphertext = wrappingCipher.encrypt(prefix, EMPTY_BYTES);
    byte[] encryptedPlaintext =
            Registry.getPrimitive(keysetHandle.getPrimitiveSet(), prefix, Aead.class)
                    .encrypt(plaintext, associatedData);
    // With a 30-byte wrapped prefix and a 50-byte body, the output is 84 bytes: a 4-byte
    // big-endian 30, then the 30 bytes, then the 50.
    return pack(keyPrefixCiphertext, encryptedPlaintext);
  }

  @Override
  public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
          throws GeneralSecurityException {
    byte[] keyPrefixCiphertext = null, ciphertextToBeDecrypted;
    try {
      ByteBuffer ciphertextBuffer = ByteBuffer.wrap(ciphertext);
      int secondLengthByte = ciphertextBuffer.getInt();
      // The length must be at least 1 and leave room after the 4-byte header. The body may still
      // be empty, in which case the inner primitive decides.
      if (secondLengthByte <= 0 || secondLengthByte > ciphertext.length - 4) {
        throw new GeneralSecurityException("invalid ciphertext");
      }
      keyPrefixCiphertext = new byte[secondLengthByte];
      ciphertextBuffer.get(keyPrefixCiphertext, 0, keyPrefixCiphertext.length);
      ciphertextToBeDecrypted = new byte[ciphertextBuffer.remaining()];
      ciphertextBuffer.get(ciphertextToBeDecrypted, 0, ciphertextBuffer.remaining());

      byte[] keyPrefix = wrappingCipher.decrypt(keyPrefixCiphertext, EMPTY_BYTES);
      return Registry.getPrimitive(keysetHandle.getPrimitiveSet(), keyPrefix, Aead.class)
              .decrypt(ciphertextToBeDecrypted, associatedData);
    } catch (IndexOutOfBoundsException |  BufferUnderflowException | NegativeArraySizeException e) {
      throw new GeneralSecurityException("invalid ciphertext", e);
    }
  }




  /**
   * ByteBuffer defaults to big-endian, and the allocation is sized exactly, so array() returns the
   * whole packed message with no spare bytes.
   */
  public final byte[] pack(byte[] keyPrefixCiphertext, byte[] encryptedPlaintext) {
    ByteBuffer buffer = ByteBuffer.allocate(4 + keyPrefixCiphertext.length
            + encryptedPlaintext.length);
    return buffer.putInt(keyPrefixCiphertext.length).put(keyPrefixCiphertext)
            .put(encryptedPlaintext)
            .array();
  }
}
