package unnamed;

import com.zalvivio.core.app.MocoApp;

import java.io.File;

/**
 * Where the DRM module keeps its downloaded books: a folder named after the app label in the app's
 * internal files directory.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static File getBookDirectory(String label) {
        File dir = new File(MocoApp.getAppContext().getFilesDir(), label);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
