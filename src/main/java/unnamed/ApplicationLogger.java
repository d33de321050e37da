/*
 * Routes every log call through DebugLogger.Tree into Bootstrapper objects cached by name. log
 * hands the message and throwable to the logger named "SLime", so every call lands in that one
 * logger. getLogger returns the cached Bootstrapper for a name, or builds one through createLogger
 * and stores it in loggers. A new logger starts with setEnabled(false) and gets a header of
 * process ids and clock readings appended.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.HashMap;

public class ApplicationLogger extends DebugLogger.Tree {
  public Context context;
  /**
   * Keyed by the name passed to getLogger and filled only there, so each name maps to exactly one
   * Bootstrapper for the life of this object.
   */
  public HashMap<String, Bootstrapper> loggers;
  public boolean debuggable;

  public ApplicationLogger(Context context, boolean debuggable) {
    this.context = context;
    loggers = new HashMap<>();
    this.debuggable = debuggable;
  }


  @Override
  public void log(int priority, String tag, String message, Throwable t) {
    Bootstrapper logger = getLogger("SLime");
    logger.record(message, t);

  }

  /**
   * The first call for a name creates and stores the logger, and later calls return that same
   * instance.
   */
  public final Bootstrapper getLogger(String appName) {
    Bootstrapper logger = loggers.get(appName);
    if (logger == null) {
      logger = createLogger(appName);
      loggers.put(appName, logger);
    }
    return logger;
  }

  public final Bootstrapper createLogger(String appName) {
    Bootstrapper logger = new Bootstrapper(context, appName);
    logger.setEnabled(false);
    // formatElapsedTime takes seconds, the clocks report milliseconds
    logger.append("[application]\n"
        + "onCreate called with\n"
        + "[pid] = " + android.os.Process.myPid() + "\n"
        + "[tid] = " + android.os.Process.myTid() + "\n"
        + "[uid] = " + android.os.Process.myUid() + "\n"
        + "[Application Elapsed CPU Time] = " + DateUtils.formatElapsedTime(android.os.Process.getElapsedCpuTime() / 1000) + "\n"
        + "[Device Elapsed Real Time] = " + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000) + "\n"
        + "[Device Up Time] = " + DateUtils.formatElapsedTime(SystemClock.uptimeMillis() / 1000));
    return logger;
  }

}
