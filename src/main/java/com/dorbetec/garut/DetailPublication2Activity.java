/*
 * Runs the detail screen for one publication: its title, release date, preview gallery with a
 * thumbnail pager, a download or read action button, and a paged list of the other issues in the
 * same group. On each resume it takes the publication id from a view intent's path or from a
 * sticky open event and fetches it through the repository. onSuccess then hands the result to
 * showPublication, which fills the views, reloads download state from the database and requests
 * the first back-issue page. Bus events, received only between onResume and onPause, update the
 * shown publication when their id matches and are otherwise routed to the back-issue rows. Opening
 * a download without a stored password first fetches and decrypts one, rewrites the file with
 * convertToSld, and only then starts the reader.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.dorbetec.garut.model.Preview;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.UrlDownloadResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.DetailActivityLayoutHelper;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.utility.PubUtils;
import com.dorbetec.garut.view.CollectionListActivity;
import com.dorbetec.library.common.ui.HorizontalLoadMoreListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.CancelDownloadEvent;
import unnamed.Config;
import unnamed.ContentCorruptEvent;
import unnamed.CryptoManager;
import unnamed.DocumentUpdateEvent;
import unnamed.DownloadInfo;
import unnamed.DownloadManagerUtils;
import com.google.gson.Gson;
import unnamed.DownloadTriggerEvent;
import de.greenrobot.event.EventBus;
import unnamed.EventDispatcher;
import unnamed.EventListener;
import unnamed.FileUtils;
import unnamed.FoldingLayoutHelper;
import unnamed.HeaderedFile;
import unnamed.KioskItemView;
import unnamed.Listener;
import unnamed.Logger;
import unnamed.MemoryTrimHelper;
import unnamed.ModelRepository;
import unnamed.OnPreviewClickListener;
import unnamed.Preferences;
import unnamed.PriceUpdateEvent;
import unnamed.ProductsLoader;
import unnamed.PublicationBundle;
import unnamed.PublicationDataManager;
import unnamed.PublicationDownloadController;
import unnamed.PublicationFilter;
import unnamed.PublicationOpenEvent;
import unnamed.PublicationRepository;
import unnamed.RestProxy;
import unnamed.RetainedState;
import unnamed.SessionStore;
import unnamed.UserProfilePresenter;

public class DetailPublication2Activity extends Activity implements HorizontalLoadMoreListView.OnLoadMoreListener,
        View.OnClickListener, EventListener, OnPreviewClickListener, ViewPager.OnPageChangeListener,
        PublicationRepository.PublicationCallback, Listener {
    /**
     * The publication on screen. showPublication and the retained state replace it, and every
     * download, trigger and corruption event is compared with its id to decide whether the event
     * is handled here or forwarded to the back-issue rows.
     */
    public PublicationModel publication;
    public HorizontalLoadMoreListView backIssuesList;
    public ProgressBar loadProgressBar;
    public Button actionButton;
    public ImageView previousEditionButton;
    public ImageView previewToggleButton;
    /**
     * Back-issue page last requested. showPublication resets it to 1 and onLoadMore raises it
     * before each request. showBackIssues clears the list only when it is 1, so later pages are
     * appended.
     */
    public int currentPage;
    public PublicationDownloadController readerSession;
    public EventBus eventBus;
    /**
     * A plain Gson instance that is passed, together with readerSession, into every startDownload
     * call.
     */
    public Gson readerSettings;
    public PublicationAdapter backIssueAdapter;
    public PublicationDataManager backIssueLoader;
    /**
     * Static, so it is shared by all instances. Each onCreate overwrites it from
     * getLastNonConfigurationInstance, and it is null when nothing was retained.
     */
    public static RetainedState retainedState;
    public DetailActivityLayoutHelper layoutHelper;
    /**
     * The same list object is held by backIssueAdapter, so it is only changed in place with clear
     * and add. Reassigning it would leave the adapter drawing the old list.
     */
    public List<PublicationModel> publications = new ArrayList<>();
    public PreviewAdapter previewAdapter;
    /**
     * Reassigned to the publication's own list whenever a publication is shown. The adapters only
     * see the new list through the setImages calls that follow each reassignment.
     */
    public List<Preview.Image> previewImages = new ArrayList<>();
    /**
     * Item view whose download waits on permission request 900001. It is started and then cleared
     * once every requested permission comes back granted.
     */
    public KioskItemView pendingPermissionTask;
    public ThumbnailPagerAdapter thumbnailAdapter;
    public FoldingLayoutHelper foldingLayoutHelper;
    public Activity activity = this;
    /**
     * Lets a "publication" deep link load only once. Later resumes with the same intent skip it,
     * while other path types are handled on every resume.
     */
    public boolean isFirstOpen = true;
    /**
     * Starts false; the toggle button flips it after showing or hiding the gallery.
     */
    public boolean isPreviewExpanded = false;
    /**
     * Set once onResume has taken the publication from the intent path, and sent to analytics as
     * the "deeplink" parameter.
     */
    public boolean isDeeplink = false;
    /**
     * Segments kept from a deep-link path: the last one, then the second- and third-to-last. An
     * empty string means not set, and empty values are left out of the analytics parameters.
     */
    public String currentPublicationId = "";
    public String publicationId = "";
    public String publisherId = "";
    @BindView(R.id.rv_image_gallery)
    RecyclerView rvImageGallery;
    @BindView(R.id.vp_gallery_thumbnail)
    ViewPager vpGalleryThumbnail;

    /**
     * Registered with the local broadcast manager in onCreate for two actions and unregistered in
     * onDestroy. Any matching broadcast recreates the whole activity, which reruns onCreate with
     * the retained state.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }

    };

    /**
     * Passes the downloaded file to the reader as a file URI, together with the id, group, name,
     * publisher and release time extras. A null release date throws here, because getTime is
     * called on it.
     */
    private void openReader(PublicationModel publication) {
        Intent intent = new Intent(DetailPublication2Activity.this, PageReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("file://" + publication.getTargetFilePath()));
        intent.putExtra("file_id", publication.getId());
        intent.putExtra("file_group_id", publication.getGroupId());
        intent.putExtra("IS_OPEN_FROM_APPS", true);
        intent.putExtra("content_name", publication.getName());
        intent.putExtra("publisher_name", publication.getPublisherName());
        intent.putExtra("release_date", publication.getReleaseDate().getTime());
        startActivity(intent);
    }

    /**
     * Fetches a publication by id and then starts a fresh detail screen. The publication is posted
     * as a sticky open event first, so the new screen's onResume can read it when its intent
     * carries no view path. A null result does nothing, and an error only shows and logs the
     * message.
     */
    public static void openPublicationById(final Activity activity, int publicationId) {
        PublicationRepository.getInstance().fetchPublication(publicationId, new PublicationRepository.PublicationCallback() {
            @Override
            public void onError(boolean isNoConnection, int code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                Logger.error(DetailPublication2Activity.class.getSimpleName(), message);
            }

            @Override
            public void onPaused(boolean paused) {
            }

            @Override
            public void onSuccess(Publication publication) {
                if (publication == null) return;
                Intent intent = new Intent(activity, DetailPublication2Activity.class);
                intent.putExtra("OPEN_FROM_NOTIFICATION", true);
                // Sticky, so the event is still there when the new activity registers with the bus
                // and asks for it.
                EventBus.getDefault().postSticky(new PublicationOpenEvent(AppUtils2.toPublicationModel(activity, publication), null, null));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Acts only while no password is stored. A 200 response with result code 0 stores the content
     * URL and hash, decrypts and saves the password, rewrites the file and opens the reader. Any
     * other response is only logged. A network failure shows the no-connection fragment, and other
     * failures are printed.
     */
    private void downloadPublication(final PublicationModel publication) {
        if (publication.getPassword() == null) {
            RestProxy.getInstance(GlobalApplication.getApplication())
                    .getDownload2(publication.getId(), new Callback<UrlDownloadResponse>() {
                        @Override
                        public void success(UrlDownloadResponse response, Response response2) {
                            Logger.info(DetailPublication2Activity.class.getSimpleName(), "getDownload() success -> " + response2.getStatus() + " data : " + response);
                            Logger.info(DetailPublication2Activity.class.getSimpleName(), "getDownload() success continued...");
                            if (response2.getStatus() == 200 && response != null && response.getResultCode() == 0) {
                                publication.setUrl(response.getData().getContentLocation().getUrl());
                                publication.setFileHash(response.getData().getContentLocation().getFileSha1Hash());
                                String encryptedPassword = response.getData().getPassword();
                                String email = Preferences.getString2("user_email");
                                String uin = AppUtils2.getUserIdentifier(GlobalApplication.getAppContext())[0];
                                // The session key is the MD5 hex of the stored email, the first
                                // user identifier and the reader's unique string joined together.
                                // It is set on the crypto manager before the password is
                                // decrypted.
                                String emailMD5 = AppUtils.md5Hex(email+uin+_PageReaderActivity.getUniqueString());
                                CryptoManager.getDefault().setSessionKey(emailMD5);
                                String decryptedPassword = CryptoManager
                                        .getInstance(GlobalApplication.getAppContext().getApplicationContext()).decrypt(encryptedPassword);
                                publication.setPassword(decryptedPassword);
                                try {
                                    ModelRepository.getInstance().updateRecord(publication);
                                } catch (SQLiteConstraintException e) {
                                    Logger.traceObject(DetailPublication2Activity.class.getSimpleName(), "Content has been inside db");
                                }
                                // A failed rewrite is only printed, so the reader is still opened
                                // after the conversion threw.
                                try {
                                    convertToSldFrom(DetailPublication2Activity.this, publication);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Clears the global flag that the download-trigger handler sets to
                                // true when it starts a download.
                                GlobalApplication.setActivityFlag(false);
                                openReaderFrom(DetailPublication2Activity.this, publication);
                            }
                            Logger.info(DetailPublication2Activity.class.getSimpleName(), "Analytics.ANALYTICS_DOWNLOAD_REQUEST");
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            retrofitError.printStackTrace();
                            if (retrofitError.isNetworkError()) {
                                showNoConnection();
                            }
                        }
                    });
        }
    }

    /**
     * Re-syncs the price log, the download state from the database and the back-issue list, in
     * that order. A NullPointerException in any step skips the remaining steps and is only logged.
     */
    private void refreshUI() {
        try {
            if (publication.getPreviewImages() != null && publication.getPreviewImages().size() != 0) {
                publication.getPreviewImages().get(0).getUrl();
            }
            Logger.info(DetailPublication2Activity.class.getSimpleName(), "refreshUI -> setPriceTag for : " + publication.getName());
            updatePriceTag();
            refreshDownloadState(false);
            backIssueAdapter.notifyDataSetChanged();
        } catch (NullPointerException e) {
            Logger.errorWithClassTag(this, "Refresh UI fail because NPE");
        }
    }

    /**
     * Static accessors and forwarders like these let callbacks and nested classes reach the
     * activity's fields and private methods through an explicit instance.
     */
    public static ProgressBar getProgressBar(DetailPublication2Activity activity) {
        return activity.loadProgressBar;
    }

    public static HorizontalLoadMoreListView getBackIssuesList(DetailPublication2Activity activity) {
        return activity.backIssuesList;
    }

    public static void applyProductsResponse(DetailPublication2Activity activity, ProductsResponse response) {
        activity.showBackIssues(response);
    }

    public static void handleNoBackIssues(DetailPublication2Activity activity) {
        activity.showNoBackIssues();
    }

    public static PublicationAdapter getBackIssueAdapter(DetailPublication2Activity activity) {
        return activity.backIssueAdapter;
    }

    public static Activity getActivity(DetailPublication2Activity activity) {
        return activity.activity;
    }

    /**
     * Opens the web view screen with only a title extra; no address is passed here.
     */
    private void openPrivacyPolicy() {
        Intent puzzleOptionIntent = new Intent(this, WebViewActivity.class);
        puzzleOptionIntent.putExtra("x-title", "Kebijakan Privasi");
        startActivity(puzzleOptionIntent);
    }

    public static void openPrivacyPolicyFrom(DetailPublication2Activity activity) {
        activity.openPrivacyPolicy();
    }

    /**
     * Shows the terms dialog on the current activity with the privacy words made clickable.
     * Accepting stores has_accept_toc, closes the dialog and, if the birth date has not been
     * updated yet, chains into the birth-date dialog.
     */
    private void showTocDialog(){
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_toc, false);
        Button btnAccept = (Button) dialog.findViewById(R.id.toc_accept_button);
        String linkText = getResources().getString(R.string.privacy);
        String message = getResources().getString(R.string.new_privacy_policy_2, linkText);
        SpannableStringBuilder builder = new SpannableStringBuilder(message); 
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicyFrom(DetailPublication2Activity.this);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_primary));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the first occurrence of the link text inside the formatted message. The
        // formatted message must contain linkText, or indexOf yields -1 and the span range is
        // invalid.
        builder.setSpan(clickableSpan,message.indexOf(linkText),message.indexOf(linkText)+linkText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView privacyPolicy = (TextView) dialog.findViewById(R.id.toc_link);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not open.
        privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicy.setText(builder);
        btnAccept.setText("Setuju");
        btnAccept.setTypeface(null, Typeface.BOLD);
        btnAccept.setOnClickListener(view -> {
            Preferences.putBoolean2("has_accept_toc", true);
            dialog.dismiss();
            if (!Preferences.getBoolean2("HAD_UPDATED_DOB")) {
                showDobDialog();
            }
        });
        dialog.show();
    }

    public static PublicationModel getCurrentPublication(DetailPublication2Activity activity) {
        return activity.publication;
    }
    
    public static Button getActionButton(DetailPublication2Activity activity) {
        return activity.actionButton;
    }

    public static void updateDownloadButtonFrom(DetailPublication2Activity activity, int statusDownload) {
        activity.updateDownloadButtonState(statusDownload);
    }

    /**
     * Lets the download callback call the private converter; its IOException reaches the caller,
     * which catches it.
     */
    public static  void convertToSldFrom(DetailPublication2Activity activity, PublicationModel publication) throws IOException {
        activity.convertToSld(publication);
    }

    public static void openReaderFrom(DetailPublication2Activity activity, PublicationModel publication) {
        activity.openReader(publication);
    }

    /**
     * Appends each source entry whose id differs from the shown publication's id, keeping source
     * order. For example, with current id 7 and source ids 5, 7 and 9, the entries 5 and 9 are
     * added. A null list or a null current publication raises NullPointerException, which is
     * logged, so only the entries before it are added.
     */
    public final void addOtherPublications(List<PublicationModel> destination, List<PublicationModel> source) {
        try {
            for (PublicationModel eachPublication : source) {
                if (this.publication.getId() != eachPublication.getId()) {
                    destination.add(eachPublication);
                }
            }
        } catch (NullPointerException e) {
            Logger.errorWithClassTag(this, "List is null");
        }
    }

    /**
     * Splits the encoded path of a view intent on '/'. A path beginning with '/' yields an empty
     * first element, so "/a/publication/10/20/30" gives "", "a", "publication", "10", "20", "30".
     * It returns null for any other action or when there is no data.
     */
    public final String[] getPathSegments() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String path = data.getEncodedPath();
            return path.split("/");
        }
        return null;
    }

    public final void loadPublication(long publicationId) {
        // The activity passes itself as the callback, so the result arrives in its onSuccess or
        // onError.
        PublicationRepository.getInstance().fetchPublication(publicationId, this);
    }

    @Override
    public void notifyChanged(KioskItemView task) {
        pendingPermissionTask = task;
    }

    /**
     * Computes the price tag and only logs it; no view is changed.
     */
    public final void updatePriceTag() {
        String priceTag = DownloadManagerUtils.getPriceTag(publication);
        Logger.info(DetailPublication2Activity.class.getSimpleName(), "setPriceTag -> " + priceTag);
    }

    /**
     * Maps a download status to the action button's text, content description and tag. The tag
     * holds a drawable id, and onClick switches on that id, so the tag decides what a tap does.
     */
    public final void updateDownloadButtonState(int statusDownload) {
        Integer icon = R.drawable.icon_download;
        Integer deleteIcon = R.drawable.delete;
        switch (statusDownload) {
            case -2:
                // The file exists even though the status says it does not. The record is promoted
                // to 4, saved, and redrawn through one recursive call.
                if (FileUtils.isFilePath(publication.getTargetFilePath())) {
                    publication.setStatusDownload(4);
                    ModelRepository.getInstance().updateRecord(publication);
                    updateDownloadButtonState(publication.getStatusDownload());
                } else {
                    String label = getString(R.string.item_collection_button_download);
                    actionButton.setText(label);
                    actionButton.setTag(icon);
                    actionButton.setContentDescription(getString(R.string.item_collection_button_download));
                }
                break;

            // Not downloaded: the button carries the download tag, so a tap starts a download.
            case -1:
                actionButton.setText(R.string.item_collection_button_download);
                actionButton.setTag(icon);
                actionButton.setContentDescription(getString(R.string.item_collection_button_download));
                break;

            // Statuses 0, 1 and 3 put the delete icon id in the tag. onClick has no case for that
            // id, so a tap on the button does nothing.
            case 0:
                actionButton.setText(R.string.item_collection_button_onProgress);
                actionButton.setTag(deleteIcon);
                actionButton.setContentDescription(getString(R.string.item_collection_button_onProgress));
                break;

            case 1:
                actionButton.setText(R.string.item_collection_button_waiting);
                actionButton.setTag(deleteIcon);
                actionButton.setContentDescription(getString(R.string.item_collection_button_waiting));
                break;

            case 2:
                actionButton.setText(R.string.item_collection_button_paused);
                actionButton.setTag(icon);
                actionButton.setContentDescription(getString(R.string.item_collection_button_paused));
                break;

            case 3:
                actionButton.setText(R.string.item_collection_button_waiting);
                actionButton.setTag(deleteIcon);
                break;

            // Status 4 without a file on disk is demoted to -2, saved, followed by an SD card
            // state refresh, and redrawn. The -2 branch then finds no file and stops, so the two
            // branches recurse at most once as long as the file does not appear in between.
            case 4:
                if (!FileUtils.isFilePath(publication.getTargetFilePath())) {
                    publication.setStatusDownload(-2);
                    ModelRepository.getInstance().updateRecord(publication);
                    AppUtils2.refreshSdCardState(getApplicationContext());
                    updateDownloadButtonState(publication.getStatusDownload());
                } else {
                    actionButton.setText(R.string.item_collection_button_available);
                    actionButton.setTag(R.drawable.icon_read_downloaded);
                    actionButton.setContentDescription(getString(R.string.item_collection_button_available));
                }
                break;

            // Any other status leaves the button exactly as it was.
            default:
                break;
        }
    }

    /**
     * Page 1 replaces the list and later pages are appended to it, so all loaded entries, minus
     * the current publication, are shown.
     */
    public final void showBackIssues(ProductsResponse response) {
        // Every entry of the page is converted first, and the shown publication is filtered out
        // afterwards. For example, a page of 10 that contains the current issue adds 9 rows.
        List<PublicationModel> convertedBackIssues = new ArrayList<>();
        for (Publication eachPublication : response.getData()) {
            PublicationModel publication = AppUtils3.toPublicationModel(eachPublication);
            convertedBackIssues.add(publication);
        }
        if (currentPage == 1) {
            publications.clear();
        }
        addOtherPublications(publications, convertedBackIssues);
        backIssueAdapter.notifyDataSetChanged();
        // Hides the load-more footer and the initial spinner, and reveals the list the first time
        // a page arrives.
        backIssuesList.hideFooter();
        if (loadProgressBar.getVisibility() == View.VISIBLE) {
            loadProgressBar.setVisibility(View.GONE);
        }
        if (backIssuesList.getVisibility() != View.VISIBLE) {
            backIssuesList.setVisibility(View.VISIBLE);
        }
    }

    public void showDobDialog() {
        final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_dob, false);
        final DatePicker dp = (DatePicker) dialog.findViewById(R.id.dp_dob);
        // The maximum date is the current moment, so a birth date in the future cannot be picked.
        dp.setMaxDate(System.currentTimeMillis());
        Button restrictDpBtn = (Button) dialog.findViewById(R.id.btn_verify);
        restrictDpBtn.setOnClickListener(view -> {
            int day = dp.getDayOfMonth();
            int month = dp.getMonth() + 1;
            int year = dp.getYear();
            // DatePicker months are zero-based, hence the +1. The parts are not zero-padded, so 5
            // March 1990 is sent as "1990/3/5".
            String dob = year+"/"+month+"/"+day;
            updateDateOfBirth(dob);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The message depends on whether anything is listed. An empty adapter means the group has no
     * back issues at all; otherwise no further page was found.
     */
    public final void showNoBackIssues() {
        if (backIssueAdapter.getCount() == 0) {
            String noBackIssuesText = GlobalApplication.getResources2().getString(R.string.no_back_issue_found);
            Toast.makeText(this, noBackIssuesText, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.no_more_back_issue_found), Toast.LENGTH_LONG).show();
        }
        backIssuesList.hideFooter();
        if (loadProgressBar.getVisibility() == View.VISIBLE) {
            loadProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The left button dismisses the dialog and passes itself to onDownloadCallback. The right
     * button dismisses it and starts the download when write-storage permission is held. Otherwise
     * it asks for the permission with code 900002, and a granted result starts the download in
     * onRequestPermissionsResult.
     */
    public void showAgeRestrictionDialog(Activity activity, final View.OnClickListener onDownloadCallback) {
        final Dialog dialog = AppUtils2.createDialog(activity, R.layout.dialog_restriction_age, true);
        dialog.show();
        final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_left_button);
        Button downloadButton = (Button) dialog.findViewById(R.id.dialog_right_button);
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (onDownloadCallback != null) {
                onDownloadCallback.onClick(cancelButton);
            }
        });
        downloadButton.setOnClickListener(v -> {
            dialog.dismiss();
            Logger.info("FILE_SIZE", Long.toString(publication.getFileSize()));
            if (AppUtils2.hasPermission(DetailPublication2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DownloadManagerUtils.startDownload(DetailPublication2Activity.this, publication, readerSession, readerSettings);
            } else {
                AppUtils2.showPermissionRationale(DetailPublication2Activity.this, 900002, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
            }
        });
    }

    /**
     * Stores the server result in HAD_UPDATED_DOB: true on success, false on failure. The terms
     * dialog checks that flag before offering the birth-date dialog.
     */
    public void updateDateOfBirth(String birth) {
        UserProfilePresenter profilePresenter = new UserProfilePresenter(DetailPublication2Activity.this);
        profilePresenter.updateBirthdate(birth, new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse newRestrictionStatus, Response response) {
                Preferences.putBoolean2("HAD_UPDATED_DOB", true);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Preferences.putBoolean2("HAD_UPDATED_DOB", false);
            }
        });
    }

    public void finishActivity(View view) {
        finish();
    }

    /**
     * For the action button, the drawable id placed in its tag by updateDownloadButtonState picks
     * the action. The download tag checks age restriction and storage permission before
     * downloading. The read tag opens the reader directly when a password is stored; otherwise it
     * fetches one first and lets that callback open the reader. A null tag means no state has been
     * drawn yet, so the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                if (actionButton.getTag() == null) {
                    return;
                }
                int iconId = (Integer) actionButton.getTag();
                switch (iconId) {
                    case R.drawable.icon_download:
                        Logger.info("CHECK_DOWNLOAD_DATA", publication.toString());
                        if (publication.isRestricted()) {
                            // Restricted content goes through the age dialog, with this activity
                            // passed as the callback for its left button.
                            showAgeRestrictionDialog(this, this);
                        } else {
                            if (AppUtils2.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DownloadManagerUtils.startDownload(this, publication, readerSession, readerSettings);
                            } else {
                                AppUtils2.showPermissionRationale(this, 900002, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
                            }
                        }
                        break;
                    case R.drawable.icon_read_downloaded:
                        if (publication.getPassword() == null) {
                            downloadPublication(publication);
                            return;
                        }
                        openReader(publication);
                        break;
                }
                break;

            // A view carrying the dialog's right-button id starts the download under the same
            // permission rule as the action button.
            case R.id.dialog_right_button:
                if (AppUtils2.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DownloadManagerUtils.startDownload(this, publication, readerSession, readerSettings);
                } else {
                    AppUtils2.showPermissionRationale(this, 900002, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_new);
        AppUtils2.setEdgeToEdgeLight(this);
        // Binding must follow setContentView so that the gallery and thumbnail pager fields exist
        // before adapters are set on them below.
        ButterKnife.bind(this);
        AppUtils2.setupActionBar(this, "SubMenu", "");
        isFirstOpen = true;
        foldingLayoutHelper = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()), null,
                findViewById(R.id.activityDetailNew));
        // Every branch requests portrait, so folding or unfolding never leaves this screen in
        // landscape.
        foldingLayoutHelper.setFoldListener((isFolded) -> {
            if (!isFolded) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            if (AppUtils2.isSmallScreen(activity)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        foldingLayoutHelper.setKeyboardListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onBoundsChanged(Rect rect) {
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onFoldChanged(boolean isFolded) {
                if (isFolded) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }
        });
        layoutHelper = new DetailActivityLayoutHelper(this);
        backIssuesList = findViewById(R.id.hListView_backIssues);
        previewToggleButton = (ImageView) findViewById(R.id.preview_previous_edition_button);
        // Shows or hides the gallery and turns the arrow about its centre: 90 degrees when
        // collapsed, 270 degrees when expanded.
        previewToggleButton.setOnClickListener(view -> {
            if (isPreviewExpanded) {
                rvImageGallery.setVisibility(View.GONE);
                previewToggleButton.setPivotX(previewToggleButton.getWidth() / 2f);
                previewToggleButton.setPivotY(previewToggleButton.getHeight() / 2f);
                previewToggleButton.setRotation(90);
            } else {
                rvImageGallery.setVisibility(View.VISIBLE);
                previewToggleButton.setPivotX(previewToggleButton.getWidth() / 2f);
                previewToggleButton.setPivotY(previewToggleButton.getHeight() / 2f);
                previewToggleButton.setRotation(270);
            }
            isPreviewExpanded = !isPreviewExpanded;
        });
        actionButton = (Button) findViewById(R.id.actionButton);
        actionButton.setOnClickListener(this);
        loadProgressBar = (ProgressBar) findViewById(R.id.load_progressBar);
        previousEditionButton = (ImageView) findViewById(R.id.previous_edition_button);
        // Opens the group's back-issue collection only when at least one other issue is loaded;
        // otherwise it shows the no-back-issues toast.
        previousEditionButton.setOnClickListener(view -> {
            if (publications.size() > 0) {
                Intent intent = new Intent(DetailPublication2Activity.this, CollectionListActivity.class);
                intent.putExtra("CURRENT_GROUP_ID", publication.getGroupId());
                intent.putExtra("SELECTED_COLLECTION_NAME", getResources().getString(R.string.detail_previous_edition));
                intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_BACK_ISSUES");
                startActivity(intent);
            } else {
                showNoBackIssues();
            }
        });
        backIssueLoader = new PublicationDataManager(this);
        Logger.info(DetailPublication2Activity.class.getSimpleName(), "onCreate: DetailPublication2Activity OPEN_FROM_NOTIFICATION" + getIntent()
                .getBooleanExtra("OPEN_FROM_NOTIFICATION", false));
        // The controller is told whether the screen came from a notification, and it resumes
        // pending downloads right away. It is released in onDestroy.
        readerSession = new PublicationDownloadController(this, true, getIntent().getBooleanExtra("OPEN_FROM_NOTIFICATION", false));
        readerSession.resumeDownload();
        eventBus = EventBus.getDefault();
        readerSettings = new Gson();
        previewAdapter = new PreviewAdapter(getApplicationContext(), previewImages, layoutHelper);
        previewAdapter.setListener(this);
        rvImageGallery.setAdapter(previewAdapter);
        thumbnailAdapter = new ThumbnailPagerAdapter(getApplicationContext());
        vpGalleryThumbnail.setAdapter(thumbnailAdapter);
        vpGalleryThumbnail.addOnPageChangeListener(this);
        // After a configuration change, the retained publication and list are restored directly
        // instead of fetched. If no other issue survives the filter, showPublication reloads the
        // back issues from page 1.
        retainedState = (RetainedState) getLastNonConfigurationInstance();
        if (retainedState != null) {
            publication = retainedState.getPublication();
            ((TextView) findViewById(R.id.publication_release_date)).setText(AppUtils3.formatDate(publication
                    .getReleaseDate().getTime(), "", 0, 0));
            ((TextView) findViewById(R.id.publication_title)).setText(publication.getName());
            publications.clear();
            // The retained list is filtered again against the restored publication, so the current
            // issue is never listed among its own back issues.
            addOtherPublications(publications, retainedState.getPublications());
            refreshUI();
            if (publications.size() == 0) {
                PublicationBundle bundle = new PublicationBundle(retainedState.getPublication(), null);
                showPublication(bundle);
            } else {
                loadProgressBar.setVisibility(View.GONE);
                backIssuesList.setVisibility(View.VISIBLE);
            }
            previewImages = publication.getPreviewImages();
            if (previewImages != null) {
                previewAdapter.setImages(previewImages);
                thumbnailAdapter.setImages(previewImages);
            } else {
                Logger.info("Detail PAGE", "No Preview Available");
            }
        }
        // Built after the retained rows were copied in, and sharing that same list object, so
        // later in-place changes appear on notifyDataSetChanged.
        backIssueAdapter = new PublicationAdapter(this, publications, readerSession);
        View decorView = getWindow().getDecorView();
        backIssuesList.setAdapter(backIssueAdapter);
        // Any change in system UI visibility redraws the back-issue rows on the UI thread.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getActivity(DetailPublication2Activity.this).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getBackIssueAdapter(DetailPublication2Activity.this).notifyDataSetChanged();
                    }
                });
            }
        });
        backIssuesList.setOnLoadMoreListener(this);
        IntentFilter refreshFilter = new IntentFilter("todex");
        refreshFilter.addAction("tophone");
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, refreshFilter);
    }

    @Override
    public void onDestroy() {
        // Releases the download controller and the receiver registered in onCreate before the base
        // teardown runs.
        readerSession.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    /**
     * An event for the shown publication copies status, progress, size and path into the model.
     * Status 0 passes true, so refreshDownloadState skips the database reload and shows these live
     * numbers. Events for other ids go to the back-issue rows through the dispatcher.
     */
    @Override
    public void onEvent(DownloadInfo response) {
        if (publication.getId() == response.getDownloadId()) {
            Logger.info(DetailPublication2Activity.class.getSimpleName(), "onEvent() -> getId() == response.getId >> " + publication.getId() + " == " + response.getDownloadId());
            publication.setStatusDownload(response.getStatus());
            publication.setProgressDownload(response.getDownloadedBytes());
            publication.setFileSize(response.getTotalBytes());
            publication.setTargetFilePath(response.getLocalPath());
            refreshDownloadState(publication.getStatusDownload() == 0);
        } else {
            Logger.info(DetailPublication2Activity.class.getSimpleName(), "onEvent() -> getId() != response.getId >> " + publication.getId() + " != " + response.getDownloadId());
            EventDispatcher.dispatchDownloadEvent(response, backIssueAdapter, this, backIssueAdapter);
        }
    }

    @Override
    public void onEventMainThread(DocumentUpdateEvent event) {
        // Redraws without the database reload, then lets the dispatcher update any matching
        // back-issue rows.
        refreshDownloadState(true);
        EventDispatcher.dispatchDocumentUpdate(this, event, backIssueAdapter, backIssueAdapter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes the next onResume parse the new path through getPathSegments.
        setIntent(intent);
    }

    @Override
    public void onPageSelected(int position) {
        previewAdapter.setSelected(position);
    }

    @Override
    public void onPause() {
        // The bus registration lives from onResume to onPause, so events are delivered only while
        // the screen is in the foreground. Running global tasks are cancelled as well.
        eventBus.unregister(this);
        super.onPause();
        GlobalApplication.cancelRunningTasks();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 900001 resumes the item view stored by notifyChanged, and code 900002 starts the
        // shown publication's download. A non-zero result, meaning not granted, shows the
        // rationale again with the same code. An empty result array is ignored.
        if (requestCode == 900001 && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    AppUtils2.showPermissionRationale(this, 900001, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
                    return;
                }
            }
            if (pendingPermissionTask != null) {
                pendingPermissionTask.startDownload();
                pendingPermissionTask = null;
            }
        } else if (requestCode == 900002 && grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    AppUtils2.showPermissionRationale(this, 900002, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
                    return;
                }
            }
            DownloadManagerUtils.startDownload(this, publication, readerSession, readerSettings);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        // Read but not removed, so a later resume without a view path loads the same publication
        // again.
        PublicationOpenEvent stickyEvent = (PublicationOpenEvent) eventBus.getStickyEvent(PublicationOpenEvent.class);
        String path = "";
        String[] pathSegments = getPathSegments();
        // With the leading empty element, index 2 is the second part of the path.
        // "/a/publication/10/20/30" gives "publication".
        if (pathSegments != null && pathSegments.length >= 3) {
            path = pathSegments[2];
        }
        // A "publication" path is handled only on the first open; any other path is handled on
        // every resume.
        if (pathSegments != null && pathSegments.length > 0  && (isFirstOpen || !path.equalsIgnoreCase("publication"))) {
            isDeeplink = true;
            // For "/a/publication/10/20/30", publisherId becomes "10" and publicationId "20"; the
            // last segment "30" is loaded below.
            if (path.equalsIgnoreCase("publication")) {
                if (pathSegments.length > 1) {
                    publicationId = pathSegments[pathSegments.length - 2];
                }
                if (pathSegments.length > 2) {
                    publisherId = pathSegments[pathSegments.length - 3];
                }
                isFirstOpen = false;
            }
            // A publication is loaded when the path is "publication" or has at least four
            // segments. Shorter paths of other types, such as "/a/screen_magazine" with three
            // segments, go to the collection list with the same data. A last segment that is not a
            // number sends the user home.
            if (!(!path.equalsIgnoreCase("publication") && pathSegments.length < 4)) {
                try {
                    currentPublicationId = pathSegments[pathSegments.length - 1];
                    loadPublication(Long.parseLong(currentPublicationId));
                } catch (Exception ex) {
                    Intent intent = new Intent(DetailPublication2Activity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(DetailPublication2Activity.this, CollectionListActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(getIntent().getData());
                startActivity(intent);
                finish();
            }
        } else if (stickyEvent != null) {
            loadPublication(stickyEvent.getPublication().getId());
        }
        // A pending sticky trigger is consumed once: it is removed before it is handled, so it
        // does not fire again on the next resume.
        DownloadTriggerEvent event = (DownloadTriggerEvent) EventBus.getDefault().getStickyEvent(DownloadTriggerEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            onEventMainThread(event);
        }
        Map<String, String> params = new HashMap<>();
        String isRecommendation = "false";
        // Publication fields are sent only when one is already set, and empty deep-link ids are
        // left out. The deeplink flag is always sent.
        if (publication != null) {
            params.put("edition_id", Long.toString(publication.getId()));
            isRecommendation = publication.getRecommendationFlag() == 1 ? "true" : "false";
            params.put("is_recommendation", isRecommendation);
            if (!publisherId.equals("")) {
                params.put("publisher_id", publisherId);
            }
            if (!publicationId.equals("")) {
                params.put("publication_id", publicationId);
            }
        }
        String isDeepLink = isDeeplink ? "true" : "false";
        params.put("deeplink", isDeepLink);
        Analytics.logEvent("SCREEN_CONTENT_DETAIL", params);
        if (SessionStore.isLoggedIn()) {
            // A logged-in user whose flag is unset or false sees the terms dialog on every resume
            // until accepting.
            if (Preferences.getBoolean2("has_accept_toc") == null || !Preferences.getBoolean2("has_accept_toc")) {
                showTocDialog();
            }
        }
    }

    @Override
    @Deprecated
    public Object onRetainNonConfigurationInstance() {
        // Hands the shown publication and the loaded back-issue list to the next instance, which
        // reads them in onCreate.
        return new RetainedState(publication, publications);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fold tracking runs only between onStart and onStop.
        foldingLayoutHelper.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        foldingLayoutHelper.unregister();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch(level) {
            // Only this level trims the image cache; every other level is left to the base class.
            case TRIM_MEMORY_RUNNING_LOW:
                // try to save memory
                MemoryTrimHelper.trimCache(Picasso.get());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onError(boolean isNoConnection, int code, String message) {
        // Results arriving after finish are dropped.
        if (isFinishing()) return;
        if (isNoConnection) {
            showNoConnection();
        } else {
            // Code 30013 leaves for a collection list chosen by the third path element. CLEAR_TOP
            // together with SINGLE_TOP reuses an existing list screen instead of stacking a new
            // one. Any other code only shows the message.
            if (code == 30013) {
                Intent intent = new Intent(this, CollectionListActivity.class);
                String groupType = "";
                String[] pathSegments = getPathSegments();
                if (pathSegments != null && pathSegments.length >= 3) {
                    groupType = pathSegments[2];
                }
                // "screen_newspaper" and the default both open collection 2 as newspapers; only
                // "screen_magazine" opens collection 3. The toast text differs in each case.
                switch(groupType) {
                    case "screen_newspaper":
                        Toast.makeText(this, R.string.newspaper_not_found_toast, Toast.LENGTH_LONG).show();
                        intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_newspaper));
                        intent.putExtra("SELECTED_COLLECTION_ID", 2);
                        intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_NEWSPAPER");
                        break;
                    case "screen_magazine":
                        Toast.makeText(this, R.string.magazine_not_found_toast, Toast.LENGTH_LONG).show();
                        intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_magazine));
                        intent.putExtra("SELECTED_COLLECTION_ID", 3);
                        intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_MAGAZINE");
                        break;
                    default:
                        Toast.makeText(this, R.string.publication_not_found_toast, Toast.LENGTH_LONG).show();
                        intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_newspaper));
                        intent.putExtra("SELECTED_COLLECTION_ID", 2);
                        intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_NEWSPAPER");
                        break;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPaused(boolean isPaused) {
    }

    @Override
    public void onSuccess(Publication publication) {
        // Converts the fetched publication and shows it; nothing happens once the activity is
        // finishing.
        if (isFinishing()) return;
        PublicationBundle bundle = new PublicationBundle(AppUtils3.toPublicationModel(publication), null);
        showPublication(bundle);
    }

    /**
     * Reuses the tagged fragment if it exists and otherwise creates one, then places it in the
     * no-connection container. Nothing happens when the layout has no such container or the
     * activity is finishing.
     */
    private void showNoConnection() {
        FragmentManager manager = getFragmentManager();
        Fragment frag = manager.findFragmentByTag("NO_CONNECTION_TAG");
        if (findViewById(R.id.no_connection_layout) != null) {
            if (!isFinishing()) { 
                if (frag == null) frag = new GlobalApplication.NoConnectionFragment();
                manager.beginTransaction().replace(R.id.no_connection_layout, frag, "NO_CONNECTION_TAG").commit();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page only once the list has scrolled past its first row. The page
        // number is raised before the request is made.
        if (backIssuesList.getLastVisiblePosition() > 0) {
            currentPage++;
            ProductsLoader.loadProducts(backIssueLoader, publication.getGroupId(), currentPage, Config.LIMIT_PRODUCT_PER_PAGE, new LoadMoreCallback());
        }
    }

    @Override
    public void onPreviewClick(int position) {
        // Moves the thumbnail pager to the tapped preview and logs the tap with a 1-based page
        // number, so position 0 is logged as page 1.
        vpGalleryThumbnail.setCurrentItem(position);
        Map<String, String> params = new HashMap<>();
        String isRecommendation = "false";
        params.put("edition_id", Long.toString(publication.getId()));
        isRecommendation = publication.getRecommendationFlag() == 1 ? "true" : "false";
        params.put("is_recommendation", isRecommendation);
        params.put("page", Integer.toString(position + 1));
        String isDeepLink = isDeeplink ? "true" : "false";
        params.put("deeplink", isDeepLink);
        Logger.info("dev.log", "SCREEN_CONTENT_DETAIL_PREVIEW : "+ isDeeplink);
        Analytics.logEvent("SCREEN_CONTENT_DETAIL_PREVIEW", params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }
    
    /**
     * Rewrites the download as an .sld file. The payload before the old header is copied into
     * "<id>.sldocs" and a new metadata header from "<id>.tmp" is appended after it. The original
     * is then deleted and .sldocs is renamed to .sld.
     */
    private void convertToSld(PublicationModel publication) throws IOException {
        HeaderedFile fs = new HeaderedFile(publication.getTargetFilePath());
        // The old header and its 5-byte length field end the file, after the payload. For a
        // 10,000-byte file with a 200-byte header, the first 9,795 bytes are copied.
        long oldHeaderSize = fs.readHeaderLength() + fs.getLengthFieldSize();
        File file = new File(publication.getTargetFilePath());
        FileInputStream fis = new FileInputStream(file);
        // The buffer size is the file length minus the old header, cast to int, so the payload
        // must stay below the int range.
        byte[] payload = new byte[(int) (file.length() - oldHeaderSize)];
        try {
            if(fis.read(payload, 0, (int) (file.length() - oldHeaderSize)) < 0) {
                Logger.error(DetailPublication2Activity.class.getSimpleName(), "EOF has reached!");
            }
        } finally {
            fis.close();
        }
        // Both new files go into the download's own directory, cut after the last '/'. For
        // "/d/x/file" and id 9, the names are "/d/x/9.sldocs" and "/d/x/9.tmp".
        String targetFilePathOld = publication.getTargetFilePath().substring(0, publication.getTargetFilePath().lastIndexOf("/") + 1)
                + publication.getId() + ".sldocs";
        fs.writeFile(targetFilePathOld, payload);
        String targetFilePathTemp = publication.getTargetFilePath().substring(0, publication.getTargetFilePath().lastIndexOf("/") + 1)
                + publication.getId() + ".tmp";
        HashMap<String, Object> metaData = PubUtils.buildDocumentMetadata(publication);
        // The metadata header is written to the .tmp file first and then read back whole so it can
        // be appended.
        File sldHeader = new HeaderedFile(targetFilePathTemp, metaData).save();
        byte[] finalHeader = new byte[(int) sldHeader.length()];
        try (RandomAccessFile raf = new RandomAccessFile(sldHeader, "r")) {
            if(raf.read(finalHeader, 0, (int) sldHeader.length()) < 0) {
                Logger.error(DetailPublication2Activity.class.getSimpleName(), "EOF has reached!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Append mode puts the new header after the payload, keeping the payload-then-header
        // layout. A write failure is rethrown, so the original file is not deleted.
        try (FileOutputStream outputStream = new FileOutputStream(targetFilePathOld, true)) {
            outputStream.write(finalHeader);
            outputStream.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        boolean delete = new File(publication.getTargetFilePath()).delete();
        // Delete and rename failures are only logged, not thrown, so the caller goes on to open
        // the reader either way.
        if (!delete) Logger.error(DetailPublication2Activity.class.getSimpleName(), "failed to delete old file!");
        boolean success = new File(targetFilePathOld).renameTo(new File(targetFilePathOld.replace(".sldocs", ".sld")));
        if (!success) Logger.error(DetailPublication2Activity.class.getSimpleName(), "failed to rename new file!");
    }
    
    /**
     * Makes the bundle's publication the shown one and refreshes everything from it: title, date,
     * download state from the database, preview images, and the first back-issue page. A null
     * bundle is logged, and a null publication stops before any view is touched.
     */
    public void showPublication(PublicationBundle bundle) {
        Logger.traceObject(this, "come to on event");
        if (bundle != null) {
            publication = bundle.getPublication();
            if (publication == null) return;
            ((TextView) findViewById(R.id.publication_release_date)).setText(AppUtils3.formatDate(publication
                    .getReleaseDate().getTime(), "", 0, 0));
            ((TextView) findViewById(R.id.publication_title)).setText(publication.getName());
            refreshDownloadState(false);
            previewImages = publication.getPreviewImages();
            if (previewImages != null) {
                previewAdapter.setImages(previewImages);
                thumbnailAdapter.setImages(previewImages);
            } else {
                Logger.info("Detail PAGE", "No Preview Available");
            }
            // Resetting to page 1 makes showBackIssues clear the old rows when this first page
            // arrives.
            currentPage = 1;
            ProductsLoader.loadProducts(backIssueLoader, publication.getGroupId(), currentPage, Config.LIMIT_PRODUCT_PER_PAGE, new LoadMoreCallback());
        } else {
            Logger.errorWithClassTag(this, "event current publication is null");
        }
    }

    @Override
    public void onEventMainThread(DownloadTriggerEvent event) {
        Logger.info(DetailPublication2Activity.class.getSimpleName(), "onEventMainThread() -> DownloadTriggerEvent ->" + event);
        // A trigger for the shown publication starts its download and sets the global flag that
        // downloadPublication clears. Triggers for other ids are routed to the back-issue rows.
        // onResume also calls this for a pending sticky trigger.
        if (publication.getId() == event.getPublicationId()) {
            Logger.info(DetailPublication2Activity.class.getSimpleName(), "onEventMainThread() -> mCurrentPublication.getId() == event.getPublicationId()");
            DownloadManagerUtils.startDownloadFromTrigger(this, publication, readerSession);
            GlobalApplication.setActivityFlag(true);
        } else {
            Logger.info(DetailPublication2Activity.class.getSimpleName(), "onEventMainThread() -> mCurrentPublication.getId() != event.getPublicationId()");
            EventDispatcher.dispatchTrigger(event, backIssueAdapter, readerSession, this);
        }
    }

    @Override
    public void onEvent(PriceUpdateEvent event) {
        // For the shown publication the price tag is only logged; matching back-issue rows are
        // then refreshed by the dispatcher.
        updatePriceTag();
        EventDispatcher.dispatchPriceUpdate(this, event, backIssueAdapter);
    }

    @Override
    public void onEventMainThread(ContentCorruptEvent event) {
        // Corrupt content for the shown publication reloads its state from the database and shows
        // a toast. Anything else, including an event without a publication, goes to the
        // dispatcher.
        if (event.getPublication() != null && publication.getId() == event.getPublication().getId()) {
            refreshDownloadState(false);
            Toast.makeText(this, GlobalApplication.getResources2().getString(R.string.content_corrupt), Toast.LENGTH_SHORT).show();
        } else {
            EventDispatcher.dispatchContentCorrupt(event, backIssueAdapter, backIssueAdapter, this);
        }
    }
    
    public final void refreshDownloadState(boolean isResumable) {
        // When not resumable, the status, path and size come from the database row with the same
        // id. If no row exists, the status becomes -1, which draws the download button.
        if (!isResumable) {
            PublicationModel tempPublication = (PublicationModel) ModelRepository.getInstance().querySingle(40,
                    "id = ?",
                    new String[]{String.valueOf(publication.getId())}, null);
            if (tempPublication != null) {
                publication.setStatusDownload(tempPublication.getStatusDownload());
                publication.setTargetFilePath(tempPublication.getTargetFilePath());
                publication.setFileSize(tempPublication.getFileSize());
            } else {
                publication.setStatusDownload(-1);
            }
        }
        final ProgressBar pbDetailPub2Download = (ProgressBar) findViewById(R.id.pb_detailpub2_download);
        final TextView actionButtonTextView = (TextView) findViewById(R.id.actionButton_textview);
        final RelativeLayout rlProgress = (RelativeLayout) findViewById(R.id.progress_bar_rl);
        ImageView cancel = (ImageView) findViewById(R.id.progress_bar_cancel);
        // Status 3 is cancelled by posting a bus event; every other status cancels through the
        // download controller.
        cancel.setOnClickListener(v -> {
            if (publication.getStatusDownload() == 3) {
                CancelDownloadEvent event = new CancelDownloadEvent();
                event.setPublication(publication);
                EventBus.getDefault().post(event);
            } else {
                DownloadManagerUtils.cancelDownload(this, readerSession, publication);
            }
        });
        // onEvent(DownloadInfo) runs on the posting thread, so the view updates are moved onto the
        // UI thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 0 shows the progress row with downloaded over total bytes and hides the
                // action button. Any other status hides the row and redraws the button.
                if (getCurrentPublication(DetailPublication2Activity.this).getStatusDownload() == 0) {
                    String progress = DetailPublication2Activity.this.getResources().getString(R.string.alert_button_download) +
                            " " + getCurrentPublication(DetailPublication2Activity.this).getName() + "...";
                    actionButtonTextView.setText(progress);
                    // Both values are byte counts cast to int; 3,000,000 of 12,000,000 bytes fills
                    // a quarter of the bar.
                    pbDetailPub2Download.setProgress((int) getCurrentPublication(DetailPublication2Activity.this).getProgressDownload());
                    pbDetailPub2Download.setMax((int) getCurrentPublication(DetailPublication2Activity.this).getFileSize());
                    rlProgress.setVisibility(View.VISIBLE);
                    getActionButton(DetailPublication2Activity.this).setVisibility(View.GONE);
                } else {
                    rlProgress.setVisibility(View.GONE);
                    getActionButton(DetailPublication2Activity.this).setVisibility(View.VISIBLE);
                }
                updateDownloadButtonFrom(DetailPublication2Activity.this, getCurrentPublication(DetailPublication2Activity.this).getStatusDownload());
            }
        });
    }

    /**
     * Lists the preview images and highlights the one at selectedPosition. A tap selects a row and
     * notifies the listener, and page changes in the thumbnail pager select a row through
     * setSelected.
     */
    public static class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {
        
        public Context context;
        /**
         * Starts at 0, so the first preview is highlighted before any tap.
         */
        public int selectedPosition = 0;
        public List<Preview.Image> images;
        public DetailActivityLayoutHelper layoutHelper;
        public OnPreviewClickListener listener;

        public PreviewAdapter(Context context, List<Preview.Image> images, DetailActivityLayoutHelper layoutHelper) {
            this.context = context;
            this.images = images;
            this.layoutHelper = layoutHelper;
        }

        public static int getSelectedPosition(PreviewAdapter adapter) {
            return adapter.selectedPosition;
        }

        /**
         * Returns the position it stored, so callers can use the assignment as an expression.
         */
        public static int setSelectedPosition(PreviewAdapter adapter, int position) {
            adapter.selectedPosition = position;
            return position;
        }

        public static OnPreviewClickListener getListener(PreviewAdapter adapter) {
            return adapter.listener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each bind resets the background, because a recycled holder may still carry another
            // row's highlight.
            if (this.selectedPosition == position ) {
                holder.background.setBackgroundResource(R.color.highlight_selected_item);
            } else {
                holder.background.setBackgroundResource(android.R.color.transparent);
            }
            Preview.Image img = images.get(position);
            AppUtils2.loadImage(context, img.getUrl(), holder.ivGalleryItem, R.drawable.placeholder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
            // The item size is applied once, when the holder is created, not on every bind.
            layoutHelper.applyPreviewItemSize(view);
            return new ViewHolder(view);
        }

        /**
         * Replaces the list reference, not its contents, and redraws every row; the selected
         * position is kept as it was.
         */
        public void setImages(List<Preview.Image> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The list must not be null; each setImages call in the activity is guarded by a null
            // check.
            return images.size();
        }

        public void setListener(OnPreviewClickListener listener) {
            this.listener = listener;
        }

        public void setSelected(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * An inner class, so a tap can write the adapter's selectedPosition and read its listener
         * directly.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.iv_gallery_item)
            ImageView ivGalleryItem;
            @BindView(R.id.gallery_background)
            View background;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tapped row is selected before the listener runs. The listener moves the
                // thumbnail pager, whose page callback calls setSelected with the same position,
                // and the full redraw moves the highlight.
                selectedPosition = getAdapterPosition();
                if (listener != null) listener.onPreviewClick(selectedPosition);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Pages one thumbnail per preview image. Each page is inflated and added when the pager asks
     * for it and removed when the pager drops it.
     */
    public static class ThumbnailPagerAdapter extends PagerAdapter {

        public List<Preview.Image> images = new ArrayList<>();
        public Context context;

        public ThumbnailPagerAdapter(Context context) {
            this.context = context;
        }

        public void setImages(List<Preview.Image> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.preview_thumbnail, container, false);
            ImageView ivPreviewThumbnail = view.findViewById(R.id.iv_preview_thumbnail);
            Preview.Image image = images.get(position);
            AppUtils2.loadImage(context, image.getUrl(), ivPreviewThumbnail, R.drawable.placeholder);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page after setImages, so no page keeps
            // showing an image from the old list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so the match is by
            // identity.
            return view == object;
        }
    }

    /**
     * A non-empty page goes to showBackIssues and an empty one to showNoBackIssues. A failure only
     * hides the spinner and the footer, leaving the rows already loaded in place.
     */
    public class LoadMoreCallback implements Callback<ProductsResponse> {

        @Override
        public void success(ProductsResponse response, Response r2) {
            if (response.getData().size() > 0) {
                applyProductsResponse(DetailPublication2Activity.this, response);
            } else {
                handleNoBackIssues(DetailPublication2Activity.this);
            }
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            Logger.errorWithClassTag(LoadMoreCallback.this, "Hide load_progressBar because of RetrofitError: " + retrofitError.toString());
            if (getProgressBar(DetailPublication2Activity.this).getVisibility() == View.VISIBLE) {
                getProgressBar(DetailPublication2Activity.this).setVisibility(View.GONE);
            }
            if (getBackIssuesList(DetailPublication2Activity.this) != null) {
                getBackIssuesList(DetailPublication2Activity.this).hideFooter();
            }
        }
    }

    /**
     * Back-issue adapter over the activity's shared list. Each row is a KioskItemView that is
     * given the download controller.
     */
    public static class PublicationAdapter extends BaseAdapter implements PublicationFilter {

        public Activity activity;
        public List<PublicationModel> publications;
        public PublicationDownloadController downloadHelper;
        public boolean isCompact;

        public PublicationAdapter(Activity activity, List<PublicationModel> publications, PublicationDownloadController downloadHelper) {
            this.activity = activity;
            this.publications = publications;
            this.downloadHelper = downloadHelper;
        }

        @Override
        public List<PublicationModel> getPublicationsById(int id) {
            List<PublicationModel> results = new ArrayList<>();
            for (PublicationModel publication : publications) {
                if (publication.getId() == id) {
                    results.add(publication);
                }
            }
            return results;
        }

        @Override
        public int getCount() {
            return publications.size();
        }

        @Override
        public Object getItem(int i) {
            return publications.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The publication id doubles as the row id.
            return publications.get(i).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PublicationModel publication = publications.get(position);
            KioskItemView view;
            if (convertView == null) {
                view = new KioskItemView(activity, publication, downloadHelper, isCompact);
                // The view stores itself as its own tag, so a recycled convertView is cast back
                // through getTag.
                view.setTag(view);
            } else {
                view = (KioskItemView) convertView.getTag();
            }

            // a recycled view built for the other mode is replaced
            if (view.fullScreen != isCompact) {
                view = new KioskItemView(activity, publication, downloadHelper, isCompact);
                view.setTag(view);
            }
            // Whether new or recycled, the view is rebound to this row's publication and to the
            // activity on every call.
            view.setPublicationModel(publication);
            view.setView(view);
            view.setActivity(activity);
            return view;
        }
    }
}
