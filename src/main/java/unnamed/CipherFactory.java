/*
 * Supplies the engine for BaseCipher: each createEngine call builds a new StreamCipherEngine from
 * the given key material and block size.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class CipherFactory extends BaseCipher {

    public CipherFactory(byte[] key) throws GeneralSecurityException {
        super(key);
    }

    @Override
    public CipherEngine createEngine(byte[] keyMaterial,
            int blockSize) throws InvalidKeyException {
        return new StreamCipherEngine(keyMaterial, blockSize);
    }
}
