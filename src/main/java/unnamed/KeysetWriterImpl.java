/*
 * Both write overloads store under the same keysetName, so each write replaces the previous value,
 * whichever type it was. Commits run synchronously, and a false result becomes an IOException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import com.google.crypto.tink.KeysetWriter;
import com.google.crypto.tink.proto.EncryptedKeyset;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.subtle.Base64;

/** Writes keysets, Base64-encoded, to Android SharedPreferences. */
public final class KeysetWriterImpl implements KeysetWriter {
    public final String keysetName;
    public final SharedPreferences.Editor editor;

    public KeysetWriterImpl(Context context, String keysetName, String keysetSharedPreferencesName) {
        if (keysetName == null) {
            throw new IllegalArgumentException("keysetName cannot be null");
        }
        this.keysetName = keysetName;
        Context appContext = context.getApplicationContext();
        // A null preferences file name selects the default SharedPreferences of the application
        // context; otherwise the named file opens in MODE_PRIVATE. One editor is created here and
        // reused by every write.
        this.editor =
                (keysetSharedPreferencesName == null
                        ? PreferenceManager.getDefaultSharedPreferences(appContext)
                        : appContext.getSharedPreferences(keysetSharedPreferencesName, Context.MODE_PRIVATE))
                        .edit();
    }

    @Override
    public void write(Keyset keysetProto) throws IOException {
        // commit, unlike apply, returns whether the write reached storage, which is what makes
        // this failure check possible.
        if (!editor
                .putString(keysetName, Base64.encode(keysetProto.toByteArray()))
                .commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }

    @Override
    public void write(EncryptedKeyset keyProto) throws IOException {
        if (!editor
                .putString(keysetName, Base64.encode(keyProto.toByteArray()))
                .commit()) {
            throw new IOException("Failed to write to SharedPreferences");
        }
    }
}
