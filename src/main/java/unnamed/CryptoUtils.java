package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The DRM and preview crypto that the app and the book server share.
 * <ul>
 * <li>Every key is AES-256: the SHA-256 of UTF-8 text. Every ciphertext is AES/GCM/NoPadding
 * (128-bit tag) with its 12-byte random IV in front: IV | ciphertext.</li>
 * <li>decryptPass: the credential's catalog_key (borrow key) is Base64(IV | ciphertext) of the book
 * password under the key SHA-256(userId + ":" + bookId + ":" + elibraryId). The password opens the
 * book's .mdrm file, a zip encrypted with it.</li>
 * <li>encryptPayload: Base64(IV | ciphertext) of the preview payload under SHA-256(bookId), sent as
 * text/plain.</li>
 * <li>decryptBody: the storage answer is the raw bytes IV | ciphertext of the preview file under
 * SHA-256(bookId).</li>
 * <li>md5 / SHA256: lowercase hex digests of the UTF-8 text.</li>
 * </ul>
 * Base64 is the standard alphabet with padding and no line breaks.
 */
public final class CryptoUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private CryptoUtils() {
    }

    /**
     * Returns the book password held in borrowKey, or null when the key does not decrypt for this
     * user, book and library.
     */
    public static String decryptPass(String userId, String bookId, String elibraryId, String borrowKey) {
        try {
            byte[] data = Base64.decode(borrowKey, Base64.NO_WRAP);
            byte[] plain = decrypt(key(userId + ":" + bookId + ":" + elibraryId), data);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String encryptPayload(String bookId, String payload) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(bookId), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the decrypted body, or null when it is too short or does not decrypt under bookId.
     */
    public static byte[] decryptBody(String bookId, byte[] body) {
        try {
            return decrypt(key(bookId), body);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    public static String md5(String text) {
        return hex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String SHA256(String text) {
        return hex(digest("SHA-256", text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] decrypt(SecretKeySpec key, byte[] data) throws GeneralSecurityException {
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("data too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return cipher.doFinal(Arrays.copyOfRange(data, IV_LENGTH, data.length));
    }

    private static SecretKeySpec key(String text) {
        return new SecretKeySpec(digest("SHA-256", text.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
