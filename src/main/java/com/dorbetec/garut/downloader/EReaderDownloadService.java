/*
 * Runs publication downloads as an Android service and reports their progress. The base class is
 * given a PublicationDownloader and calls back through the onDownload methods, which show
 * notifications and track each download's last status in statusById. Finished downloads are looked
 * up again in the model repository and sent as an analytics event. Downloads still in status 3 are
 * retried: on create and on a retry intent, scheduleRetry posts a runnable on retryHandler that
 * polls connectivity, then either restarts the download or marks it failed and reports it through
 * enqueueDownload. A CancelDownloadEvent from the event bus stops any pending retry and reports
 * the download as cancelled.
 */
package com.dorbetec.garut.downloader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.library.downloads.DownloaderServiceBase;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.CancelDownloadEvent;
import unnamed.DebugLog;
import unnamed.DebugLogger;
import unnamed.DownloadInfo;
import unnamed.DownloadServiceManager;
import unnamed.Downloader;
import unnamed.EventBus;
import unnamed.FileUtils;
import unnamed.ModelBase;
import unnamed.ModelRepository;
import unnamed.Preferences;
import unnamed.PublicationDownloader;
import unnamed.PublicationNotifier;

public class EReaderDownloadService extends DownloaderServiceBase implements DownloadServiceManager.Listener {

    /**
     * Shows the start, pause, progress and finish notifications. It is set in onCreate and read
     * from the worker threads the callbacks start.
     */
    public PublicationNotifier downloadHelper;
    public DownloadServiceManager serviceHelper;
    /**
     * Holds the last status reported for each download id. Compound reads and writes are wrapped
     * in synchronized(statusById), which is the same lock the synchronized wrapper uses, so the
     * get followed by put in onDownloadUpdate cannot interleave with another callback.
     */
    public final Map<Integer, Integer> statusById = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /**
     * Keeps at most one pending retry runnable per publication id. scheduleRetry replaces and
     * cancels any earlier one, and onEvent and onDestroy remove them.
     */
    public final Map<Integer, Runnable> retryTasks = Collections.synchronizedMap(new HashMap<Integer, Runnable>());
    /**
     * Only incremented and logged by scheduleRetry. It starts at 1, so the first scheduled retry
     * logs 2.
     */
    public int retryCount = 1;
    /**
     * Created lazily by scheduleRetry with the no-argument Handler constructor, so it is bound to
     * the looper of the thread that first schedules a retry, the main thread when called from
     * onCreate or onStartCommand. It stays null until then, hence the null check in onDestroy.
     */
    public Handler retryHandler;

    @Override
    public Downloader createDownloader() {
        return new PublicationDownloader();
    }

    @Override
    public Class createServiceClass() {
        return PublicationModel.class;
    }

    /**
     * Copies the model's id, group id, status, target path, size, progress, last status update,
     * tag and URL into a DownloadInfo. It then runs the same background finish handling as a
     * completed download and posts the info on the event bus. onEvent and the retry runnable save
     * status -2 or -1 before calling this, so the analytics event reports that status.
     */
    public final void enqueueDownload(PublicationModel model) {
        final DownloadInfo info = new DownloadInfo();

        info.setDownloadId(model.getId());
        info.setReason(model.getGroupId());
        info.setStatus(model.getStatusDownload());
        info.setLocalPath(model.getTargetFilePath());
        info.setTotalBytes(model.getFileSize());
        info.setDownloadedBytes((int) model.getProgressDownload());
        info.setDescription(model.getLastStatusUpdate());
        info.setMediaType(model.getTag());
        info.setTitle(model.getUrl());

        // This work runs on its own thread, so the event bus post below can happen before the
        // notification and analytics work finish.
        onDownloadFinished(info);

        EventBus.getDefault().post(info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Retry runnables queued here run on the main looper only after onCreate returns. By then
        // downloadHelper and the event bus registration below are in place before any of them
        // reports a download.
        resumePendingDownloads();

        downloadHelper = new PublicationNotifier();
        serviceHelper = new DownloadServiceManager(getBaseContext(), EReaderDownloadService.class);
        serviceHelper.setListener(this);
        // Registers onEvent for CancelDownloadEvent and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (serviceHelper != null) {
            serviceHelper.shutdown();
        }
        if (retryHandler != null) {
            // A null token removes every pending callback and message on the handler, which stops
            // all retry chains at once.
            retryHandler.removeCallbacksAndMessages(null);
        }
        retryTasks.clear();
    }

    @Override
    public void onDownloadStarted(final DownloadInfo info) {
        // Each callback starts its own thread, so updates from successive callbacks can reach
        // statusById in any order.
        new Thread(() -> {
            downloadHelper.showStartNotification(info);

            synchronized (statusById) {
                statusById.put(info.getDownloadId(), info.getStatus());
            }
        }).start();
    }

    @Override
    public void onDownloadPaused(final DownloadInfo info) {
        new Thread(() -> {
            downloadHelper.showPausedNotification(info);

            synchronized (statusById) {
                statusById.put(info.getDownloadId(), info.getStatus());
            }
        }).start();
    }

    @Override
    public void onDownloadUpdate(final DownloadInfo info) {
        new Thread(() -> {
            synchronized (statusById) {
                // A non-zero status ends the progress path. Status 3 shows the paused notification
                // and keeps the id tracked; any other value shows the finish notification and
                // drops the id.
                if (info.getStatus() != 0) {
                    if (info.getStatus() == 3) {
                        downloadHelper.showPausedNotification(info);
                        statusById.put(info.getDownloadId(), info.getStatus());
                    } else {
                        downloadHelper.showFinishNotification(info);
                        statusById.remove(info.getDownloadId());
                    }
                    return;
                }

                // Only report progress for downloads whose last known status was not 0
                Integer status = statusById.get(info.getDownloadId());
                // Trace: after onDownloadStarted records status 2 for id 7, the first status-0
                // update shows progress and stores 0. Later status-0 updates find 0 and show
                // nothing until a start, pause or status-3 update records a non-zero value again.
                // An id that was never recorded returns null and is skipped.
                if (status != null && status != 0) {
                    downloadHelper.showProgressNotification(info);
                    statusById.put(info.getDownloadId(), info.getStatus());
                }
            }
        }).start();
    }

    @Override
    public void onDownloadFinished(final DownloadInfo info) {
        new Thread(() -> {
            downloadHelper.showFinishNotification(info);

            synchronized (statusById) {
                statusById.remove(info.getDownloadId());
            }

            // Re-reads the record by download id with query type 40, as elsewhere in this service,
            // so the event uses the status saved in the repository rather than the one in info. If
            // no record matches, no event is logged.
            PublicationModel model = (PublicationModel) ModelRepository.getInstance().querySingle(40, "id = ?", new String[]{String.valueOf(info.getDownloadId())}, "lastStatusUpdate ASC");

            if (model != null) {
                Map<String, String> params = new HashMap<>();
                params.put("edition_id", String.valueOf(model.getId()));
                params.put("file_size", String.valueOf(model.getFileSize()));
                String complete;
                // Example: a saved status of -2 gives "status_download_cancel", while an unlisted
                // value such as 2 is sent as the text "2".
                if (model.getStatusDownload() == -1) {
                    complete = "status_download_failed";
                } else if (model.getStatusDownload() == -2) {
                    complete = "status_download_cancel";
                } else if (model.getStatusDownload() == 4) {
                    complete = "status_download_finished";
                } else {
                    complete = String.valueOf(model.getStatusDownload());
                }
                params.put("is_complete", complete);
                // Only a flag of exactly 1 counts as true; 0 or any other value sends "false".
                params.put("is_recommendation", model.getRecommendationFlag() == 1 ? "true" : "false");

                DebugLog.info("S-LIME", "Analytics.ANALYTICS_DOWNLOAD_FINISHED");
                Analytics.logEvent("DOWNLOAD_FINISHED", params);

                // Set for every logged finish, whatever its outcome.
                Preferences.putBoolean2("IS_FINISH_DOWNLOAD", true);

                DebugLogger.log("EReaderDownloadService: " + complete);

                params.clear();
            }
        }).start();
    }

    @Override
    public void onDownloadStopped(DownloadInfo info) {
        // Stopped downloads are handled exactly like paused ones: the paused notification is shown
        // and the status is recorded.
        onDownloadPaused(info);
    }

    public void onEvent(CancelDownloadEvent event) {
        final PublicationModel model = event.getModel();

        // retryHandler is non-null whenever retryTasks has entries, because scheduleRetry creates
        // the handler before it stores a runnable.
        synchronized (retryTasks) {
            if (retryTasks.size() > 0) {
                DebugLog.traceClass(this, "Cancel retry id: " + model.getId());
                retryHandler.removeCallbacks(retryTasks.get(model.getId()));
                retryTasks.remove(model.getId());
            }
        }
        // Saved before enqueueDownload so that the finish handling reads -2 from the repository
        // and logs the download as cancelled.
        model.setStatusDownload(-2);
        ModelRepository.getInstance().updateRecord(model);
        enqueueDownload(model);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Acts only when both extras are present and the action is exactly "retry_download". The
        // base class still handles every intent, including these.
        if (intent != null && intent.hasExtra("retry_action") && intent.hasExtra("retry_id")) {
            String action = intent.getStringExtra("retry_action");
            int pubId = intent.getIntExtra("retry_id", 0);

            if (action.equals("retry_download")) {
                scheduleRetry(pubId);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        // Called when the system's time limit for this foreground service type runs out. The
        // service stops itself after the base class has handled the timeout.
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    /**
     * Starts a retry chain for one publication. The record is looked up once here, and the
     * runnable keeps that snapshot for every later check.
     */
    public final void scheduleRetry(final int pubId){
        this.retryCount++;
        DebugLog.traceObject(this, "doRetryAction: Current retried item count: " + retryCount);

        /* Look up the publication with this id that is still in status 3 */
        final ModelBase pendingModel = (ModelBase) ModelRepository.getInstance().querySingle(
                40,
                "id = ? AND status = ?",
                new String[]{String.valueOf(pubId), String.valueOf(3)},
                "lastStatusUpdate ASC");

        /* Check the network every 5 seconds, up to 60 times, then redownload or mark the download as failed */
        if (retryHandler == null) {
            retryHandler = new Handler();
        }
        Runnable retryRunnable = new Runnable() {


            // Counts runs of this runnable. Starting at 1 with the <= 60 test, it runs 61 times in
            // all while offline: the first immediately and 60 more 5000 ms apart, about 300
            // seconds before it gives up.
            public int attempts = 1;

            @Override
            public void run() {
                // If no record with this id was in status 3 when the retry was scheduled, the run
                // does nothing and the chain ends after the first run.
                if (pendingModel != null) {
                    if(AppUtils.isNetworkConnected(contextOf(EReaderDownloadService.this))){
                        DebugLog.traceClass(EReaderDownloadService.this, "Stop retrying download");
                        // Removes any queued copy of this runnable, so a connected check ends the
                        // chain.
                        getRetryHandler(EReaderDownloadService.this).removeCallbacks(this);
                        PublicationModel model = (PublicationModel) pendingModel;
                        // Compares the free space at the target path with the model's file size.
                        if(FileUtils.hasEnoughSpace(model.getTargetFilePath(), model.getFileSize())){
                            DebugLog.traceClass(EReaderDownloadService.this, "Redownloading >> " + model.getId());
                            // Hands the snapshot taken at scheduling time to the downloader.
                            getDownloader(EReaderDownloadService.this).startOrResume(pendingModel);
                        }else{
                            ((PublicationModel) pendingModel).setStatusDownload(-1);
                            // Marks the download failed (-1), saves it, deletes the target file
                            // and reports it. These are the same steps used below when the network
                            // never returns.
                            ModelRepository.getInstance().updateRecord(pendingModel);

                            FileUtils.deleteFile(((PublicationModel) pendingModel).getTargetFilePath(), false);
                            enqueueModel(EReaderDownloadService.this, (PublicationModel) pendingModel);
                        }
                    }else {
                        if(attempts <= 60){
                            DebugLog.traceClass(EReaderDownloadService.this, "Retrying download: " + attempts);
                            getRetryHandler(EReaderDownloadService.this).postDelayed(this, 5000);
                            attempts++;
                        }else {
                            DebugLog.traceClass(EReaderDownloadService.this, "Stop retrying download");
                            getRetryHandler(EReaderDownloadService.this).removeCallbacks(this);
                            ((PublicationModel) pendingModel).setStatusDownload(-1);
                            ModelRepository.getInstance().updateRecord(pendingModel);
                            FileUtils.deleteFile(((PublicationModel) pendingModel).getTargetFilePath(), false);
                            enqueueModel(EReaderDownloadService.this, (PublicationModel) pendingModel);
                        }
                    }
                }
            }
        };

        // The first check is posted without delay, so it runs on the handler's next turn rather
        // than inside this call.
        retryHandler.post(retryRunnable);

        synchronized (retryTasks){
            // Replacing the map entry and removing the old runnable from the queue keeps at most
            // one live chain per publication id when a retry is scheduled again.
            Runnable previous = retryTasks.put(pubId, retryRunnable);
            if (previous != null) {
                retryHandler.removeCallbacks(previous);
            }
        }
    }

    /**
     * Schedules one retry chain for each publication still in status 3, ordered by last status
     * update with the oldest first, and each one also bumps retryCount. A null result schedules
     * nothing.
     */
    public final void resumePendingDownloads(){
        List<ModelBase> pendingModels = (List) ModelRepository.getInstance().queryList(40,
                "status = ?",
                new String[]{String.valueOf(3)},
                "lastStatusUpdate ASC");

        if(pendingModels != null){
            for(ModelBase model: pendingModels){
                PublicationModel publication = (PublicationModel) model;
                scheduleRetry(publication.getId());
            }
        }
    }

    /**
     * Static accessors that the anonymous retry runnable uses to reach the service's members.
     */
    public static void enqueueModel(EReaderDownloadService service, PublicationModel model) {
        service.enqueueDownload(model);
    }

    public static Context contextOf(EReaderDownloadService service) {
        return service.getServiceContext();
    }

    public static Downloader getDownloader(EReaderDownloadService service) {
        // Returns the base class's downloader field cast to Downloader.
        return (Downloader) service.downloader;
    }

    public static Handler getRetryHandler(EReaderDownloadService service) {
        return service.retryHandler;
    }
}
