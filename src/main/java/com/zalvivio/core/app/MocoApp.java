/*
 * Application subclass that keeps the process's Application instance and base Context in static
 * fields for global lookup. attachBaseContext fills both, installing MultiDex along the way, so
 * the getters return null before the framework calls it; onCreate then inspects a stack frame.
 */
package com.zalvivio.core.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MocoApp extends Application {

    public static Context appContext;
    public static MocoApp instance;
    public static final Companion Companion = new Companion();

    public static MocoApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(this);
        // Stores base, not this Application, as appContext; the framework calls this before
        // onCreate, so appContext is set when onCreate reads it.
        Companion.callLogCaller(Companion, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logCallerMethod(appContext);
    }


    public void logCallerMethod(Context base) {

        Thread currentThread = Thread.currentThread();
        // Index 5 picks a frame several calls up; a stack with fewer than six frames would throw
        // ArrayIndexOutOfBoundsException.
        StackTraceElement stackTraceElement = currentThread.getStackTrace()[5];
        stackTraceElement.getMethodName();
    }


    public static final class Companion {
        public Companion() {
        }

        public final Context getAppContext() {
            return appContext;
        }

        public final void setAppContext(Context context) {
            appContext = context;
        }

        public static final void callLogCaller(Companion $this, Context base) {
            $this.setAppContext(base);
        }

    }

}
