package unnamed;

import java.io.File;

/**
 * Byte counts are int, so sizes above Integer.MAX_VALUE cannot be reported.
 */
public interface DownloadListener {
    /**
     * Called when download starts
     */
    void onStart();

    /**
     * Called when download progresses
     */
    void onProgress(int downloadedBytes, int totalBytes, int progress);

    /**
     * Called when download is cancelled
     */
    void onCancel();

    /**
     * Called when download is resumed
     */
    void onResume();

    /**
     * Called when download fails
     * @param message Error message
     */
    void onFailure(String message);

    /**
     * Called when download completes
     * @param file Downloaded file
     */
    void onComplete(File file);
}
