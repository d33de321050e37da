/*
 * Drives a publication download from the user's request to the download service: it checks
 * storage, file size and wifi rules, asks the API for a download URL, decrypts the returned
 * password, stores the publication and enqueues it on a DownloadServiceManager client. The success
 * and failure callbacks turn HTTP kinds and server result codes into messages, and each logs one
 * DOWNLOAD_REQUEST analytics event from a parameter map built before the call. Every path reads
 * the shared host activity field, and many finish it when it is a PageReaderActivity. The
 * controller also relays service events, restores stored status onto lists and syncs download
 * history with .sld files.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteConstraintException;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.dorbetec.garut.LoginActivity;
import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut._PageReaderActivity;
import com.dorbetec.garut.downloader.EReaderDownloadService;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.response.DownloadErrorResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.UrlDownloadResponse;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.utility.PubUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as the listener of the DownloadServiceManager that a constructor creates, so
 * the service reports download events back here; the downloader stays null when a constructor is
 * told no downloader is needed.
 */
public class PublicationDownloadController extends BaseController
        implements DownloadEventListener {

    /**
     * Supplies resources, dialogs, toasts and notifications. setActivity can replace it, and
     * several paths finish it when it is a PageReaderActivity.
     */
    public Activity activity;
    /**
     * Null when the controller is built with isDownloaderNeeded false; release checks for that
     * case before shutting down.
     */
    public DownloadServiceManager downloader;

    /**
     * Shared by every controller because it is static; requestDownloadUrl sends it as the
     * download_click_notif analytics parameter. setDownloadClickNotif can raise it but never lower
     * it.
     */
    public static boolean downloadClickNotif = false;

    /**
     * Binds the service client to the activity itself as its context, and only when
     * isDownloaderNeeded is true.
     */
    public PublicationDownloadController(Activity activity,
                                         boolean isDownloaderNeeded) {

        this.activity = activity;
        if (isDownloaderNeeded) {
            downloader = new DownloadServiceManager(activity,
                    EReaderDownloadService.class);
            downloader.setListener(this);
        }
    }

    /**
     * Same as the two-argument form, then raises the shared downloadClickNotif flag when the
     * argument is true; a false argument leaves the flag as it is.
     */
    public PublicationDownloadController(Activity activity,
                                         boolean isDownloaderNeeded, boolean downloadClickNotif) {

        this.activity = activity;
        if (isDownloaderNeeded) {
            downloader = new DownloadServiceManager(activity,
                    EReaderDownloadService.class);
            downloader.setListener(this);
        }
        setDownloadClickNotif(downloadClickNotif);
    }

    /**
     * Always creates a downloader, bound to the application context instead of the activity.
     */
    public PublicationDownloadController(Activity activity) {

        this.activity = activity;
        downloader = new DownloadServiceManager(activity.getApplicationContext(),
                EReaderDownloadService.class);
        downloader.setListener(this);

    }

    /**
     * Later calls, including API callbacks still pending, read this field when they run, so a
     * replacement also changes which activity they show messages on or finish.
     */
    public void setActivity(Activity activity) {

        this.activity = activity;
    }

    /**
     * Static, so a call through any controller changes the flag for all of them.
     */
    public static void setDownloadClickNotif(boolean downloadClickNotif) {

        // once the flag is true it stays true
        if (!PublicationDownloadController.downloadClickNotif) {
            PublicationDownloadController.downloadClickNotif = downloadClickNotif;
        }
    }

    /**
     * Passes the caller's callback straight to the API; unlike requestDownloadUrl it stores
     * nothing, logs no analytics and enqueues nothing.
     */
    public void fetchDownloadUrl(PublicationModel publication,
                                 retrofit.Callback<UrlDownloadResponse> callback) {
        getApiService().getDownload2(
                publication.getId(),callback);
    }

    @Override
    public void onDownloadEvent(DownloadInfo info) {
        // handleEvent is final and has an empty body, so general download events cause no action
        // here.
        this.handleEvent(info);
    }

    public final void handleEvent(DownloadInfo info) {
    }

    @Override
    public void onError(DownloadInfo info) {
        // Status 0 is ignored; status 3 shows a short connection-failure toast on the host
        // activity, and any other status only traces its text.
        if (info.getStatus() != 0) {
            if (info.getStatus() == 3) {
                Toast.makeText(
                        getHostActivity(),
                        getHostActivity()
                                .getResources()
                                .getString(
                                        R.string.failed_connect_server_download),
                        Toast.LENGTH_SHORT).show();
            } else {
                DebugLog.traceObject(this, info.getStatusText());
            }
        }

    }

    @Override
    public void onDownloadStopped(DownloadInfo info) {

    }

    @Override
    public void onPaused(DownloadInfo info) {
        DebugLog.traceObject(this, "onPause");
    }

    @Override
    public void onPausedNoConnection(DownloadInfo info) {

        // Reacts to a pause caused by lack of connection by stopping and then starting the same
        // download id on the service client, in that order.
        DebugLog.traceObject(this, "onPausedNoConnection");
        getDownloaderInstance().stopDownload(info.getDownloadId());
        getDownloaderInstance().startDownload(info.getDownloadId());

    }

    public Activity getHostActivity() {

        return this.activity;
    }

    public DownloadServiceManager getDownloaderInstance() {

        return this.downloader;
    }

    /**
     * Asks the API for the publication's download URL; when the result code is 0 it fills the URL,
     * hash and decrypted password into the model, saves it and enqueues it. Each outcome logs one
     * DOWNLOAD_REQUEST analytics event built from the map below.
     */
    public final void requestDownloadUrl(final PublicationModel publication) {

        // A reader host first discards the existing local copy (status -1, content removed) before
        // asking again.
        if (activity instanceof PageReaderActivity) {
            this.discardDownload(publication);
        }

        // Both callbacks capture this map; each one adds a status entry where its branch sets one,
        // logs the map, then clears it.
        final Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("edition_id",
                String.valueOf(publication.getId()));
        // A recommendation flag of 1 becomes "true"; any other value, including 0, becomes
        // "false".
        parameter.put("is_recommendation", publication
                .getRecommendationFlag() == 1 ? "true" : "false");
        parameter.put("file_size",
                String.valueOf(publication.getFileSize()));
        parameter.put("download_click_notif",
                String.valueOf(downloadClickNotif));
        // Only the id goes to the API; the parameter map is used only for the analytics event.
        getApiService().getDownload2(
                publication.getId(),new Callback<UrlDownloadResponse>() {

                    @Override
                    public void success(UrlDownloadResponse identity,
                                        Response response) {

                        DebugLog.info("PublicationController",
                                "getDownload() success -> "
                                        + response.getStatus() + " data : "
                                        + identity);
                        DebugLog.info("PublicationController",
                                "getDownload() success continued...");
                        // A non-200 status or a missing body counts as failure, reported with the
                        // HTTP status as the message, e.g. "404".
                        if (response.getStatus() != 200 || identity == null) {
                            parameter.put("status",
                                    "start_download failed : "
                                            + String.valueOf(response.getStatus()));
                            onDownloadFailed(publication, response.getStatus() + "");
                        } else {

                            // Only result code 0 is a success; any other code goes to
                            // onDownloadFailed with the HTTP status text, which on this branch is
                            // always "200".
                            switch (identity.getResultCode()) {

                                case 0:

                                    publication.setUrl(identity.getData()
                                            .getContentLocation().getUrl());

                                    publication.setFileHash(identity
                                            .getData().getContentLocation()
                                            .getFileSha1Hash());
                                    String encodedPass = identity.getData()
                                            .getPassword();
                                    // The decryption key is the AppUtils.md5Hex digest of the
                                    // stored user email, the first user identifier and a unique
                                    // string, joined in that order, so all three must be unchanged
                                    // to derive the same key.
                                    String uidIoe = AppUtils.md5Hex(PreferenceStore.getString2("user_email")+ AppUtils2.getUserIdentifier(GlobalApplication.getAppContext())[0]+ _PageReaderActivity.getUniqueString());
                                    // The key must be set on the singleton before decrypt runs.
                                    CryptoManager.getInstance().setKey(uidIoe);
                                    // Fetches the instance with the application context and
                                    // decrypts the password sent by the server.
                                    String decodedPass = CryptoManager.getInstance(
                                            GlobalApplication.getAppContext().getApplicationContext()).decrypt(
                                            encodedPass);

                                    publication.setPassword(decodedPass);
                                    parameter
                                            .put("status",
                                                    "start_download success");
                                    // Status 1 is set before the insert, so the stored row carries
                                    // it.
                                    publication
                                            .setStatusDownload(1);

                                    // A constraint violation means a row for this publication
                                    // already exists; it is only traced and the existing row is
                                    // left unchanged, so a repeated request still enqueues the
                                    // download.
                                    try {
                                        ModelRepository.getInstance().insertRecord(
                                                publication);
                                    } catch (SQLiteConstraintException e) {
                                        DebugLog.traceObject("PublicationController",
                                                "Content has been inside db");
                                    }
                                    // Enqueues the filled-in model on this controller's
                                    // downloader.
                                    getDownloader(
                                            PublicationDownloadController.this)
                                            .enqueue(publication);
                                    // Cancels every notification posted by the app, not only those
                                    // of this publication.
                                    clearNotifications();
                                    new SubscriptionStatusChecker(
                                            getActivity(PublicationDownloadController.this))
                                            .checkSubscription(false);
                                    GlobalApplication.setActivityFlag(false);
                                    // A login screen host is closed once the download has been
                                    // queued.
                                    if (getActivity(PublicationDownloadController.this) instanceof LoginActivity) {
                                        getActivity(PublicationDownloadController.this).finish();
                                    }

                                    break;
                                default:
                                    onDownloadFailed(publication, response.getStatus() + "");
                            }
                        }

                        // Reached for every outcome of the success callback. On the branch where
                        // the result code is not 0, no status entry is set, so the event carries
                        // only the four request fields.
                        DebugLog.info("PublicationController",
                                "Analytics.ANALYTICS_DOWNLOAD_REQUEST");
                        Analytics.logEvent(
                                "DOWNLOAD_REQUEST", parameter);
                        // Cleared after logging, so the map carries nothing into later use.
                        parameter.clear();
                        // A reader host that is not already finishing is closed after the attempt,
                        // whatever the result.
                        if (getActivity(PublicationDownloadController.this) instanceof PageReaderActivity && !((Activity) getActivity(PublicationDownloadController.this)).isFinishing()) {
                            ((Activity) getActivity(PublicationDownloadController.this)).finish();
                        }

                    }

                    // Handles transport and HTTP errors: notifications are cleared first, then the
                    // error is sorted into session, network or server cases.
                    @Override
                    public void failure(RetrofitError retrofitError) {

                        DebugLog.info("PublicationController",
                                "getDownload() failure");
                        DebugLog.info("PublicationController",
                                "Retrofit Failure getDownload() ->"
                                        + retrofitError);
                        clearNotifications();

                        // A null error skips the sorting; the reader-close and analytics steps
                        // below still run, with no status entry.
                        if (retrofitError != null) {

                            // Matches only the UNEXPECTED kind with a message of exactly "INVALID
                            // SESSION" or "LOGIN REQUIRED"; the publication is handed to the login
                            // handler.
                            if (retrofitError.getKind().equals(RetrofitError.Kind.UNEXPECTED)
                                    && ("INVALID SESSION".equals(retrofitError.getMessage()) || "LOGIN REQUIRED".equals(retrofitError.getMessage()))) {
                                DebugLog.info("PublicationController",
                                        "getDownload() failure UNEXPECTED");
                                parameter
                                        .put("status",
                                                "start_download failed"
                                                        + " : invalid session od login required");
                                DownloadManagerUtils.handleLoginRequired(getActivity(PublicationDownloadController.this),
                                        publication, new Gson());
                            } else if (retrofitError.getKind() == RetrofitError.Kind.NETWORK || (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 502)) {
                                // Reached for NETWORK errors or an HTTP 502 response: reports
                                // failure with the connection message and shows a short toast.
                                DebugLog.info("PublicationController",
                                        "getDownload() failure starting_download == false");
                                parameter
                                        .put("status",
                                                "start_download failed"
                                                        + " : network error");
                                onDownloadFailed(publication, getHostActivity()
                                        .getResources().getString(
                                                R.string.failed_connect_server_download));
                                Toast.makeText(
                                        getActivity(PublicationDownloadController.this),
                                        getActivity(PublicationDownloadController.this)
                                                .getResources().getString(
                                                R.string.failed_connect_server_download),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Any other error, e.g. an HTTP 500 or a conversion failure, is
                                // first reported as a server error; then the body is read for a
                                // result code.
                                DebugLog.info("PublicationController",
                                        "getDownload() failure isNetworkError");
                                onDownloadFailed(publication, getHostActivity()
                                        .getResources().getString(
                                                R.string.error_server_download));
                                RestErrorResponse errorResponse = null;
                                // If the body cannot be read as RestErrorResponse, the raw text is
                                // logged instead and stored as the status sent by the analytics
                                // log below.
                                try {
                                    errorResponse = (RestErrorResponse) retrofitError
                                            .getBodyAs(RestErrorResponse.class);
                                } catch (RuntimeException e) {
                                    String errorResponseRaw = (String) retrofitError
                                            .getBodyAs(String.class);
                                    DebugLog.error("PublicationController",
                                            "getDownload() failure "
                                                    + errorResponseRaw);
                                    parameter
                                            .put("status",
                                                    "start_download failed"
                                                            + " : "
                                                            + errorResponseRaw);
                                }
                                // A null errorResponse, as after a parse failure, skips the
                                // result-code handling and keeps whatever status the catch stored,
                                // or none.
                                if (errorResponse != null) switch (errorResponse.getResultCode()) {
                                    case 20200:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " RESULT_DOWNLOAD_PUBLICATION_NOT_ALLOWED");
                                        // Two status entries are written in turn under the same
                                        // key, so the second one, with the IS_PAYMENT_ENABLED
                                        // prefix, is the one logged.
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : "
                                                                + getHostActivity()
                                                                .getString(
                                                                        R.string.result_code_20200));
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " IS_PAYMENT_ENABLED");
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " with ID = "
                                                        + publication.getId());
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : IS_PAYMENT_ENABLED && "
                                                                + getHostActivity()
                                                                .getString(
                                                                        R.string.result_code_20200));

                                        // Shows the user the message that the notification manager
                                        // maps to this result code.
                                        ErrorNotificationManager
                                                .showResultCodeError(
                                                        errorResponse
                                                                .getResultCode(),
                                                        getActivity(PublicationDownloadController.this));
                                        break;
                                    case 20209:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " RESULT_DOWNLOAD_NOT_AVAILABLE");
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : "
                                                                + getHostActivity()
                                                                .getString(
                                                                        R.string.result_code_20209));
                                        ErrorNotificationManager
                                                .showResultCodeError(
                                                        errorResponse
                                                                .getResultCode(),
                                                        getActivity(PublicationDownloadController.this));
                                        break;
                                    case 20010:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " RESULT_LOGIN_IS_NEEDED");
                                        // Code 20010 only records the status; no message is shown
                                        // to the user here.
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : need auth login");
                                        break;
                                    case 20208:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " RESULT_DOWNLOAD_EXPIRED_PROMO");
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : "
                                                                + getHostActivity()
                                                                .getString(
                                                                        R.string.result_code_20208));
                                        ErrorNotificationManager
                                                .showResultCodeError(
                                                        errorResponse
                                                                .getResultCode(),
                                                        getActivity(PublicationDownloadController.this));
                                        break;
                                    case 20207:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " RESULT_DOWNLOAD_EMPTY_PROMO");
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : "
                                                                + getHostActivity()
                                                                .getString(
                                                                        R.string.result_code_20207));
                                        ErrorNotificationManager
                                                .showResultCodeError(
                                                        errorResponse
                                                                .getResultCode(),
                                                        getActivity(PublicationDownloadController.this));
                                        break;
                                    case 30055:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure "
                                                        + errorResponse
                                                        .getResultCode()
                                                        + " MUST_UPDATE_TO_DOWNLOAD");
                                        // Code 30055 shows the whole Retrofit error instead of a
                                        // result-code message and sets no status entry.
                                        ErrorNotificationManager
                                                .showRetrofitError(
                                                        retrofitError,
                                                        getActivity(PublicationDownloadController.this));
                                        break;
                                    default:
                                        DebugLog.info(
                                                "PublicationController",
                                                "getDownload() failure starting_download == false");
                                        parameter
                                                .put("status",
                                                        "start_download failed"
                                                                + " : network error");
                                        // Unknown codes are treated like a network failure, so
                                        // onDownloadFailed runs a second time, now with the
                                        // connection message, after the earlier call with the
                                        // server message; a toast follows.
                                        onDownloadFailed(
                                                publication,
                                                getHostActivity()
                                                        .getResources()
                                                        .getString(
                                                                R.string.failed_connect_server_download));
                                        Toast.makeText(
                                                getActivity(PublicationDownloadController.this),
                                                getActivity(PublicationDownloadController.this)
                                                        .getResources()
                                                        .getString(
                                                                R.string.failed_connect_server_download),
                                                Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // A reader host is finished after every failure path.
                        if (getActivity(PublicationDownloadController.this) instanceof PageReaderActivity && !((Activity) getActivity(PublicationDownloadController.this)).isFinishing()) {
                            ((Activity) getActivity(PublicationDownloadController.this)).finish();
                        }

                        // Runs once per failure, after the reader host is closed, with whatever
                        // status the branches left.
                        DebugLog.info("PublicationController",
                                "Analytics.ANALYTICS_DOWNLOAD_REQUEST");
                        Analytics.logEvent(
                                "DOWNLOAD_REQUEST", parameter);
                        parameter.clear();
                    }
                });
    }

    public void clearNotifications() {

        // Uses the host activity as the context to cancel all of the app's notifications;
        // onDownloadFailed and both API callbacks call this.
        NotificationManagerCompat
                .from(activity).cancelAll();
    }

    /**
     * True when wifi-only mode is off, or when it is on and wifi is connected; e.g. wifi-only mode
     * on with only mobile data gives false.
     */
    public final boolean isNetworkAllowed() {

        boolean bo = false;
        boolean temp = false;

        if (PreferenceStore.getBoolean2("wifi_only_mode")) {
            if (AppUtils.isWifiConnected(activity)) {
                bo = true;
            }

        } else {
            temp = true;
        }

        // temp is true exactly when wifi-only mode is off, so the result equals not wifi-only, or
        // wifi connected.
        if (temp) {
            bo = temp;
        }
        return bo;
    }

    public final void discardDownload(PublicationModel publication) {

        // Status -1 and an empty last-read are written to the store before any content is removed.
        publication.setStatusDownload(-1);
        publication.setLastRead(null);
        ModelRepository.getInstance().updateRecord(publication);
        // Only the first category is checked: id 4 removes content through PubUtils, any other id
        // deletes the single target file; an empty category list throws IndexOutOfBoundsException.
        if (((Categories) publication.getCategories().get(0)).getId() == 4) {
            PubUtils.deleteContent(publication);
        } else {
            FileUtils.deleteFile(publication.getTargetFilePath(), false);
        }
    }

    /**
     * Starts a user download: prepares a target path, asks for confirmation before a large
     * download off wifi, then either calls requestDownloadUrl or aborts and explains why.
     */
    public void downloadContent2(final PublicationModel publication) {
        DebugLog.info("PublicationController", "downloadContent()");

        String filename = FileUtils.ensureDirAndBuildPath(
                ".sld", publication.getId(),
                publication.getFileSize());
        // An empty path means no target file could be prepared; a storage error is shown, the
        // download is aborted and the activity flag is cleared.
        if (filename.isEmpty()) {
            AlertDialogManager.getInstance().showStorageError(
                    getHostActivity());
            onDownloadAborted(publication);
            GlobalApplication.setActivityFlag(false);
        } else {
            publication.setTargetFilePath(filename);
            // The dialog appears only when all three hold: size at or above the
            // file_size_limit_network integer, no wifi, and download_exceed not set; e.g. a file
            // exactly at the limit on mobile data with download_exceed false shows it.
            if (publication.getFileSize() >= getHostActivity().getResources()
                    .getInteger(R.integer.file_size_limit_network)
                    && !AppUtils.isWifiConnected(activity)
                    && !PreferenceStore.getBoolean2("download_exceed")) {
                DebugLog.info(
                        "PublicationController",
                        "downloadContent() -> publication.getFileSize() >= getActivity().getResources().getInteger(R.integer.file_size_limit_network)");
                // Built from the confirmation layout; the checkbox and both buttons are looked up
                // by id in that layout.
                final Dialog dialog = AppUtils2.createDialog(activity,
                        R.layout.dialog_download_confirmation, true);
                final CheckBox checkBox = (CheckBox) dialog
                        .findViewById(R.id.dialog_download_confirm_cb);
                Button ok = (Button) dialog
                        .findViewById(R.id.dialog_download_confirm_ok);
                Button cancel = (Button) dialog
                        .findViewById(R.id.dialog_download_confirm_cancel);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The checkbox value is saved on every confirm, so ticking it skips this
                        // dialog for later large downloads off wifi.
                        if (checkBox.isChecked()) {
                            PreferenceStore.putBoolean2("download_exceed", Boolean.TRUE);
                        } else {
                            PreferenceStore.putBoolean2("download_exceed", Boolean.FALSE);
                        }
                        // Even after confirming, wifi-only mode still blocks the request, because
                        // the dialog only appears when wifi is down.
                        if (isNetworkAllowed()) {
                            requestDownloadUrl(publication);
                        } else {
                            onDownloadAborted(publication);
                            // Eligible devices get a plain wifi-only dialog; others get the
                            // download error for result code 20204.
                            if (PreferenceStore.getBoolean2("is_device_eligible")) {
                                AppUtils2.createCommonDialog(getActivity(PublicationDownloadController.this), "modeOK", "Error Download",
                                        getHostActivity().getResources().getString(R.string.dowload_wifi_only),
                                        true).show();
                            } else {
                                DownloadErrorResponse errorResponse = new DownloadErrorResponse();
                                errorResponse
                                        .setResultCode(20204);
                                ErrorNotificationManager.showDownloadError(
                                        getActivity(PublicationDownloadController.this),
                                        errorResponse);
                            }
                            if (getActivity(PublicationDownloadController.this) instanceof PageReaderActivity && !((Activity) getActivity(PublicationDownloadController.this)).isFinishing()) {
                                ((Activity) getActivity(PublicationDownloadController.this)).finish();
                            }
                        }
                        dialog.dismiss();
                    }

                });
                // Cancelling aborts the download, dismisses the dialog and closes a reader host;
                // status -2 is set first except in the case the existing comment names.
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // a publication with status 4 keeps its status
                        if (publication.getStatusDownload() != 4) {
                            publication
                                    .setStatusDownload(-2);
                        }
                        onDownloadAborted(publication);
                        dialog.dismiss();
                        if (getActivity(PublicationDownloadController.this) instanceof PageReaderActivity && !((Activity) getActivity(PublicationDownloadController.this)).isFinishing()) {
                            ((Activity) getActivity(PublicationDownloadController.this)).finish();
                        }
                    }
                });
                // The request continues only from the OK handler; this method returns right after
                // showing the dialog.
                dialog.show();
            } else if (isNetworkAllowed()) {
                // Small files, a wifi connection or a saved download_exceed skip the dialog and go
                // straight to the request when the network is allowed.
                DebugLog.info("PublicationController",
                        "downloadContent() -> ELSE getDownloadUrl(publication)");
                requestDownloadUrl(publication);
            } else {
                DebugLog.info("PublicationController",
                        "downloadContent() -> ELSE onErrorGetUrlDownload(publication);");
                // The network is not allowed: abort, explain, clear the activity flag and close a
                // reader host; the OK handler's refusal path does not clear the flag.
                onDownloadAborted(publication);
                if (PreferenceStore.getBoolean2("is_device_eligible")) {
                    AppUtils2.createCommonDialog(activity, "modeOK", "Error Download",
                            getHostActivity().getResources().getString(R.string.dowload_wifi_only),
                            true).show();
                } else {
                    DownloadErrorResponse errorResponse = new DownloadErrorResponse();
                    errorResponse
                            .setResultCode(20204);
                    ErrorNotificationManager.showDownloadError(this.activity,
                            errorResponse);
                }
                GlobalApplication.setActivityFlag(false);
                if (activity instanceof PageReaderActivity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Fetches the download history, refreshes the categories of stored records with status 4, and
     * inserts status-4 records for .sld files on the device that match a history id but have no
     * record; the host activity is finished on success and on failure.
     */
    public void syncPublications() {
        getApiService()
                .getDownloadHistory2(new retrofit.Callback<ProductsResponse>() {
                    @Override
                    public void success(ProductsResponse productsResponse, Response response) {

                        List<Publication> publications = productsResponse
                                .getData();
                        ArrayList<File> files = new ArrayList<File>();
                        // Fills files with every file that AppUtils2.findFilesEndingWith finds for
                        // the ".sld" ending.
                        AppUtils2.findFilesEndingWith(getActivity(PublicationDownloadController.this), ".sld", files);
                        // Loads the stored records with status 4 once, before the loop, using the
                        // same 40 argument as every repository query in this class.
                        final List<Object> updated = ModelRepository
                                .getInstance().queryList(
                                        40,
                                        "status = ?",
                                        new String[]{String
                                                .valueOf(4)},
                                        null);
                        if (publications != null) {
                            for (Publication publication : publications) {
                                if (updated != null) {
                                    for (Object temp : updated) {
                                        PublicationModel pb = (PublicationModel) temp;
                                        // A stored record with the same id gets the server's
                                        // categories and is saved again.
                                        if (pb.getId() == publication.getId()) {
                                            pb.setCategories(publication
                                                    .getCategories());
                                            ModelRepository.getInstance()
                                                    .updateRecord(pb);
                                        }
                                    }
                                }
                                for (File file : files) {
                                    // A file matches when its name without ".sld" equals the id,
                                    // e.g. 123.sld for id 123; replace removes every ".sld" in the
                                    // name, not only the ending.
                                    if ((String.valueOf(publication.getId()))
                                            .equals(file.getName().replace(
                                                    ".sld", ""))) {
                                        // Only a file with no stored record under that id gets a
                                        // new record, so existing rows are not duplicated.
                                        if (ModelRepository
                                                .getInstance()
                                                .querySingle(
                                                        40,
                                                        "id=?",
                                                        new String[]{file
                                                                .getName()
                                                                .replace(
                                                                        ".sld",
                                                                        "")},
                                                        null) == null) {
                                            // The new record is built from the server data, then
                                            // given status 4 and the found file's absolute path
                                            // before the insert.
                                            PublicationModel pb = new PublicationModel(
                                                    getActivity(PublicationDownloadController.this), publication);
                                            pb.setStatusDownload(4);
                                            pb.setTargetFilePath(file
                                                    .getAbsolutePath());
                                            ModelRepository.getInstance()
                                                    .insertRecord(pb);
                                        }
                                    }
                                }
                            }
                        }
                        // A null productsResponse would throw here before the finish runs.
                        getActivity(PublicationDownloadController.this).finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        getActivity(PublicationDownloadController.this).finish();
                    }
                });
    }

    public void pauseDownload() {
        // Forwards to the service client for every download it holds.
        this.downloader.pauseAll();
    }

    public void resumeDownload() {
        this.downloader.resumeAll();
    }

    /**
     * The client of the download service that this controller's downloads go through.
     */
    public DownloadServiceManager getDownloadQueue() {
        return this.downloader;
    }

    /**
     * Starts the download service and relays its events to this controller.
     */
    public void startQueue() {
        this.downloader.start();
    }

    /**
     * Stops relaying the download service's events to this controller.
     */
    public void release() {
        // The null check lets release run on a controller built without a downloader.
        if (this.downloader != null) {
            this.downloader.shutdown();
        }
    }

    /**
     * Public and not final, so a subclass can override it; the message is either an HTTP status
     * such as "200" or a localized string.
     */
    public void onDownloadFailed(PublicationModel failedContent, String message) {
        this.clearNotifications();
        DebugLog.traceClass(this, message);
    }

    /**
     * Empty hook; every abort path in downloadContent2 and the dialog's cancel button call it.
     */
    public void onDownloadAborted(PublicationModel content) {
    }

    /**
     * Resets each publication to status -2 with no path or update time, then copies status, size,
     * path and update time from any stored record with the same id; a null list does nothing.
     */
    public void restoreStatus(List<PublicationModel> publications) {

        if (publications != null) {
            // All stored records are loaded once; the nested loop compares every given publication
            // with every record.
            List<Object> downloaded = ModelRepository.getInstance().queryList(
                    40, null, null, null);
            for (PublicationModel pub : publications) {
                pub.setStatusDownload(-2);
                // Passing the size back to itself leaves it unchanged when no stored record
                // matches.
                pub.setFileSize(pub.getFileSize());
                pub.setTargetFilePath(null);
                pub.setLastStatusUpdate(null);
                if (downloaded != null) {

                    for (Object obj : downloaded) {

                        PublicationModel publ = (PublicationModel) obj;

                        // If several stored records share an id, the last one in the list wins.
                        if (pub.getId() == publ.getId()) {
                            pub.setStatusDownload(publ.getStatusDownload());
                            pub.setFileSize(publ.getFileSize());
                            pub.setTargetFilePath(publ.getTargetFilePath());
                            pub.setLastStatusUpdate(publ.getLastStatusUpdate());
                        }
                    }
                }
            }
        }
    }

    /**
     * Static form of isNetworkAllowed for the given controller.
     */
    public static boolean canDownload(
            PublicationDownloadController publicationDownloader) {
        return publicationDownloader.isNetworkAllowed();
    }

    /**
     * Static form of requestDownloadUrl for the given controller.
     */
    public static void dispatchRequestDownloadUrl(
            PublicationDownloadController publicationDownloader,
            PublicationModel publication) {
        publicationDownloader.requestDownloadUrl(publication);
    }

    /**
     * The anonymous callbacks call this to reach the host activity; it returns the field's current
     * value, so a later setActivity changes which activity they act on.
     */
    public static Activity getActivity(PublicationDownloadController publicationDownloader) {
        return publicationDownloader.activity;
    }

    /**
     * The success callback calls this to reach the downloader when it enqueues; null when the
     * controller was built without one.
     */
    public static DownloadServiceManager getDownloader(
            PublicationDownloadController publicationDownloader) {
        return publicationDownloader.downloader;
    }
}
