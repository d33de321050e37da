package unnamed;

import android.webkit.MimeTypeMap;

/**
 * File name extensions of MIME types.
 */
public final class MimeUtil {

    /** The extension for a Content-Type value (its parameters aside), or null when none is known. */
    public static String getExtension(String contentType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.split(";")[0].trim());
    }
}
