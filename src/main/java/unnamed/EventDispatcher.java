package unnamed;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.List;

/**
 * The bus events of the publication list screens, applied to the rows of their list. filter
 * finds the rows of a publication id and adapter redraws the list, always on the main thread.
 * getDefault() is the greenrobot default bus.
 */
public class EventDispatcher extends EventBus {
    protected EventDispatcher() {
    }

    /**
     * Copies the download state of the event into the rows of that publication.
     */
    public static void dispatchDownload(DownloadInfo info, PublicationFilter filter, Activity activity, BaseAdapter adapter) {
        for (PublicationModel publication : filter.getPublicationsById(info.getDownloadId())) {
            publication.setStatusDownload(info.getStatus());
            publication.setProgressDownload(info.getDownloadedBytes());
            publication.setFileSize(info.getTotalBytes());
            publication.setTargetFilePath(info.getLocalPath());
        }
        refresh(activity, adapter);
    }

    public static void dispatchDownloadEvent(DownloadInfo info, PublicationFilter filter, Activity activity, BaseAdapter adapter) {
        dispatchDownload(info, filter, activity, adapter);
    }

    /**
     * Copies the stored state of the updated publication into its rows.
     */
    public static void dispatchDocumentUpdate(Activity activity, DocumentUpdateEvent event, PublicationFilter filter, BaseAdapter adapter) {
        PublicationModel updated = event.getPublication();
        if (updated != null) {
            for (PublicationModel publication : filter.getPublicationsById(updated.getId())) {
                publication.setStatusDownload(updated.getStatusDownload());
                publication.setFileSize(updated.getFileSize());
                publication.setTargetFilePath(updated.getTargetFilePath());
            }
        }
        refresh(activity, adapter);
    }

    /**
     * Prices depend on the saved subscriptions, so every row is drawn again.
     */
    public static void dispatchPriceUpdate(Activity activity, PriceUpdateEvent event, BaseAdapter adapter) {
        refresh(activity, adapter);
    }

    /**
     * Starts the download of the triggered publication when the list holds it; one download even
     * when the list holds it more than once.
     */
    public static void dispatchDownloadTrigger(DownloadTriggerEvent event, PublicationFilter filter, PublicationDownloadController controller, Activity activity) {
        List<PublicationModel> publications = filter.getPublicationsById(event.getPublicationId());
        if (!publications.isEmpty()) {
            DownloadManagerUtils.startDownloadFromTrigger(activity, publications.get(0), controller);
            GlobalApplication.setActivityFlag(true);
        }
    }

    public static void dispatchTrigger(DownloadTriggerEvent event, PublicationFilter filter, PublicationDownloadController controller, Activity activity) {
        dispatchDownloadTrigger(event, filter, controller, activity);
    }

    /**
     * The corrupt publication's record is already deleted, so its rows go back to not downloaded
     * (status -1), and the user is told once.
     */
    public static void dispatchContentCorrupt(ContentCorruptEvent event, PublicationFilter filter, BaseAdapter adapter, Activity activity) {
        PublicationModel corrupt = event.getPublication();
        if (corrupt != null) {
            List<PublicationModel> publications = filter.getPublicationsById(corrupt.getId());
            for (PublicationModel publication : publications) {
                publication.setStatusDownload(-1);
            }
            if (!publications.isEmpty()) {
                Toast.makeText(activity, GlobalApplication.getResources2().getString(R.string.content_corrupt), Toast.LENGTH_SHORT).show();
            }
        }
        refresh(activity, adapter);
    }

    private static void refresh(Activity activity, BaseAdapter adapter) {
        activity.runOnUiThread(adapter::notifyDataSetChanged);
    }
}
