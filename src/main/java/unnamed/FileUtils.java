/*
 * Manages storage paths in the device's external app-specific directories, plus helpers for
 * deleting, sizing and testing files. initDirs fills the static primaryDir and secondaryDir from
 * the platform's list, and useSecondaryDir picks between them. buildFilePath, called directly or
 * through ensureDirAndBuildPath, creates the chosen directory, checks free space with
 * hasEnoughSpace, and returns a path or an empty string when space is short. The directories are
 * static, so initDirs must run before any path is built, and all callers share one selection.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static String secondaryDir = null;

    public static String primaryDir = null;

    /**
     * Selects secondaryDir over primaryDir in both ensureDirAndBuildPath and buildFilePath.
     */
    public static boolean useSecondaryDir = false;

    public static void deleteFile(String filePath, boolean isRecursive) {
        if (filePath == null) {
            return;
        }
        File file;
        file = new File(filePath);
        try {
            // A missing path is neither a file nor a directory, so nothing happens for it.
            if (file.isFile() && file.exists()) {
                boolean delete_file;
                delete_file = file.delete();
                if (delete_file) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else {
                    DebugLog.info("delete-file", "failed deleted file");
                    return;
                }
            } else if (isRecursive && file.isDirectory()) {
                // Only direct children are deleted. File.delete fails on a non-empty subdirectory,
                // and then the final delete of this directory returns false.
                String[] children = file.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        new File(file, children[i]).delete();
                    }
                }
                boolean delete_file = file.delete();
                if (delete_file) {
                    DebugLog.info("delete-file", "successfully deleted file");
                } else {
                    DebugLog.info("delete-file", "failed deleted file");
                    return;
                }
            }
        } catch (Exception e) {
        }
        return;
    }

    /**
     * Recursively sums file lengths; a missing folder, or one that cannot be listed, counts as 0.
     */
    public static long getFolderSize(final File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                long length = 0;
                for (int i = 0; i < files.length; i++) {
                    length += files[i].isDirectory() ? getFolderSize(files[i]) : files[i].length();
                }
                return length;
            } else {
                return 0;
            }
        } else
            return 0;
    }

    public static String ensureDirAndBuildPath(String fileName, int extension, long requiredSize) {
        String dd = "";
        // If the selected directory is null, new File throws NullPointerException.
        if (useSecondaryDir) {
            dd = secondaryDir;
        } else {
            dd = primaryDir;
        }
        File f = new File(dd);
        // mkdirs returns false when the directory already exists, so the failure message also
        // appears in that case.
        boolean rootDirCreated = f.mkdirs();
        if (rootDirCreated) {
            DebugLog.info("create-directory", "successfully created directory");
        } else {
            DebugLog.info("create-directory", "failed created directory");
        }
        return buildFilePath(fileName, extension, requiredSize);
    }

    public static List<String> getExternalFilesDirs(Context context) {
        List<String> mExternalRoots = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // Null entries, which the platform returns for unavailable storage, are skipped. Duplicate
        // paths are kept once, in platform order.
        if (dirs.length != 0) {
            for (File file : dirs) {
                if (file != null) {
                    String curPath = file.getPath();
                    if (!mExternalRoots.contains(curPath)) {
                        mExternalRoots.add(curPath);
                    }
                }
            }

        }
        return mExternalRoots;
    }

    public static String getExternalFilesDir(Context context) {
        File f = context.getExternalFilesDir(null);
        if (f != null) {
            return f.getPath();
        }
        return "";
    }

    public static String buildFilePath(String fileName, int extension, long requiredSize) {
        String dd = "";
        if (useSecondaryDir) {
            dd = secondaryDir;
        } else {
            dd = primaryDir;
        }
        final String filesDir = dd;
        File f = new File(filesDir);
        boolean rootDirCreated = f.mkdirs();
        if (rootDirCreated) {
            DebugLog.info("create-directory", "successfully created directory");
        } else {
            DebugLog.info("create-directory", "failed created directory");
        }
        String filePath = "";
        // With too little space the path stays empty, so callers must check for an empty result.
        if (hasEnoughSpace(filesDir, requiredSize)) {
            // The int extension is placed before the name: directory /d, extension 3 and name
            // a.pdf give /d/3a.pdf.
            filePath = filesDir + "/" + extension + fileName;
        }
        return filePath;
    }

    public static boolean hasEnoughSpace(final String basePath, final long requiredSize) {
        final long EXTRA_SPACE = 100L * 1000L;
        final long maximumSize = requiredSize + EXTRA_SPACE;
        // A null or empty base path always reports not enough space.
        if (basePath == null || basePath.isEmpty())
            return false;
        String base = basePath;
        // A dot anywhere in the path, not only in a file name, trims it to the part up to and
        // including the last slash; for example, /a/b/f.pdf becomes /a/b/.
        if (basePath.contains(".")) {
            base = basePath.substring(0, basePath.lastIndexOf("/", basePath.length()) + 1);
        }
        File file = new File(base);
        if (!file.exists()) {
            boolean rootDirCreated = file.mkdirs();
            if (rootDirCreated) {
                DebugLog.info("create-directory", "successfully created directory");
            } else {
                DebugLog.info("create-directory", "failed created directory");
            }
        }
        // getFreeSpace returns 0 if the directory still does not exist, which fails the check.
        long freeSize = file.getFreeSpace();
        // Example: a requiredSize of 1,000,000 becomes 1,100,000 with the fixed 100,000 bytes,
        // then 1,210,000 with the 10% margin. Free space must be strictly greater than that.
        long maximumSizeWithMargin = maximumSize + (10 * maximumSize) / 100;
        DebugLog.info("FileStorageManager", "isAvailableToWriteFile freeSize(" + freeSize + ") " + "requiredSize(" + maximumSizeWithMargin + ")");
        return freeSize > maximumSizeWithMargin;
    }

    public static boolean isFilePath(final String filePath) {
        if (filePath == null || filePath.isEmpty())
            return false;
        File f = new File(filePath);
        return f.exists() && f.isFile();
    }

    public static boolean isDirectoryPath(final String dirPath) {
        if (dirPath == null || dirPath.isEmpty())
            return false;
        File f = new File(dirPath);
        return f.exists() && f.isDirectory();
    }

    /**
     * The first entry, if not null, becomes primary. The second, if present and not null, becomes secondary. An
     * empty array leaves both fields unchanged.
     */
    public static void initDirs(Context appContext) {
        File[] dirs = ContextCompat.getExternalFilesDirs(appContext, null);
        if (dirs.length != 0) {
            if (dirs[0] != null) {
                primaryDir = dirs[0].getPath();
            }
            // The reset comes first so that a one-entry result drops a secondary path left from an
            // earlier call. primaryDir, by contrast, keeps its old value when entry 0 is null.
            secondaryDir = null;
            if (dirs.length != 1) {
                File ff = dirs[1];
                if (ff != null) {
                    secondaryDir = ff.getPath();
                } else {
                    secondaryDir = null;
                }

            }
        }
    }
}
