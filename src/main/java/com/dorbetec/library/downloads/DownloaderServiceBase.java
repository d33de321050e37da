/*
 * Started service that turns intents into calls on a download manager. onCreate asks the subclass
 * for the manager and for the class that start_download payloads are parsed into, and
 * onStartCommand passes an intent to handleIntent only once both exist. handleIntent reads an
 * action string, an integer id and a JSON string from the extras, then makes one manager call
 * chosen by the action. The service also stores itself in a static context field that other code
 * can read through getAppContext.
 */
package com.dorbetec.library.downloads;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.DebugLog;
import unnamed.DownloadManager;
import com.google.gson.Gson;

public abstract class DownloaderServiceBase extends Service {
    public DownloadManager downloader;
    /**
     * Target type Gson parses the start_download JSON into; set once in onCreate from
     * createServiceClass.
     */
    public Class serviceClass;

    public abstract DownloadManager createDownloader();

    public abstract Class createServiceClass();

    public Context getServiceContext() {
        return this;
    }

    /**
     * Holds whatever was last passed to setAppContext, which onCreate does with this service; null
     * until that happens.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void setAppContext(Context context) {
        appContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(getServiceContext());
        downloader = createDownloader();
        serviceClass = createServiceClass();
        DebugLog.traceObject(this, "Service created");
    }

    @Override
    public void onDestroy() {
        DebugLog.traceObject(this, "Service stopped");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which Android delivers on a sticky restart, or an intent arriving before
        // both fields are set, is skipped, and START_STICKY is still returned.
        if (intent != null && downloader != null && serviceClass != null) {
            handleIntent(intent);
            DebugLog.traceObject(this, "Service started");
        }

        return START_STICKY;
    }

    public void handleIntent(Intent intent) {
        // Returns here only when all three extras are missing; an intent with no action extra is
        // caught by the null check below.
        if (!intent.hasExtra("download_action") && !intent.hasExtra("download_id") && !intent.hasExtra("download_data")) {
            return;
        }

        String actionText = intent.getStringExtra("download_action");
        if (actionText == null) {
            return;
        }
        String taskData = intent.getStringExtra("download_data");
        // Falls back to -1 when there is no id extra, and the pause, cancel and remove actions
        // pass that value on unchanged.
        int taskId = intent.getIntExtra("download_id", -1);
        Gson jsonParser = new Gson();

        DebugLog.errorWithClassTag(this, "doStartAction >> " + actionText);

        // An action string that matches no case does nothing.
        switch (actionText) {
            case "start_download":
                // Gson builds an instance of serviceClass from the JSON text, and the manager
                // starts or resumes it.
                downloader.startOrResume(jsonParser.fromJson(taskData, serviceClass));
                break;

            case "pause_download":
                downloader.pauseTask(taskId);
                break;

            case "cancel_download":
                downloader.cancelTask(taskId);
                break;

            case "remove_download":
                downloader.removeTask(taskId);
                break;

            case "cancel_all_download":
                downloader.cancelAll();
                break;

            case "resume_all_download":
                downloader.resumeAll();
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients reach the service only through started intents.
        return null;
    }
}
