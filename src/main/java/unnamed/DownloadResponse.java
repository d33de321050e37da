/*
 * Closeable download reply that offers a success flag, an optional message and content type, and a
 * body stream that may throw IOException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface DownloadResponse extends Closeable {
    boolean isSuccessful();

    @Nullable
    String getMessage();

    @Nullable
    String getContentType();

    /**
     * Response body
     */
    @NonNull
    InputStream body() throws IOException;
}
