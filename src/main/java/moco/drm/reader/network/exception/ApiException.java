/*
 * IOException subclass whose only addition is a constructor taking a non-null message.
 */
package moco.drm.reader.network.exception;

import androidx.annotation.NonNull;

import java.io.IOException;

public final class ApiException extends IOException {

    public ApiException(@NonNull String message) {
        super(message);
    }
}
