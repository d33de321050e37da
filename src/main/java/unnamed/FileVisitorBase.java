package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * Base file filter that can also be used as a {@link FileVisitor}. Visited directories and files
 * are judged by {@link #accept(Path, BasicFileAttributes)}; failed visits and post-visits continue.
 */
public abstract class FileVisitorBase implements IOFileFilter, FileVisitor {

    public final FileVisitResult   continueResult;

    public final FileVisitResult terminateResult;

    /**
     * Static mapping that ignores the continueResult and terminateResult fields, unlike resultFor.
     */
    public static FileVisitResult toVisitResult(boolean result) {
        return result ? FileVisitResult.CONTINUE : FileVisitResult.TERMINATE;
    }

    /** Default constructor, {@link FileVisitResult#CONTINUE}, {@link FileVisitResult#TERMINATE}. */
    public FileVisitorBase() {
        this(FileVisitResult.CONTINUE, FileVisitResult.TERMINATE);
    }

    /**
     * Creates a visitor based on the result arguments given.
     * @param continueResult the result value for an accepted file
     * @param terminateResult the result value for a rejected file
     */
    public FileVisitorBase(FileVisitResult continueResult, FileVisitResult terminateResult) {
        super();
        this.continueResult = continueResult;
      this.terminateResult = terminateResult;
    }

    /** Accepts the file with the given name inside the given directory. */
    @Override
    public boolean accept(File parent, String file) {
            // Only the name is null-checked. With a null parent, java.io.File resolves the name by
            // itself.
            Objects.requireNonNull(file, "name");
            return accept(new File(parent, file));
    }

    /** Returns CONTINUE. */
    public FileVisitResult    onPostVisitDirectory(Path dir, IOException exception) {
        // Always continues, so an IOException raised while walking a directory is discarded.
        return FileVisitResult.CONTINUE;
    }

    /** Delegates to {@link #accept(Path, BasicFileAttributes)}. */
    public FileVisitResult    onPreVisitDirectory(Path dir, BasicFileAttributes attrs) {
        return accept(dir, attrs);
    }

    /**
     * Returns continueResult if accepted is true, terminateResult else.
     * @param accepted continue (true) or terminate (false)
     */
    public FileVisitResult    resultFor(boolean accepted) {
        return accepted ? continueResult : terminateResult;
    }

    /** Delegates to {@link #accept(Path, BasicFileAttributes)}. */
    public FileVisitResult    onVisitFile(Path file, BasicFileAttributes attrs) {
        return accept(file, attrs);
    }

    /** Returns CONTINUE. */
    public FileVisitResult    onVisitFileFailed(Path file, IOException exception) {
        // Always continues, so a file that cannot be read never stops the walk, whatever
        // terminateResult is.
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult    postVisitDirectory(Object dir, IOException exc) {
        // The raw FileVisitor passes Object. Any argument that is not a Path throws
        // ClassCastException.
        return onPostVisitDirectory((Path) dir, exc);
    }

    @Override
    public FileVisitResult    preVisitDirectory(Object dir, BasicFileAttributes attrs) {
        return onPreVisitDirectory((Path) dir, attrs);
    }

    @Override
    public String toString() {
        // Gives an empty string for anonymous subclasses.
        return getClass().getSimpleName();
    }

    @Override
    public FileVisitResult    visitFile(Object file, BasicFileAttributes attrs) {
        return onVisitFile((Path) file, attrs);
    }

    @Override
    public FileVisitResult visitFileFailed(Object file, IOException exc) {
        return  onVisitFileFailed((Path) file, exc);
    }

    /**
     * Subclasses decide from the File alone. Both accept(File, String) and the path-based visits
     * route into filtering.
     */
    @Override
    public abstract boolean accept(File file);
}
