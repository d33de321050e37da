/*
 * Static logging gate: one shared enabled flag decides whether messages reach Android's Log and
 * the DebugLogger sink, while the saveLog argument of the internal methods forces output even with
 * the flag off. info and log write only to DebugLogger; error, debug and warn write to both;
 * errorWithClassTag writes only to Log.e; traceObject and traceClass write nothing.
 */
package unnamed;

import android.util.Log;

public class DebugLog {

    /**
     * False by default, so nothing is written until setEnabled(true) unless a caller passes
     * saveLog.
     */
    public static boolean enabled;


    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void info(String TAG, String msg) {
        logInternal(TAG, msg, false);
    }

    /**
     * The public info and log wrappers always pass false here, so only direct callers can force a
     * write.
     */
    public static void logInternal(String TAG, String msg, boolean saveLog) {
        if (enabled || saveLog) {
            DebugLogger.log(TAG + ": " + msg);
        }
    }

    public static void error(String TAG, String msg) {
            logErrorInternal(TAG, msg, false);
    }

    public static void logErrorInternal(String TAG, String msg, boolean saveLog) {
        if (enabled || saveLog){
            Log.e(TAG, msg);
            DebugLogger.logError(TAG + ": " + msg);
        }
    }

    public static void debug(String TAG, String msg) {
        if (enabled) {
            Log.d(TAG, msg);
            DebugLogger.log(TAG + ": " + msg);
        }
    }

    /**
     * Like debug, with the simple class name of obj as the tag.
     */
    public static void debugFor(Object obj, String msg) {
        if (enabled) {
            debug(obj.getClass().getSimpleName(), String.valueOf(msg));
        }
    }

    public static void warn(String TAG, String msg) {
        if (enabled) {
            Log.w(TAG, msg);
            DebugLogger.log(TAG + ": " + msg);
        }
    }

    public static void log(String TAG, String msg) {
        logInternal(TAG, msg, false);
    }

    public static void traceObject(Object obj, String msg) {
        if (enabled) {
            // trace output is disabled; only the object is touched
            obj.getClass();
        }
    }

    public static void errorWithClassTag(Object obj, String msg) {
        if (enabled) {
            String TAG = obj.getClass().getSimpleName();
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void traceClass(Object obj, String msg) {
        if (enabled) {
            // trace output is disabled; only the object is touched
            obj.getClass();
        }
    }
}
