package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each message to every added Tree (Timber-like). Nothing is written while no Tree has been
 * added.
 */
public class DebugLogger {
    public static final List<Tree> trees = new CopyOnWriteArrayList<>();

    public static void addLogger(Tree tree) {
        trees.add(tree);
    }

    public static void log(String message) {
        dispatch(Log.DEBUG, message, null);
    }

    /**
     * The message is a String.format pattern when args are given; without args it is logged as is.
     */
    public static void logFormatted(String message, Object... args) {
        dispatch(Log.DEBUG, args.length > 0 ? String.format(message, args) : message, null);
    }

    public static void logText(String message) {
        dispatch(Log.INFO, message, null);
    }

    public static void logError(String message) {
        dispatch(Log.ERROR, message, null);
    }

    public static void dispatch(int priority, String message, Throwable t) {
        for (Tree tree : trees) {
            tree.log(priority, null, message, t);
        }
    }

    /**
     * One log destination.
     */
    public abstract static class Tree {
        public abstract void log(int priority, String tag, String message, Throwable t);
    }
}
