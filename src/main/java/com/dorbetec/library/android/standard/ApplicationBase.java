/*
 * Application base that publishes itself as a static context and, in onCreate, wraps the process's
 * default uncaught-exception handler. Every uncaught exception is printed and sent to the crash
 * reporter before the previous handler gets it.
 */
package com.dorbetec.library.android.standard;

import android.content.Context;

import unnamed.CrashReporter;

public class ApplicationBase extends com.dorbetec.library.android.standard.data.ApplicationBase {

    public static Context standardContext;

    /**
     * A static method, so it hides rather than overrides the parent's setContext. Both static
     * fields end up set, because the parent's onCreate calls its own version.
     */
    public static void setContext(Context context) {
        standardContext = context;
    }

    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        setContext(this);
        // Captured before replacement so the wrapper can pass each exception on, keeping whatever
        // the earlier handler did.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                CrashReporter.getInstance(ApplicationBase.this).report(ex);
                defaultExceptionHandler.uncaughtException(thread, ex);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
    }
}
