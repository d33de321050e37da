package unnamed;

import com.zalvivio.core.app.MocoApp;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Reads the downloaded books. A book is stored as "<userId>_<name>.zip" in
 * StorageUtils.getBookDirectory(label): the .mdrm file as served, a zip encrypted with the book
 * password (see CryptoUtils.decryptPass) that holds the book file (.epub or .pdf).
 */
public final class DrmFileHandler {

    private static DrmFileHandler instance;

    public static synchronized DrmFileHandler getInstance() {
        if (instance == null) {
            instance = new DrmFileHandler();
        }
        return instance;
    }

    /**
     * Opens mdrmFile with pass and extracts its first entry ending in "." + ext into the app's
     * cache folder for label, named after mdrmFile (e.g. "u7_c12.zip" gives "u7_c12.epub").
     * Returns the extracted file's path, or null when the file is missing, the password is wrong
     * or no entry has that extension.
     */
    public String decryptAndExtract(File mdrmFile, String pass, String ext, String label) {
        if (pass == null || !mdrmFile.exists()) {
            return null;
        }
        File outDir = new File(MocoApp.getAppContext().getCacheDir(), label);
        String baseName = mdrmFile.getName();
        if (baseName.endsWith(".zip")) {
            baseName = baseName.substring(0, baseName.length() - 4);
        }
        String outName = baseName + "." + ext;
        try (ZipFile zipFile = new ZipFile(mdrmFile, pass.toCharArray())) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                if (!header.isDirectory()
                        && header.getFileName().toLowerCase(Locale.ROOT).endsWith("." + ext.toLowerCase(Locale.ROOT))) {
                    zipFile.extractFile(header, outDir.getAbsolutePath(), outName);
                    return new File(outDir, outName).getAbsolutePath();
                }
            }
        } catch (IOException e) {
            // A wrong password or a damaged file ends here.
            new File(outDir, outName).delete();
        }
        return null;
    }

    /**
     * Whether the user's copy of fileName ("<userId>_<fileName>") is in the book folder.
     */
    public boolean hasUserFile(String userId, String fileName, String label) {
        return new File(StorageUtils.getBookDirectory(label), userId + "_" + fileName).exists();
    }
}
