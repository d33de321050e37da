/*
 * Shows one publication as a kiosk list item: cover, title, release date, an action button and
 * download progress. An item is built either by the inflating constructor, which also sets outer
 * margins from the static aspectRatio and deviceScaling shared by all instances, or by the bare
 * constructor followed by setPublicationModel and bind on a recycled row view. updateStatus maps
 * the publication's download status to icons, texts and the button tag, and clickListener reads
 * that tag to choose between cancelling or deleting, opening the reader, or starting a download.
 * SyncStatusTask reloads the status from ModelRepository in the background and then calls
 * updateStatus. DownloadProgressTask polls progress while the status is 0 and calls updateStatus
 * when it stops.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.SearchResultsActivity;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.google.gson.Gson;

import java.util.Random;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Most fields are public, and bind reassigns the view fields, so after bind they can point into a
 * row view other than this one.
 */
public class KioskItemView extends LinearLayout {
    /**
     * Supplies resources and strings, starts the reader, and is the context for downloads;
     * setActivity replaces it.
     */
    public Activity                        activity;
    /**
     * Passed to DownloadManagerUtils both when a download starts and when one is deleted.
     */
    public PublicationDownloadController   downloadHelper;
    public ImageView                       actionButton;
    public RelativeLayout                  actionContainer;
    public TextView                        dateText;
    public TextView                        titleText;
    public ImageView                       cover;
    public CheckBox  						checkbox;
    public RelativeLayout                  descriptionContainer;
    public ProgressBar                     progressBar;
    public TextView                        progressText;
    public TextView                        downloadStatusText;
    public View                            downloadCancelIcon;
    public Resources                       resources;
    /**
     * Handed to DownloadManagerUtils.startDownload with each download request.
     */
    public Gson jsonParser;
    /**
     * Set by bind before its updateStatus call, which reads it for status 4.
     */
    public boolean showLastReadPage;
    /**
     * Latest SyncStatusTask; startSyncTask cancels it before replacing it.
     */
    public SyncStatusTask                   syncTask;
    /**
     * Null while no progress polling is active; startProgressTask and cancelProgressTask keep it
     * in step with GlobalApplication.getRunningTasks().
     */
    public DownloadProgressTask            progressTask;
    public PublicationModel publication;
    /**
     * Static, so one value is shared by every instance; both constructors overwrite it, and the
     * constructor and bind each switch on it to pick sizes. Values with no matching case go to the
     * default branches.
     */
    public static int aspectRatio         = 0;
    /**
     * Multiplier applied to dimension pixel sizes before rounding; being static, the latest value
     * set is what every later layout computation in any instance reads.
     */
    public static double deviceScaling;
    /**
     * Whole percentage last computed by DownloadProgressTask on its background thread;
     * updateStatus reads it for status 0 to keep the waiting text while it is still 0.
     */
    public int                             progress = 0;
    /**
     * Adds 0 to 99 ms of jitter to each polling sleep in DownloadProgressTask.
     */
    public Random                          random   = new Random();
    public boolean                         fullScreen;
    /**
     * One listener serves both the cover and the action container; DebouncingOnClickListener
     * filters rapid repeated clicks before doClick runs.
     */
    public DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            // Dispatches on the clicked view's id; any other id matches no case and does nothing.
            switch(view.getId()) {
                case R.id.iv_magazine_thumbnail:
                    // Only a search-results screen opens a downloaded issue (status 4) directly in
                    // the reader. Every other screen, and any other status, posts a
                    // PublicationBundle event instead.
                    if(KioskItemView.this.activity instanceof SearchResultsActivity) {
                        if(KioskItemView.this.publication.getStatusDownload() == 4) {
                            Intent intent = new Intent(KioskItemView.this.activity, PageReaderActivity.class);
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("file://" + KioskItemView.this.publication.getTargetFilePath()));
                            intent.putExtra("file_id", KioskItemView.this.publication.getId());
                            intent.putExtra("file_group_id", KioskItemView.this.publication.getGroupId());
                            intent.putExtra("IS_OPEN_FROM_APPS", true);
                            intent.putExtra("content_name", KioskItemView.this.publication.getName());
                            intent.putExtra("publisher_name", KioskItemView.this.publication.getPublisherName());
                            intent.putExtra("release_date", AppUtils3.formatDate(KioskItemView.this.publication.getReleaseDate().getTime(), KioskItemView.this.publication.getName(), KioskItemView.this.publication.getPublicationReleaseFrequency(), KioskItemView.this.publication.getPublicationReleaseFrequencyUnit()));
                            KioskItemView.this.activity.startActivity(intent);
                        } else {
                            EventDispatcher.getDefault().post(new PublicationBundle(KioskItemView.this.publication, null));
                        }
                    } else {
                        EventDispatcher.getDefault().post(new PublicationBundle(KioskItemView.this.publication, null));
                    }
                    break;
                case R.id.rl_magazine_button:
                    // The tag comes from updateStatus; before that runs it is 99999, which matches
                    // none of the branches, so a click does nothing. In the delete-tag states the
                    // icon is hidden, but the container still receives clicks.
                    Integer buttonTag = (Integer)KioskItemView.this.actionButton.getTag();
                    CancelDownloadEvent cancelEvent;
                    if(buttonTag == R.drawable.delete) {
                        // Status 3 is cancelled through an event and then resynced, so the row
                        // reflects the stored status afterwards. The other delete-tag states (0
                        // and 1) go to DownloadManagerUtils.deleteDownload.
                        if(KioskItemView.this.publication.getStatusDownload() == 3) {
                            cancelEvent = new CancelDownloadEvent();
                            cancelEvent.setPublication(KioskItemView.this.publication);
                            EventDispatcher.getDefault().post(cancelEvent);
                            KioskItemView.this.startSyncTask();
                        } else {
                            DownloadManagerUtils.deleteDownload(KioskItemView.this.activity, KioskItemView.this.downloadHelper, KioskItemView.this.publication);
                        }
                    } else if(buttonTag == R.drawable.ic_checkcircle) {
                        Intent intent = new Intent(KioskItemView.this.activity, PageReaderActivity.class);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse("file://" + KioskItemView.this.publication.getTargetFilePath()));
                        intent.putExtra("file_id", KioskItemView.this.publication.getId());
                        intent.putExtra("file_group_id", KioskItemView.this.publication.getGroupId());
                        intent.putExtra("IS_OPEN_FROM_APPS", true);
                        intent.putExtra("content_name", KioskItemView.this.publication.getName());
                        intent.putExtra("publisher_name", KioskItemView.this.publication.getPublisherName());
                        intent.putExtra("release_date", AppUtils3.formatDate(KioskItemView.this.publication.getReleaseDate().getTime(), KioskItemView.this.publication.getName(), KioskItemView.this.publication.getPublicationReleaseFrequency(), KioskItemView.this.publication.getPublicationReleaseFrequencyUnit()));
                        KioskItemView.this.activity.startActivity(intent);
                    } else if(buttonTag == R.drawable.ic_download_circle) {
                        // A download needs both the storage permission and a network connection.
                        // The cast in the permission branch requires the hosting activity to
                        // implement Listener; any other activity throws
                        // ClassCastException.
                        if(AppUtils2.hasPermission(KioskItemView.this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // The network is checked only once the permission is held; with no
                            // connection an error is shown and no download starts.
                            if(AppUtils.isNetworkConnected(KioskItemView.this.activity)) {
                                KioskItemView.this.startDownload();
                            } else {
                                ErrorNotificationManager.showNoConnectionError(KioskItemView.this.activity, "KioskItemView");
                            }
                        } else {
                            ((Listener)KioskItemView.this.activity).notifyChanged(KioskItemView.this);
                            AppUtils2.showPermissionRationale(KioskItemView.this.activity, 900001, "android.permission.WRITE_EXTERNAL_STORAGE", R.string.ask_for_permission_explanation);
                        }
                    }
            }
        }
    };

    /**
     * Builds an item without inflating a layout: the view fields stay null until bind fills them
     * from a row view, and publication must be set through setPublicationModel before bind,
     * updateStatus or setView. It also overwrites the static aspectRatio and deviceScaling with
     * the arguments.
     */
    public KioskItemView(Activity activity, PublicationDownloadController downloadHelper, int aspectRatio, double deviceScaling) {
        super(activity);
        this.activity = activity;
        this.downloadHelper = downloadHelper;
        this.jsonParser = new Gson();
        setAspectRatio(aspectRatio);
        setDeviceScaling(deviceScaling);
        this.resources = activity.getResources();
    }

    /**
     * Inflates the row layout into this view and wires it immediately. The static aspectRatio and
     * deviceScaling are recomputed from the activity, which changes them for all instances.
     */
    public KioskItemView(Activity activity, PublicationModel publication, PublicationDownloadController downloadHelper, boolean fullscreen) {
        super(activity);
        this.publication = publication;
        this.activity = activity;
        this.downloadHelper = downloadHelper;
        this.jsonParser = new Gson();
        this.fullScreen = fullscreen;
        setAspectRatio(AppUtils3.getGridColumns(this.activity));
        // The scale factor is computed from the column count stored just above, so these two
        // setters must run in this order.
        setDeviceScaling(AppUtils2.computeScaleFactor(this.activity, KioskItemView.aspectRatio));
        this.resources = this.activity.getResources();
        // Inflating with this as the root attaches the layout to this LinearLayout and returns the
        // root, which is why the result can be cast to LinearLayout.
        LinearLayout rootView = (LinearLayout)((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(R.layout.kiosk_item_row_list_layout, this);
        this.downloadStatusText = (TextView)rootView.findViewById(R.id.tv_quick_access_status_downloadstatus);
        this.descriptionContainer = (RelativeLayout)rootView.findViewById(R.id.description_rowlist);
        this.progressText = (TextView)rootView.findViewById(R.id.progress_rowlist);
        this.actionButton = (ImageView)rootView.findViewById(R.id.iv_magazine_button);
        // Placeholder tag that matches no click branch until updateStatus, run after
        // startSyncTask's reload, replaces it.
        this.actionButton.setTag(Integer.valueOf(99999));
        this.dateText = (TextView)rootView.findViewById(R.id.tv_magazine_date);
        this.dateText.setGravity(3);
        this.titleText = (TextView)rootView.findViewById(R.id.tv_magazine_title);
        this.progressBar = (ProgressBar)rootView.findViewById(R.id.pb_progress_download);
        this.actionContainer = (RelativeLayout)rootView.findViewById(R.id.rl_magazine_button);
        this.cover = (ImageView)rootView.findViewById(R.id.iv_magazine_thumbnail);
        // Looked up through this instead of rootView; both refer to the same object here.
        this.checkbox = (CheckBox)this.findViewById(R.id.deleteCheckBox);
        this.downloadCancelIcon = rootView.findViewById(R.id.iv_download_cancel);
        this.cover.setOnClickListener(this.clickListener);
        this.actionContainer.setOnClickListener(this.clickListener);
        // The date is set here from the release date, name and frequency; updateStatus rewrites it
        // only for statuses -2, -1 and 4.
        this.dateText.setText(AppUtils3.formatDate(publication.getReleaseDate().getTime(), publication.getName(), publication.getPublicationReleaseFrequency(), publication.getPublicationReleaseFrequencyUnit()));
        this.titleText.setText(publication.getName());
        this.titleText.setVisibility(View.VISIBLE);
        double margin;
        LinearLayout.LayoutParams layoutParams;
        String coverUrl;
        // This switch sets only the outer margin of rl_kiosk_item. In cases 0, 1, 2 and 5,
        // portrait or multi-window gets a left margin and landscape gets a right margin. Each
        // margin is a dimension in pixels times deviceScaling, rounded up: 20 px × 1.3 = 26.0
        // stays 26, while 17 px × 1.5 = 25.5 becomes 26.
        switch(KioskItemView.aspectRatio) {
            case 0: {
                // Landscape outside multi-window uses an 18 dip date text and the land_dex right
                // margin, then breaks; every other case continues to the portrait code below.
                if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
                    this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
                	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                    // The item has no parent yet inside its constructor, so getRootView reaches
                    // this KioskItemView and the whole item gets the back-issue background.
                    kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
                    // The cast requires rl_kiosk_item to sit in a LinearLayout. The params object
                    // is changed in place, before the first layout pass, without a setLayoutParams
                    // call.
                    layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                    double landMargin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_land_dex) * KioskItemView.deviceScaling;
                    layoutParams.rightMargin = (int)Math.ceil(landMargin);
                    break;
                }
            	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
            	layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding) * KioskItemView.deviceScaling;
                layoutParams.leftMargin = (int)Math.ceil(margin);
                break;
            }
            case 1:
                if(this.resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || this.isInMultiWindow()) {
                	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                    kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
                    layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_4_3) * KioskItemView.deviceScaling;
                	// When the device name contains the checked model string and the item is not
                	// full-screen, the margin drops to three quarters: 40 px × 1.0 × 0.75 = 30 px.
                	if (AppUtils.getDeviceName().contains("F900F") && !this.fullScreen) {
                		margin = margin * 0.75D;
                	}
                    layoutParams.leftMargin = (int)Math.ceil(margin);
                } else {
	            	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
	                kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
	            	layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
	                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_land_4_3) * KioskItemView.deviceScaling;
                    layoutParams.rightMargin = (int)Math.ceil(margin);
                }
                break;
            case 2:
                if(activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
                	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                    kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
                    layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_land_5_8) * KioskItemView.deviceScaling;
                    layoutParams.rightMargin = (int)Math.ceil(margin);
                } else {
                	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                    kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
                	layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_5_8) * KioskItemView.deviceScaling;
                    layoutParams.leftMargin = (int)Math.ceil(margin);
                }
                break;
            // Case 3 always applies the 18_37 left margin; the device-name check changes only the
            // date and status text sizes.
            case 3: {
                RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
                kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
            	if (AppUtils.getDeviceName().contains("N950F")) {
            	    this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
            		this.downloadStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
                }
                // The item sizes are computed here but not applied
                if (this.fullScreen) {
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_width_18_37) * KioskItemView.deviceScaling;
                    margin = Math.ceil(margin);
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_relative_layout_height_18_37) * KioskItemView.deviceScaling;
                    margin = Math.ceil(margin);
                } else {
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_width_18_37_fullscreen) * KioskItemView.deviceScaling;
                    margin = Math.ceil(margin);
                    margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_height_18_37_fullscreen) * KioskItemView.deviceScaling;
                    margin = Math.ceil(margin);
                    // Outside full-screen both texts drop to 8 dip, which overrides the 10 dip
                    // status size the device-name check may have set above.
                    this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
                    this.downloadStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8F);
                }

                layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
                // Only this value reaches the layout; it replaces whatever margin held from the
                // branch above.
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_18_37) * KioskItemView.deviceScaling;
                layoutParams.leftMargin = (int)Math.ceil(margin);
                break;
            }
	        // Produces the same margins as case 1, with the device-name reduction written as the
	        // fullBezel multiplier (1.0 by default, 0.75 when the check applies).
	        case 5:
	            if(this.resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
	            	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
	                kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
	                layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();
	                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_land_4_3) * KioskItemView.deviceScaling;
	                layoutParams.rightMargin = (int)Math.ceil(margin);
	            } else {
	            	RelativeLayout kioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
	                kioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
	            	layoutParams = (LinearLayout.LayoutParams)kioskItem.getLayoutParams();

	            	double fullBezel = 1.0D;
                	if (AppUtils.getDeviceName().contains("F900F") && !this.fullScreen) {
                		fullBezel = 0.75D;
                    }
	                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_4_3)  * KioskItemView.deviceScaling * fullBezel;

	                layoutParams.leftMargin = (int)Math.ceil(margin);
	            }
	            break;
        // Cases 4 and 6 set the same left margin as case 3, without its text-size changes.
        case 4:
        case 6:
        	RelativeLayout rlKioskItem = (RelativeLayout)rootView.findViewById(R.id.rl_kiosk_item);
            rlKioskItem.getRootView().setBackgroundColor(this.getResources().getColor(R.color.back_issue_bg));
            // The item sizes are computed here but not applied
            if (this.fullScreen) {
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_width_18_37) * KioskItemView.deviceScaling;
                margin = Math.ceil(margin);
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_relative_layout_height_18_37) * KioskItemView.deviceScaling;
                margin = Math.ceil(margin);
            } else {
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_width_18_37_fullscreen) * KioskItemView.deviceScaling;
                margin = Math.ceil(margin);
                margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_height_18_37_fullscreen) * KioskItemView.deviceScaling;
                margin = Math.ceil(margin);
            }

        	layoutParams = (LinearLayout.LayoutParams)rlKioskItem.getLayoutParams();
            margin = (double)this.resources.getDimensionPixelSize(R.dimen.back_issue_padding_18_37) * KioskItemView.deviceScaling;
            layoutParams.leftMargin = (int)Math.ceil(margin);
        	break;
        // Only an unhandled aspectRatio loads the cover here; in the handled cases the image is
        // loaded later by bind or setView. A publication without a cover passes a null URL to the
        // loader.
        default:
            if(publication.getCover() != null) {
                coverUrl = publication.getCover().getUrl();
            } else {
                coverUrl = null;
            }
            AppUtils2.loadPlaceholderImageWithTitle(activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width, R.dimen.kiosk_item_height);
        }

        this.checkbox.setVisibility(GONE);
        // Reloads the status in the background; the icons and tag keep their placeholder values
        // until that task's updateStatus runs on the UI thread.
        this.startSyncTask();
        // The accessibility label joins the name, date text, a fixed tvmagazineprice: segment and
        // the title, with colons between them.
        cover.setContentDescription(publication.getName() + ":" + dateText.getText() + ":" + "tvmagazineprice:" + titleText.getText());

    }

    /**
     * Points this object's view fields at the views of a possibly recycled row and refreshes that
     * row for the current publication. Lookups are cached in a ViewHolder stored under a keyed tag
     * on the row, so findViewById runs only the first time a given row is bound. activity,
     * resources and publication must already be set.
     */
    public void bind(View view, boolean showLastReadPage, boolean ignoreSyncStatus) {
        KioskItemView.ViewHolder holder;
        if(view.getTag(R.string.tag_kioskitemview) != null) {
            holder = (KioskItemView.ViewHolder)view.getTag(R.string.tag_kioskitemview);
            // Always true after the non-null check above; the cached views are copied back so
            // later methods act on this row.
            if(holder != null) {
                this.actionButton = holder.actionButton;
                this.dateText = holder.dateText;
                this.titleText = holder.titleText;
                this.progressBar = holder.progressBar;
                this.actionContainer = holder.actionContainer;
                this.cover = holder.cover;
                this.checkbox = holder.checkbox;
                this.downloadStatusText = holder.statusText;
                this.descriptionContainer = holder.descriptionContainer;
                this.progressText = holder.progressText;
            }
        } else {
            holder = new KioskItemView.ViewHolder();
            this.downloadStatusText = (TextView)view.findViewById(R.id.tv_quick_access_status_downloadstatus);
            this.descriptionContainer = (RelativeLayout)view.findViewById(R.id.description_rowlist);
            this.progressText = (TextView)view.findViewById(R.id.progress_rowlist);
            this.actionButton = (ImageView)view.findViewById(R.id.iv_magazine_button);
            this.dateText = (TextView)view.findViewById(R.id.tv_magazine_date);
            this.titleText = (TextView)view.findViewById(R.id.tv_magazine_title);
            this.progressBar = (ProgressBar)view.findViewById(R.id.pb_progress_download);
            this.actionContainer = (RelativeLayout)view.findViewById(R.id.rl_magazine_button);
            this.cover = (ImageView)view.findViewById(R.id.iv_magazine_thumbnail);
            this.checkbox = (CheckBox)view.findViewById(R.id.deleteCheckBox);
            holder.statusText = this.downloadStatusText;
            holder.descriptionContainer = this.descriptionContainer;
            holder.progressText = this.progressText;
            holder.actionButton = this.actionButton;
            holder.dateText = this.dateText;
            holder.titleText = this.titleText;
            holder.progressBar = this.progressBar;
            holder.actionContainer = this.actionContainer;
            holder.cover = this.cover;
            holder.checkbox = this.checkbox;
            view.setTag(R.string.tag_kioskitemview, holder);
        }
        // The cancel icon is not cached in ViewHolder, so it is looked up again on every bind.
        this.downloadCancelIcon = view.findViewById(R.id.iv_download_cancel);

        this.actionContainer.setOnClickListener(this.clickListener);
        this.cover.setOnClickListener(this.clickListener);
        // Resetting the tag stops a stale tag left from the row's previous publication from
        // triggering its action before updateStatus runs.
        this.actionButton.setTag(Integer.valueOf(99999));
        String title = this.publication.getName();
        this.titleText.setText(title);
        this.titleText.setVisibility(View.VISIBLE);
        // Unlike the constructor, bind sizes the cover itself. In cases 0, 1 and 5 the width and
        // height are dimension pixels times deviceScaling, rounded up.
        switch(KioskItemView.aspectRatio) {
        case 0:
            if(this.resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
                // For example, 150 px × 1.2 = 180.0 gives 180, and 151 px × 1.2 = 181.2 gives 182.
                int coverWidth = (int) Math.ceil(this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_width_land_dex) * KioskItemView.deviceScaling);
                int coverHeight = (int) Math.ceil(this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_height_land_dex) * KioskItemView.deviceScaling);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
                this.cover.setLayoutParams(params);
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width_land_dex, R.dimen.kiosk_item_height_land_dex);
            } else {
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width, R.dimen.kiosk_item_height);
            }
            break;
        case 1:
        case 5:
            // Cases 1 and 5 pass 0, 0 to the loader instead of dimension ids, as setView does.
            if(this.activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
                int coverWidth = (int) Math.ceil(this.resources.getDimensionPixelSize(R.dimen.kiosk_item_width_land_4_3) * KioskItemView.deviceScaling);
                int coverHeight = (int) Math.ceil(this.resources.getDimensionPixelSize(R.dimen.kiosk_item_height_land_4_3) * KioskItemView.deviceScaling);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
                this.cover.setLayoutParams(params);
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, 0, 0);
            } else {
                int coverWidth = (int) Math.ceil(this.resources.getDimensionPixelSize(R.dimen.kiosk_item_width_4_3) * KioskItemView.deviceScaling);
                int coverHeight = (int) Math.ceil(this.resources.getDimensionPixelSize(R.dimen.kiosk_item_height_4_3) * KioskItemView.deviceScaling);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
                this.cover.setLayoutParams(params);
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, 0, 0);
            }
            break;
        case 2:
            if(this.activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && !this.isInMultiWindow()) {
                // Case 2 rounds to the nearest pixel by adding 0.5 before the int cast: 100 px ×
                // 1.333 = 133.3 gives 133, where Math.ceil would give 134.
                int coverWidth = (int)(this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_width_land_5_8) * KioskItemView.deviceScaling + 0.5D);
                int coverHeight = (int)(this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_height_land_5_8) * KioskItemView.deviceScaling + 0.5D);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
                this.cover.setLayoutParams(params);
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width_land_5_8, R.dimen.kiosk_item_height_land_5_8);
            } else {
                int coverWidth = (int) (this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_width_5_8) * KioskItemView.deviceScaling + 0.5D);
                int coverHeight = (int) (this.activity.getResources().getDimensionPixelSize(R.dimen.kiosk_item_height_5_8) * KioskItemView.deviceScaling + 0.5D);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
                this.cover.setLayoutParams(params);
                String coverUrl = null;
                if(this.publication.getCover() != null) {
                    coverUrl = this.publication.getCover().getUrl();
                }
                AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width_5_8, R.dimen.kiosk_item_height_5_8);
            }
            break;
        // Cases 3 and 4 and the default keep the cover's existing layout params and only load the
        // image with the default kiosk dimensions.
        case 3: {
            String coverUrl = null;
            if(this.publication.getCover() != null) {
                coverUrl = this.publication.getCover().getUrl();
            }
            AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width, R.dimen.kiosk_item_height);
            break;
        }
        case 4: {
        	String coverUrl = null;
            if(this.publication.getCover() != null) {
                coverUrl = this.publication.getCover().getUrl();
            }
            AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width, R.dimen.kiosk_item_height);
        	break;
        }
        default: {
            String coverUrl = null;
            if(this.publication.getCover() != null) {
                coverUrl = this.publication.getCover().getUrl();
            }
            AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, R.dimen.kiosk_item_width, R.dimen.kiosk_item_height);
        }
        }

        this.checkbox.setVisibility(View.GONE);
        // Stored before updateStatus because updateStatus reads it for status 4.
        this.showLastReadPage = showLastReadPage;
        // The date text is rewritten only for statuses -2, -1 and 4; for other statuses a recycled
        // row keeps the date it showed before.
        this.updateStatus();
        // An already synced publication is not reloaded, except on HomeActivity, where every bind
        // starts a fresh SyncStatusTask.
        if(!this.publication.getSyncStatus() || this.activity instanceof HomeActivity) {
            this.startSyncTask();
        }
        cover.setContentDescription(publication.getName() + ":" + dateText.getText() + ":" + "tvmagazineprice:" + titleText.getText());

    }

    /**
     * Both layout passes read this, so a split-screen activity uses the portrait sizes even in
     * landscape.
     */
    public final boolean isInMultiWindow() {
        if(this.activity.isInMultiWindowMode()) {
            return true;
        }

        return false;
    }

    /**
     * Maps publication.getStatusDownload() to the row's widgets and to the tag that clickListener
     * switches on. Statuses -2, -1 and 2 give the download tag; 0, 1 and 3 give the delete tag,
     * hide the button and show the cancel icon; 4 gives the check-circle tag. Any other value
     * matches no case and leaves the row unchanged. The view fields must already be set.
     */
    public void updateStatus() {
        Integer deleteIconTag = Integer.valueOf(R.drawable.delete);
        Integer downloadIconTag = Integer.valueOf(R.drawable.ic_download_circle);
        switch(this.publication.getStatusDownload()) {
        // Statuses -2 and -1 render the same way: release date and description shown, no progress,
        // and any progress task stopped.
        case -2:
            this.downloadCancelIcon.setVisibility(View.GONE);
            this.actionButton.setImageResource(R.drawable.ic_download_circle);
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setTag(downloadIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_download));
            this.dateText.setText(AppUtils3.formatDate(this.publication.getReleaseDate().getTime(), this.publication.getName(), this.publication.getPublicationReleaseFrequency(), this.publication.getPublicationReleaseFrequencyUnit()));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.descriptionContainer.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.GONE);
            this.downloadStatusText.setVisibility(View.GONE);
            this.cancelProgressTask();
            break;
        case -1:
            this.downloadCancelIcon.setVisibility(View.GONE);
            this.actionButton.setImageResource(R.drawable.ic_download_circle);
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setTag(downloadIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_download));
            this.progressText.setVisibility(View.GONE);
            this.dateText.setText(AppUtils3.formatDate(this.publication.getReleaseDate().getTime(), this.publication.getName(), this.publication.getPublicationReleaseFrequency(), this.publication.getPublicationReleaseFrequencyUnit()));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.descriptionContainer.setVisibility(View.VISIBLE);
            this.downloadStatusText.setVisibility(View.GONE);
            this.cancelProgressTask();
            break;
        // Status 0 is the only state that runs DownloadProgressTask; every other case cancels it.
        case 0:
        	this.downloadCancelIcon.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
            this.actionButton.setTag(deleteIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_delete));
            this.descriptionContainer.setVisibility(View.GONE);
            this.progressText.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.actionContainer.setBackgroundColor(this.getResources().getColor(17170445));

            // Before the first progress sample (progress still 0) the bar is hidden and the
            // waiting text is shown; either way, the next line makes the status text visible
            // again.
            if(this.progress == 0) {
                this.progressBar.setVisibility(View.INVISIBLE);
                this.downloadStatusText.setVisibility(View.GONE);
                this.progressText.setText(this.activity.getString(R.string.item_collection_button_waiting));
            }
            this.downloadStatusText.setVisibility(View.VISIBLE);
            this.downloadStatusText.setTextColor(this.getResources().getColor(R.color.status_last_open));
            this.startProgressTask();
            break;
        // Shows the waiting text and a DOWNLOADING label without a bar and stops polling; the
        // delete tag routes a click to DownloadManagerUtils.deleteDownload.
        case 1:
        	this.downloadCancelIcon.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
            this.actionButton.setTag(deleteIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_delete));
            this.progressText.setText(this.activity.getString(R.string.item_collection_button_waiting));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.downloadStatusText.setVisibility(View.VISIBLE);
            this.downloadStatusText.setTextColor(this.getResources().getColor(R.color.status_last_open));
            this.downloadStatusText.setText("DOWNLOADING");
            this.cancelProgressTask();
            break;
        // Shows the paused text in place of the description; the download tag means a click goes
        // back through the permission and network checks to startDownload.
        case 2:
            this.downloadCancelIcon.setVisibility(View.GONE);
            this.actionButton.setImageResource(R.drawable.ic_download_circle);
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setTag(downloadIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_download));
            this.progressText.setText(this.activity.getString(R.string.item_collection_button_paused));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
            this.descriptionContainer.setVisibility(View.GONE);
            this.downloadStatusText.setVisibility(View.GONE);
            this.cancelProgressTask();
            break;
        // Shows the waiting-for-connection text; the delete tag routes a click to the
        // CancelDownloadEvent branch, which then resyncs.
        case 3:
        	this.downloadCancelIcon.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
            this.actionButton.setTag(deleteIconTag);
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_delete));
            this.progressText.setText(this.activity.getString(R.string.item_collection_button_waiting_for_connection));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.downloadStatusText.setVisibility(View.VISIBLE);
            this.downloadStatusText.setTextColor(this.getResources().getColor(R.color.status_last_open));
            this.downloadStatusText.setText("DOWNLOADING");
            this.cancelProgressTask();
            break;
        // The check-circle tag makes a click on the action container open the reader.
        case 4:
            this.downloadCancelIcon.setVisibility(View.GONE);
            this.actionButton.setImageResource(R.drawable.ic_checkcircle);
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setTag(Integer.valueOf(R.drawable.ic_checkcircle));
            this.actionButton.setContentDescription(activity.getString(R.string.desc_icon_downloaded));
            this.dateText.setText(AppUtils3.formatDate(this.publication.getReleaseDate().getTime(), this.publication.getName(), this.publication.getPublicationReleaseFrequency(), this.publication.getPublicationReleaseFrequencyUnit()));
            this.progressBar.setVisibility(View.INVISIBLE);
            this.downloadStatusText.setVisibility(View.GONE);
            this.descriptionContainer.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.GONE);
            if(this.showLastReadPage) {
                this.publication.getLastReadPageNumber();
            }
            this.cancelProgressTask();
        }

    }

    /**
     * Keeps one current SyncStatusTask per view: the previous one is cancelled first, and a
     * cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest task calls
     * updateStatus. Passing false is what makes doInBackground perform the reload.
     */
    public void startSyncTask() {
        if(this.syncTask != null) {
            this.syncTask.cancel(true);
        }

        this.syncTask = new SyncStatusTask();
        this.syncTask.executeOnExecutor(ExecutorProvider.getExecutor(), new Boolean[]{Boolean.valueOf(false)});
    }

    /**
     * Reuses the current task while GlobalApplication.getRunningTasks() lists it; a task missing
     * from that shared list is treated as stale, then cancelled and replaced. Repeated
     * updateStatus calls for status 0 therefore don't start duplicates.
     */
    public final void startProgressTask() {
        if(this.progressTask == null) {
            this.progressTask = new DownloadProgressTask();
            this.progressTask.executeOnExecutor(ExecutorProvider.getExecutor(), new Void[0]);
        } else if(!GlobalApplication.getRunningTasks().contains(this.progressTask)) {
            this.progressTask.cancel(true);
            this.progressTask = new DownloadProgressTask();
            this.progressTask.executeOnExecutor(ExecutorProvider.getExecutor(), new Void[0]);
        }

        // Also registers a task just created in the first branch, so the next call reuses it.
        if(!GlobalApplication.getRunningTasks().contains(this.progressTask)) {
            GlobalApplication.getRunningTasks().add(this.progressTask);
        }

    }

    /**
     * Unregisters the task before cancelling it, so the shared list drops it, and clears the field
     * so the next startProgressTask creates a new task. Does nothing when no task exists.
     */
    public final void cancelProgressTask() {
        if(this.progressTask != null) {
            if(GlobalApplication.getRunningTasks().contains(this.progressTask)) {
                GlobalApplication.getRunningTasks().remove(this.progressTask);
            }

            // cancel(true) interrupts the task's sleep; the loop then sees isCancelled and
            // returns.
            this.progressTask.cancel(true);
            this.progressTask = null;
        }
    }

    public ImageView getActionButton() {
        return this.actionButton;
    }

    public ImageView getCover() {
        return this.cover;
    }

    public CheckBox getCheckbox() {
        return this.checkbox;
    }

    /**
     * Returns the id of the entry at index 0 of the publication's categories.
     */
    public long getCategory() {
        return ((Categories)this.publication.getCategories().get(0)).getId();
    }

    public PublicationModel getModel() {
        return this.publication;
    }

    /**
     * Assigning a different model cancels the task and clears the task reference. The next
     * startProgressTask will therefore create a new task and not reuse the old one.
     */
    public void setPublicationModel(PublicationModel publication) {
        if(this.publication != null && this.publication != publication) {
            this.cancelProgressTask();
        }

        this.publication = publication;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rewires the listeners and redraws the cover and status on the views already held by this
     * object, passing 0, 0 dimensions to the cover loader.
     */
    public void setView(View view) {
        this.actionContainer.setOnClickListener(this.clickListener);
        this.cover.setOnClickListener(this.clickListener);
        this.actionButton.setTag(Integer.valueOf(99999));
        String coverUrl = null;
        if(this.publication.getCover() != null) {
            coverUrl = this.publication.getCover().getUrl();
        }
        AppUtils2.loadPlaceholderImageWithTitle(this.activity, coverUrl, this.cover, this.titleText, 0, 0);
        this.updateStatus();
        // Unlike bind, this reloads only when the publication is not yet synced, whatever the
        // activity.
        if(!this.publication.getSyncStatus()) {
            this.startSyncTask();
        }

    }

    /**
     * Reached from the download branch of clickListener after the permission and network checks
     * pass.
     */
    public void startDownload() {
        DownloadManagerUtils.startDownload(this.activity, this.publication, this.downloadHelper, this.jsonParser);
    }

    /**
     * Static, so this changes the layout mode for every instance that lays out afterwards.
     */
    public static void setAspectRatio(int aspectRatio) {
        KioskItemView.aspectRatio = aspectRatio;
    }

    public static void setDeviceScaling(double deviceScaling) {
        KioskItemView.deviceScaling = deviceScaling;
    }

    /**
     * Polls publication.getProgressDownload() against getFileSize() and publishes whole
     * percentages to progressBar and progressText until the download finishes, the status leaves
     * 0, or the task is cancelled.
     */
    public class DownloadProgressTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Minimum sleep between polls; with the random jitter added, each wait lasts 100 to 199
         * ms.
         */
        public int minDelay         = 100;

        public DownloadProgressTask() {
        }

        @Override
        public Void doInBackground(Void... params) {
            int previousProgress = 0;

            do {
                // Truncated percentage: 512000 of 2048000 bytes gives 0.25 × 100 = 25.0, cast to
                // 25. A zero file size makes the division infinite or NaN, which the int cast
                // turns into Integer.MAX_VALUE or 0.
                KioskItemView.this.progress = (int)((double)KioskItemView.this.publication.getProgressDownload() * 1.0D / (double)KioskItemView.this.publication.getFileSize() * 100.0D);
                if(this.isCancelled()) {
                    return null;
                }

                // Stops once the download reaches 100 or the status leaves 0; onPostExecute then
                // has updateStatus draw the new state.
                if(KioskItemView.this.progress == 100 || KioskItemView.this.publication.getStatusDownload() != 0) {
                    return null;
                }

                int progressDelta = KioskItemView.this.progress - previousProgress;
                // Publishes each gain of at least one point, and every poll at 0 so the 0% state
                // stays shown: 25 to 25 publishes nothing, 25 to 27 publishes 27, and a drop is
                // never published.
                if(progressDelta >= 1 || KioskItemView.this.progress == 0) {
                    this.publishProgress(new Integer[]{Integer.valueOf(KioskItemView.this.progress)});
                }

                previousProgress = KioskItemView.this.progress;
                int delayVarian = KioskItemView.this.random.nextInt(100);
                DebugLog.traceObject("AsynctaskProgress", "pubModel " + KioskItemView.this.publication.getName() + " progress " + KioskItemView.this.progress);

                try {
                    // An interrupt from cancel(true) only ends the sleep early; the isCancelled
                    // check on the next pass returns.
                    Thread.sleep((long)(this.minDelay + delayVarian));
                } catch (InterruptedException e) {
                }
            } while(KioskItemView.this.progress <= 100);

            return null;
        }

        @Override
        public void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // onProgressUpdate already runs on the UI thread, where runOnUiThread executes the
            // Runnable immediately.
            KioskItemView.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int progress = values[0].intValue();
                    // Negative values fall back to the waiting text with the bar hidden.
                    if(progress >= 0) {
                        KioskItemView.this.progressBar.setProgress(progress);
                        // The percent text is written only while the status is still 0, so a
                        // status change between the poll and this update does not overwrite
                        // another state's text.
                        if(KioskItemView.this.publication.getStatusDownload() == 0) {
                            KioskItemView.this.progressText.setText(progress + "%");
                        }

                        KioskItemView.this.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        KioskItemView.this.progressText.setText(KioskItemView.this.activity.getString(R.string.item_collection_button_waiting));
                        KioskItemView.this.progressBar.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }

        @Override
        public void onPostExecute(Void result) {
            // Not called once the task is cancelled, so a cancelled task does not redraw the row.
            super.onPostExecute(result);
            KioskItemView.this.updateStatus();
        }
    }

    /**
     * Reloads this publication's record from ModelRepository by id. A missing record, or a target
     * path that FileUtils.isFilePath rejects, sets status -1, which updateStatus shows with the
     * download icon. Otherwise status, path and size are copied from the record. Marking the
     * publication as synced stops bind from starting this task again, except on HomeActivity.
     */
    public class SyncStatusTask extends AsyncTask<Boolean, Void, Void> {
        public SyncStatusTask() {
        }

        @Override
        public Void doInBackground(Boolean... params) {
            // The reload runs only when false is passed, as startSyncTask does; true makes the
            // task a plain updateStatus refresh.
            if(!params[0].booleanValue()) {
                PublicationModel current = null;
                current = (PublicationModel)KioskItemView.this.publication;
                // Fetches the single stored record whose id equals this publication's id.
                PublicationModel tempiss = (PublicationModel)ModelRepository.getInstance().querySingle(40, "id = ?", new String[]{String.valueOf(current.getId())}, null);
                if(tempiss == null || !FileUtils.isFilePath(tempiss.getTargetFilePath())) {
                    KioskItemView.this.publication.setStatusDownload(-1);
                } else {
                    KioskItemView.this.publication.setStatusDownload(tempiss.getStatusDownload());
                    KioskItemView.this.publication.setTargetFilePath(tempiss.getTargetFilePath());
                    KioskItemView.this.publication.setFileSize(tempiss.getFileSize());
                }
                KioskItemView.this.publication.setSyncStatus(true);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // onPostExecute already runs on the UI thread, so the runOnUiThread wrapper executes
            // immediately.
            KioskItemView.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KioskItemView.this.updateStatus();
                }
            });
        }
    }

    /**
     * Per-row cache that bind stores on the row under the tag_kioskitemview key; it holds the ten
     * views bind reuses, not the cancel icon.
     */
    public static class ViewHolder {
        public ProgressBar             progressBar;
        public TextView                progressText;
        public RelativeLayout          descriptionContainer;
        public RelativeLayout          actionContainer;
        public TextView                dateText;
        public TextView                titleText;
        public TextView                statusText;
        public CheckBox                checkbox;
        public ImageView 				cover;
        public ImageView               actionButton;

        public ViewHolder() {
        }
    }
}
