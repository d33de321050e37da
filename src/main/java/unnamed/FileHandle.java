/*
 * Wraps a File and returns new handles for its parent and children, along with its path, its
 * length and a read-only RandomAccessFile.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public class FileHandle {
    public File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public boolean exists() {
        return file.exists();
    }

    public FileHandle getParentHandle() {
        // For a file with no parent, getParentFile returns null, and the new handle wraps null.
        return new FileHandle(file.getParentFile());
    }

    public String getPath() {
        return file.getPath();
    }

    public long getLength() {
        return file.length();
    }

    public FileHandle resolveChild(String filename) {
        File child = new File(file, filename);
        return new FileHandle(child);
    }

    public RandomAccessFile openRandomAccess() throws FileNotFoundException {
        return new RandomAccessFile(file, "r");
    }
}
