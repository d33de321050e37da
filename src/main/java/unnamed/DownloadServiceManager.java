package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorbetec.garut.model.PublicationModel;
import com.google.gson.Gson;

import java.util.List;

/**
 * Client of a download service (a DownloaderServiceBase such as EReaderDownloadService). It sends the
 * service its download actions as start intents, and hands the state changes that the service's
 * transfers report (publish) to its listener on the main thread while it is registered on the
 * EventBus: the service's own Listener from setListener on, a controller's DownloadEventListener
 * from start on, in both cases until stop or shutdown.
 */
public class DownloadServiceManager {
    public static final int STARTED = 0;
    public static final int UPDATED = 1;
    public static final int PAUSED = 2;
    public static final int FINISHED = 3;

    /**
     * The callbacks of the download service itself. The transfers report no stop of their own, so
     * onDownloadStopped is not called from here.
     */
    public interface Listener {
        void onDownloadStarted(DownloadInfo info);

        void onDownloadPaused(DownloadInfo info);

        void onDownloadUpdate(DownloadInfo info);

        void onDownloadFinished(DownloadInfo info);

        void onDownloadStopped(DownloadInfo info);
    }

    /**
     * One state change of one download: kind is STARTED, UPDATED, PAUSED or FINISHED.
     */
    public static class TransferEvent {
        public final int kind;
        public final DownloadInfo info;

        public TransferEvent(int kind, DownloadInfo info) {
            this.kind = kind;
            this.info = info;
        }
    }

    public final Context context;
    public final Class serviceClass;
    public Listener listener;
    public DownloadEventListener eventListener;

    public DownloadServiceManager(Context context, Class serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /**
     * Reports a state change to every registered manager, and the DownloadInfo itself to the screens
     * listening on the EventBus.
     */
    public static void publish(int kind, DownloadInfo info) {
        EventBus.getDefault().post(new TransferEvent(kind, info));
        EventBus.getDefault().post(info);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        register();
    }

    public void setListener(DownloadEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Starts the service, which restores its saved downloads, and relays its events.
     */
    public void start() {
        register();
        context.startService(new Intent(context, serviceClass));
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void shutdown() {
        stop();
        listener = null;
        eventListener = null;
    }

    public final void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void enqueue(PublicationModel publication) {
        send(new Intent(context, serviceClass)
                .putExtra("download_action", "start_download")
                .putExtra("download_data", new Gson().toJson(publication)));
    }

    /**
     * Starts or resumes the download of a stored record.
     */
    public void startDownload(int id) {
        Object publication = ModelRepository.getInstance().querySingle(40, "id = ?", new String[]{String.valueOf(id)}, null);
        if (publication != null) {
            enqueue((PublicationModel) publication);
        }
    }

    /**
     * Pauses a download; startDownload resumes it.
     */
    public void stopDownload(int id) {
        sendAction("pause_download", id);
    }

    public void cancelDownload(int id) {
        sendAction("cancel_download", id);
    }

    /**
     * Takes an ended download off the service's queue.
     */
    public void removeDownload(int id) {
        sendAction("remove_download", id);
    }

    /**
     * Pauses every stored download that is under way (0) or waiting (1).
     */
    public void pauseAll() {
        List<Object> running = ModelRepository.getInstance().queryList(40, "status = ? OR status = ?",
                new String[]{String.valueOf(0), String.valueOf(1)}, null);
        if (running != null) {
            for (Object publication : running) {
                stopDownload(((PublicationModel) publication).getId());
            }
        }
    }

    public void resumeAll() {
        send(new Intent(context, serviceClass).putExtra("download_action", "resume_all_download"));
    }

    /**
     * Has the service retry a download that waits for a connection (status 3).
     */
    public void retryDownload(int id) {
        send(new Intent(context, serviceClass)
                .putExtra("retry_action", "retry_download")
                .putExtra("retry_id", id));
    }

    public final void sendAction(String action, int id) {
        send(new Intent(context, serviceClass)
                .putExtra("download_action", action)
                .putExtra("download_id", id));
    }

    public final void send(Intent intent) {
        context.startService(intent);
    }

    /**
     * The service gets each kind as it is. A DownloadEventListener gets progress and finished
     * downloads as onDownloadEvent, a download waiting for a connection (3) or failed as onError,
     * and pauses as onPaused.
     */
    public void onEventMainThread(TransferEvent event) {
        DownloadInfo info = event.info;
        if (listener != null) {
            switch (event.kind) {
                case STARTED:
                    listener.onDownloadStarted(info);
                    break;
                case UPDATED:
                    listener.onDownloadUpdate(info);
                    break;
                case PAUSED:
                    listener.onDownloadPaused(info);
                    break;
                case FINISHED:
                    listener.onDownloadFinished(info);
                    break;
            }
        }
        if (eventListener != null) {
            switch (event.kind) {
                case PAUSED:
                    eventListener.onPaused(info);
                    break;
                default:
                    if (info.getStatus() == 3 || info.getStatus() == -1) {
                        eventListener.onError(info);
                    } else {
                        eventListener.onDownloadEvent(info);
                    }
            }
        }
    }
}
