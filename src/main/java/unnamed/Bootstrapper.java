package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log file of one app name, in the app's files folder. Text is always written to the file;
 * setEnabled only decides whether records are also echoed to Logcat.
 */
public class Bootstrapper {
    public static final String DEFAULT_NAME = "SLime";

    public final File file;
    public final String appName;
    public boolean enabled = true;

    public Bootstrapper(Context context) {
        this(context, DEFAULT_NAME);
    }

    public Bootstrapper(Context context, String appName) {
        this.appName = appName;
        this.file = new File(new File(context.getFilesDir(), "logs"), appName + ".log");
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Starts a new log for this run: the previous run's file is kept as <name>.log.old.
     */
    public synchronized void start() {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(appName, "cannot create " + dir);
            return;
        }
        if (file.exists()) {
            File old = new File(dir, file.getName() + ".old");
            old.delete();
            file.renameTo(old);
        }
    }

    /**
     * Writes a time-stamped line, and the stack trace of t when there is one.
     */
    public synchronized void record(String message, Throwable t) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        if (enabled) {
            Log.i(appName, String.valueOf(message), t);
        }
        write(time + " " + message, t);
    }

    public synchronized void append(String text) {
        write(text, null);
    }

    public void write(String text, Throwable t) {
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.println(text);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            Log.e(appName, "cannot write " + file, e);
        }
    }
}
