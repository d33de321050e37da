/*
 * Separate IOException subclass with a non-null message, so callers can catch it apart from other
 * I/O errors.
 */
package moco.drm.reader.network.exception;

import androidx.annotation.NonNull;

import java.io.IOException;

public final class NoInternetException extends IOException {

    public NoInternetException(@NonNull String message) {
        super(message);
    }
}
