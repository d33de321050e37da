package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.google.gson.Gson;

/**
 * The download actions of the publication screens, run through their PublicationDownloadController.
 */
public class DownloadManagerUtils {

    /**
     * Downloads need a signed-in user: without one the login dialog is shown, and the download
     * starts after the login (see handleLoginRequired).
     */
    public static void startDownload(Activity activity, PublicationModel publication,
                                     PublicationDownloadController controller, Gson parser) {
        if (!SessionStore.isLoggedIn()) {
            handleLoginRequired(activity, publication, parser);
            return;
        }
        controller.setActivity(activity);
        controller.downloadContent2(publication);
    }

    public static void startDownload(Activity activity, PublicationDownloadController controller,
                                     PublicationModel publication) {
        startDownload(activity, publication, controller, new Gson());
    }

    /**
     * Runs the download a DownloadTriggerEvent asks for once the login has finished.
     */
    public static void startDownloadFromTrigger(Activity activity, PublicationModel publication,
                                                PublicationDownloadController controller) {
        startDownload(activity, publication, controller, new Gson());
    }

    /**
     * Shows the login dialog with the publication as its push data. The login screen reads it
     * back and, once signed in, posts a DownloadTriggerEvent for it.
     */
    public static void handleLoginRequired(Activity activity, PublicationModel publication, Gson parser) {
        Bundle bundle = new Bundle();
        bundle.putString("push_data", parser.toJson(publication));
        AlertDialogManager.getInstance().showNeedLoginDialog(activity, bundle);
    }

    /**
     * Cancels the running download; the download service marks the record cancelled (-2).
     */
    public static void cancelDownload(Activity activity, PublicationDownloadController controller,
                                      PublicationModel publication) {
        controller.getDownloaderInstance().cancelDownload(publication.getId());
    }

    /**
     * Cancels the download and deletes what it has stored (PublicationDownloadController
     * .discardDownload), so the publication shows as not downloaded.
     */
    public static void deleteDownload(Activity activity, PublicationDownloadController controller,
                                      PublicationModel publication) {
        controller.getDownloaderInstance().cancelDownload(publication.getId());
        controller.discardDownload(publication);
    }

    public static String getPriceTag(PublicationModel publication) {
        return AppUtils3.formatPrice(publication.getPrice());
    }
}
