package unnamed;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Masks a publication's password with a key bound to the user and device: the MD5 hex of the
 * user's email, the user identifier and the reader's unique string (32 characters, used as their
 * ASCII bytes, an AES-256 key). One instance is shared, so a key set through any of the names
 * below is the key every later call uses.
 *
 * The password is base64 text. Masking XORs its bytes with an AES-CTR key stream from a zero
 * counter block and gives base64 text again, so encrypt and decrypt are the same operation: the
 * password the server sends, masked once, is what the record and the file header keep, and
 * unmasking that gives the server's text back, which opens the document. decrypt and encrypt
 * return null for a null or non-base64 text or a key that is not 16, 24 or 32 bytes long.
 */
public class CryptoManager {

    private static CryptoManager instance;

    public Context context;
    public String key;

    public static synchronized CryptoManager getInstance() {
        if (instance == null) {
            instance = new CryptoManager();
        }
        return instance;
    }

    /**
     * Keeps the first application context it is given.
     */
    public static CryptoManager getInstance(Context context) {
        CryptoManager manager = getInstance();
        if (manager.context == null && context != null) {
            manager.context = context.getApplicationContext();
        }
        return manager;
    }

    public static CryptoManager getDefault() {
        return getInstance();
    }

    public static CryptoManager defaultInstance() {
        return getInstance();
    }

    public static CryptoManager forContext(Context context) {
        return getInstance(context);
    }

    public static void initialize(Context context) {
        getInstance(context);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setSessionKey(String key) {
        setKey(key);
    }

    /**
     * The key as the file header stores it, under "document_public_key".
     */
    public void setInput(String key) {
        setKey(key);
    }

    public String getPublicKey() {
        return getKey();
    }

    public String encrypt(String text) {
        return mask(text);
    }

    public String decrypt(String text) {
        return mask(text);
    }

    private String mask(String text) {
        if (text == null || key == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(new byte[16]));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }
}
