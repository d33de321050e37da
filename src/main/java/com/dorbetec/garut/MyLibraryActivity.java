/*
 * Shows the user's saved publications in three tabs, with index 0 for books, 1 for newspapers and
 * 2 for magazines. The activity is the view side of a presenter pair. Tab taps, swipes, footer
 * buttons, row actions and reader page callbacks go to LibraryPresenter, which calls back through
 * the LibraryView methods to restyle tabs, fill the list, toggle the empty state, show dialogs and
 * switch selection mode. Download results reach the presenter through an RxBus subscription made
 * in onCreate and disposed in onDestroy. The nested adapter gives every row its own lifecycle,
 * which follows the activity's but is capped by whether the row is attached, so a row's
 * download-progress observer runs only while the row is attached and the activity is started.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.squareup.picasso.Picasso;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.utility.HomeScreenUtils;
import com.dorbetec.garut.view.BookDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import moco.drm.reader.MocoDRMReaderApp;
import moco.drm.reader.moco_interface.MocoDRMReaderListener;
import moco.drm.reader.model.download.DownloadFailedModel;
import moco.drm.reader.model.download.DownloadSuccessModel;

import unnamed.DownloadEventTypes;
import unnamed.LibraryView;
import unnamed.FoldingLayoutHelper;
import unnamed.AppUtils;
import unnamed.DownloadEventFilter;
import unnamed.LibraryPresenter;
import unnamed.DownloadEvent;
import unnamed.MemoryTrimHelper;
import unnamed.PublicationActionListener;
import unnamed.DownloadServiceManager;
import de.greenrobot.event.EventBus;
import unnamed.PublicationOpenEvent;
import unnamed.DebugLogger;
import unnamed.AnalyticsConstants;
import unnamed.JsonAdapters;
import unnamed.RxBus;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;
import unnamed.PublicationDownloadController;
import com.google.gson.GsonBuilder;
import unnamed.ReaderLauncher;
import unnamed.ActivityStack;
import unnamed.DownloadManagerUtils;
import unnamed.PublicationListProvider;
import unnamed.SessionStore;
import unnamed.AppUtils3;
import unnamed.DebugLog;
import unnamed.TouchGestureListener;
import unnamed.PreferenceStore;
import unnamed.Analytics;
import unnamed.PublicationView2;

/**
 * Implements three callback roles: LibraryView receives calls from the presenter,
 * PublicationActionListener receives row actions from LibraryAdapter, and MocoDRMReaderListener
 * receives page reports from the DRM reader once initViews registers this activity with it.
 */
public class MyLibraryActivity extends FragmentActivity
        implements LibraryView, PublicationActionListener, MocoDRMReaderListener {

    @BindView(R.id.tv_home) TextView homeTV;
    @BindView(R.id.tv_library) TextView libraryTV;
    @BindView(R.id.tv_lastread) TextView lastReadTV;

    @BindString(R.string.library_title) String libraryTitle;

    @BindView(R.id.ll_home_button) LinearLayout homeButton;
    @BindView(R.id.ll_library_button) LinearLayout libraryButton;
    @BindView(R.id.lastread_button) ImageView lastReadButton;
    @BindView(R.id.ll_lastread_button) LinearLayout lastReadButton2;
    @BindView(R.id.footer_menu_btn_delete) LinearLayout deleteButton;
    @BindView(R.id.menu_footer) LinearLayout menuFooter;
    @BindView(R.id.menu_default) LinearLayout menuDefault;
    @BindView(R.id.menu_edit) LinearLayout menuEdit;
    @BindView(R.id.tv_cancel) @Nullable TextView cancel;
    @BindView(R.id.tv_ok) @Nullable TextView ok;

    /**
     * Created from selectionHolder and started in onCreate, then stopped and cleared in onDestroy,
     * but only while selectionHolder is still set.
     */
    public DownloadServiceManager menuController;
    /**
     * Set only during a fresh onCreate and sent as the "deeplink" analytics parameter on every tab
     * change.
     */
    public boolean isDeeplink = false;

    /**
     * loadingDialog keeps the review dialog so onResume can avoid stacking a second one.
     * progressDialog is created on first use by showDeleteProgress and reused afterwards.
     */
    public Dialog loadingDialog, progressDialog;

    /* View Library */
    public static int lastItemPosition;
    /**
     * Created in onCreate after the download subscription and the back callback wiring, so the
     * code that can run before it exists checks for null.
     */
    public LibraryPresenter libraryPresenter;
    /**
     * Kept so onDestroy can dispose the RxBus subscription and stop events reaching a destroyed
     * activity.
     */
    private Disposable downloadSubscription;
    /**
     * Created in onCreate if absent and set to null in onDestroy. onPublicationsLoaded checks for
     * null, so list loads that arrive after destruction are dropped.
     */
    public PublicationListProvider selectionHolder = null;

    public RecyclerView libraryList;
    public LibraryAdapter libraryAdapter;

    /**
     * Captured from the presenter in onPause and written to the saved-state bundle as JSON, so it
     * can be read back after the activity is recreated.
     */
    public PublicationModel lastSelectedPublication;
    public Unbinder unbinder;
    /**
     * Tied to the visible lifecycle: started in onStart and stopped in onStop.
     */
    public FoldingLayoutHelper windowLayoutHelper;
    public RelativeLayout collectionLayout;
    /**
     * Built in initTabs and attached in initViews, so initTabs has to run first or a null listener
     * would be attached.
     */
    public TouchGestureListener touchListener;

    public MocoDRMReaderApp readerApp = MocoDRMReaderApp.Companion.getInstance();
    /**
     * Read only by tabClickListener; while it is true, tab taps are ignored.
     */
    public boolean isBusy = false;

    /**
     * The Date adapter lets PublicationModel dates survive the toJson and fromJson round trip
     * through the instance-state bundle.
     */
    public Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(JsonAdapters.DATE_ADAPTER)
            .create();

    /**
     * Static accessor used by the swipe listener and the back callback. It reads the field when
     * the event fires, so those listeners can be built before the presenter exists.
     */
    public static PublicationView2 getPresenter(MyLibraryActivity activity) {
        return activity.libraryPresenter;
    }

    /**
     * Picks the opening tab from a VIEW intent's path. Splitting "/library/x/magazine" gives ["",
     * "library", "x", "magazine"], which is four segments, so segments[3] selects tab 2.
     * "/library/books" gives three segments, so the slug is empty and tab 0 is chosen. Two or
     * fewer segments leave the tab set by onCreate unchanged.
     */
    private void handleDeepLink() {
        String action = getIntent().getAction();

        Uri data = getIntent().getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String path = data.getEncodedPath();
            // A null path becomes an empty array, so the length check below rejects it.
            String[] segments = path != null ? path.split("/") : new String[0];
            if (segments.length >= 3) {
                // Only a four-segment path supplies a slug. Paths with five or more segments also
                // fall to the default, tab 0.
                String bookSlug = (segments.length == 4) ? segments[3] : "";

                switch (bookSlug) {
                    case "magazine":
                        libraryPresenter.onStatusChanged(2, true);
                        break;
                    case "newspaper":
                        libraryPresenter.onStatusChanged(1, true);
                        break;
                    default:
                        libraryPresenter.onStatusChanged(0, true);
                        break;
                }
            }
        }
    }

    /**
     * Subscribes to download events passed by DownloadEventFilter. A success is forwarded to
     * onDownloadRequest with its user id, book id and file path. A failure is forwarded to
     * onShareLink with its reason. Any other event type is ignored.
     */
    private void registerDownloadCallback() {
        downloadSubscription = RxBus.subscribe(new DownloadEventFilter(), event -> {
            DownloadEvent downloadEvent = (DownloadEvent) event;

            if (downloadEvent.getEventType().equals(DownloadEventTypes.success())) {
                // The cast relies on a success event carrying a DownloadSuccessModel payload. A
                // different payload type would throw ClassCastException inside the subscriber.
                DownloadSuccessModel success = (DownloadSuccessModel) downloadEvent.getPayload();
                String userId = success.getUserId();
                String bookId = success.getBookId();
                String filePath = success.getFilePath();

                DebugLogger.log("success download book from " + MyLibraryActivity.this.getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadSuccess -> User ID: " + userId);
                DebugLogger.log("BookDownloadSuccess -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadSuccess -> File Path: " + filePath);
                DebugLogger.log("----------------------------------------------");

                // The subscription is made before the presenter is created in onCreate, so an
                // event in that window is logged but not forwarded.
                if (libraryPresenter != null) {
                    libraryPresenter.onDownloadRequest(
                            userId,
                            bookId,
                            filePath
                    );
                }
            } else if (downloadEvent.getEventType().equals(DownloadEventTypes.failure())) {
                DownloadFailedModel fail = (DownloadFailedModel) downloadEvent.getPayload();
                String userId = fail.getUserId();
                String bookId = fail.getBookId();
                String errorMessage = fail.getReason();

                DebugLogger.log("failed download book from " + MyLibraryActivity.this.getActivity().getClass().getSimpleName());
                DebugLogger.log("BookDownloadFailed -> User ID: " + userId);
                DebugLogger.log("BookDownloadFailed -> Book ID: " + bookId);
                DebugLogger.log("BookDownloadFailed -> Reason: " + errorMessage);
                DebugLogger.log("----------------------------------------------");

                if (libraryPresenter != null) {
                    libraryPresenter.onShareLink(userId, bookId, errorMessage);
                }
            }

            return null;
        });
    }

    /**
     * Maps each tab view id to its tab index and passes false as the second argument.
     * handleDeepLink passes true for the same call.
     */
    public final View.OnClickListener tabClickListener = view -> {
        if (isBusy) return;

        int id = view.getId();
        if (id == R.id.tv_tab_book) {
            libraryPresenter.onStatusChanged(0, false);
        } else if (id == R.id.tv_tab_newspaper) {
            libraryPresenter.onStatusChanged(1, false);
        } else if (id == R.id.tv_tab_magazine) {
            libraryPresenter.onStatusChanged(2, false);
        }
    };

    /**
     * Order matters: initTabs creates touchListener, which is attached further down. The adapter
     * starts with an empty, mutable ArrayList and tab -1 because setPublications later clears and
     * refills this same list.
     */
    public final void initViews() {
        initHeader();
        initTabs();
        initEmptyState();

        libraryList = findViewById(R.id.rv_library);
        collectionLayout = findViewById(R.id.mycollection_library);
        libraryAdapter = new LibraryAdapter(this, new ArrayList<>(), -1, this);
        libraryList.setAdapter(libraryAdapter);

        collectionLayout.setOnTouchListener(touchListener);
        libraryList.setOnTouchListener(touchListener);

        // Registers this activity so the reader's lastPage, currentPage and totalPage callbacks
        // arrive here.
        readerApp.setMocoDRMReaderListener(this);
    }

    @OnClick({
            R.id.footer_menu_btn_home,
            R.id.footer_menu_btn_delete,
            R.id.footer_menu_btn_lastread_box
    })
    public void footerAction(View view){
        switch (view.getId()) {
            case R.id.footer_menu_btn_home:
                // Because onCreate registers an enabled back callback, this dispatch runs
                // presenter.onCancel instead of finishing. The explicit finish below closes the
                // screen, and HomeActivity is started first when ActivityStack shows it is not
                // already below.
                getOnBackPressedDispatcher().onBackPressed();
                if(!ActivityStack.getInstance().isInStack(HomeActivity.class)) {
                    Intent intent = new Intent(MyLibraryActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.footer_menu_btn_delete:
                if(libraryPresenter != null)
                    libraryPresenter.onClear();
                break;
            case R.id.footer_menu_btn_lastread_box:
                // selectionHolder is set in onCreate, so this relies on the button only being
                // tapped after creation.
                PublicationModel pub = selectionHolder.getLastReadPublication();
                if (pub != null) {
                    // Reads the id of the first category, so a publication with an empty category
                    // list would throw here. Category id 4 goes through the presenter and the DRM
                    // reader's openBook. Every other id opens through ReaderLauncher.
                    if (pub.getCategories().get(0).getId() != 4) {
                        ReaderLauncher.open(MyLibraryActivity.this, pub);
                    } else {
                        libraryPresenter.onPublicationDeleted(pub);
                        openBook(pub);
                    }
                } else {
                    AlertDialogManager.getInstance().showNoLastReadPopup(MyLibraryActivity.this);
                }
                break;
        }

    }

    /**
     * For tab 0 the activity only finishes and reveals whatever is below it. Tabs 1 and 2 start
     * HomeActivity with the matching extra and leave this activity open; only the newspaper case
     * also adds the library analytics extra. Any other value closes the activity.
     */
    @Override
    public void navigateHome(int tabType) {
        Intent intent = new Intent(MyLibraryActivity.this, HomeActivity.class);
        switch (tabType) {
            case 0:
                finish();
                break;
            case 1:
                intent.putExtra("OPEN_ALL_NEWSPAPER", true);
                intent.putExtra(AnalyticsConstants.EXTRA_OPEN_FROM_LIBRARY, true);
                startActivity(intent);
                break;
            case 2:
                intent.putExtra("OPEN_ALL_MAGAZINE", true);
                startActivity(intent);
                break;
            default:
                closeActivity();
                break;
        }
    }

    /**
     * Restyles the three tabs so the chosen one gets the selected drawable and blue text and the
     * others get the normal drawable and grey text, then logs the matching screen event. Case 0
     * and default share one branch, so an unknown index styles the book tab.
     */
    @Override
    public void onTabChanged(int tabType) {
        Map<String, String> param = new HashMap<>();
        param.put("deeplink", isDeeplink ? "true" : "false");

        switch (tabType){
            case 0:
            default:
                bookTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_selected));
                bookTab.setTextColor(getResources().getColor(R.color.blue_primary));
                newspaperTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                newspaperTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                magazineTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                magazineTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                Analytics.logEvent("SCREEN_MYLIBRARY", param);
                break;
            case 1:
                bookTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                bookTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                newspaperTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_selected));
                newspaperTab.setTextColor(getResources().getColor(R.color.blue_primary));
                magazineTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                magazineTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                Analytics.logEvent("SCREEN_MYLIBRARY_NEWSPAPER", param);
                break;
            case 2:
                bookTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                bookTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                newspaperTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_normal));
                newspaperTab.setTextColor(getResources().getColor(R.color.dark_grey_primary));
                magazineTab.setBackground(AppCompatResources.getDrawable(MyLibraryActivity.this, R.drawable.bg_tab_library_selected));
                magazineTab.setTextColor(getResources().getColor(R.color.blue_primary));
                Analytics.logEvent("SCREEN_MYLIBRARY_MAGAZINE", param);
                break;
        }
    }

    /**
     * Passes the last-read publication along so the adapter can show its badge while it refills
     * the list.
     */
    @Override
    public void onPublicationsLoaded(int tabType, List<PublicationModel> publications) {
        if(libraryAdapter != null && selectionHolder != null)
            libraryAdapter.setPublications(publications, tabType, selectionHolder.getLastReadPublication());
    }

    /**
     * Builds the dialog on GlobalApplication's current activity, not necessarily this one. The
     * book layout gets its title and body set here. The other layout keeps whatever text it
     * already contains. The positive button calls setLoading(true), the negative calls
     * setLoading(false), and both dismiss the dialog.
     */
    @Override
    public void showDeleteConfirm(boolean isBook) {
        Dialog dialog;
        if(isBook){
            dialog = AppUtils.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_library_confirm_delete_book, false);
            TextView tv_title = dialog.findViewById(R.id.tv_title);
            TextView tv_body = dialog.findViewById(R.id.tv_body);
            tv_title.setText(getResources().getString(R.string.alert_delete_book_title));
            tv_body.setText(getResources().getString(R.string.alert_delete_book_desc));

        } else {
            dialog = AppUtils.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_library_confirm_delete_other, false);
        }

        Button btn_positive = dialog.findViewById(R.id.btn_positive);
        Button btn_negative = dialog.findViewById(R.id.btn_negative);
        btn_positive.setText(getResources().getString(R.string.action_delete));
        btn_negative.setText(getResources().getString(R.string.btn_exit));
        btn_negative.setTextColor(Color.parseColor("#000000"));
        btn_negative.setTypeface(null, Typeface.BOLD);


        btn_positive.setOnClickListener(v -> {
            libraryPresenter.setLoading(true);
            dialog.dismiss();
        });
        btn_negative.setOnClickListener(v -> {
            libraryPresenter.setLoading(false);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reuses one progressDialog and only changes its title for the tab. Indices other than 1 and 2
     * use the book text. Hiding before the dialog was ever created does nothing.
     */
    @Override
    public void showDeleteProgress(int tabType, boolean isShow) {
        if(isShow){
            if(progressDialog == null)
                progressDialog = AppUtils.createDialog(this, R.layout.dialog_progress, false);

            String text;
            switch (tabType){
                case 1:
                    text = getString(R.string.delete_newspaper);
                    break;
                case 2:
                    text = getString(R.string.delete_magazine);
                    break;
                default:
                    text = getString(R.string.delete_book);
                    break;
            }
            ((TextView) progressDialog.findViewById(R.id.dialog_progress_title)).setText(text);
            progressDialog.show();
        } else {
            if(progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * The description and button text are set even when isEmpty is false, so the empty view
     * already has the current tab's wording if it becomes visible later. The list and the empty
     * layout are always shown one at a time.
     */
    @Override
    public void showEmptyState(int tabType, boolean isEmpty) {
        String emptyDesc;
        switch (tabType){
            case 1:
                emptyDesc = getString(R.string.empty_newspaper_desc);
                emptyButton.setText(getString(R.string.empty_newspaper_btn_title));
                break;
            case 2:
                emptyDesc = getString(R.string.empty_magazine_desc);
                emptyButton.setText(getString(R.string.empty_magazine_btn_title));
                break;
            default:
                emptyDesc = getString(R.string.empty_book_desc);
                emptyButton.setText(getString(R.string.empty_book_btn_title));
                break;
        }

        // set texts
        emptyDescView.setText(emptyDesc);

        // toggle visibility
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        libraryList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the DRM reader to download the book for the SessionStore user id, converted to a
     * string. This is skipped when the reader singleton is null.
     */
    @Override
    public void startDownload(String bookId, String userId) {
        if (readerApp != null) {
            readerApp.downloadBook(String.valueOf(SessionStore.getUserId()), bookId);
        }
    }

    // Rebind Empty Layout
    public View emptyLayout;
    public TextView emptyDescView;
    public TextView emptyButton;

    /**
     * Binds the empty-state views by id and attaches the button listener. The image is then
     * resized through AppUtils.resizeViewToSquare with fixed dimensions and a 0.4 factor.
     */
    public final void initEmptyState() {
        emptyLayout = findViewById(R.id.rl_library_empty);
        emptyDescView = findViewById(R.id.tv_empty_desc);
        emptyButton = findViewById(R.id.tv_btn_library_empty);
        emptyButton.setOnClickListener(emptyButtonListener);

        View emptyImage = findViewById(R.id.empty_result_iv);
        AppUtils.resizeViewToSquare(this, emptyImage, 342, 123, 800, 323, 0.4);
    }

    /**
     * The empty-state button defers to presenter.onBack. The presenter is read when the button is
     * clicked, so it only has to exist by then.
     */
    public final View.OnClickListener emptyButtonListener = view -> libraryPresenter.onBack();

    // Rebind Header
    public View headerView, editHeaderView;

    /**
     * Both the normal header and the selection-mode header are bound here. Later calls such as
     * updateSelectAllIcon and updateSelectedCount look up their child views inside editHeaderView.
     */
    public final void initHeader() {
        headerView = findViewById(R.id.ll_header);
        editHeaderView = findViewById(R.id.rl_edit);
        View selectAllButton = editHeaderView.findViewById(R.id.ll_select_all);
        // The select-all control in the selection header forwards to presenter.onRefresh.
        selectAllButton.setOnClickListener(view -> {
            libraryPresenter.onRefresh();
        });
    }

    // Tab
    public TextView bookTab, newspaperTab, magazineTab;

    /**
     * Besides the tab listeners, builds the swipe listener used on the list and the collection
     * layout. A left swipe calls setEmpty(false) and a right swipe calls setEmpty(true), each
     * before the base handler runs.
     */
    public final void initTabs() {
        bookTab = findViewById(R.id.tv_tab_book);
        newspaperTab = findViewById(R.id.tv_tab_newspaper);
        magazineTab = findViewById(R.id.tv_tab_magazine);

        bookTab.setOnClickListener(tabClickListener);
        newspaperTab.setOnClickListener(tabClickListener);
        magazineTab.setOnClickListener(tabClickListener);

        touchListener = new TouchGestureListener(this) {
            @Override
            public void onSwipeLeft() {
                MyLibraryActivity.getPresenter(MyLibraryActivity.this).setEmpty(false);
                super.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                MyLibraryActivity.getPresenter(MyLibraryActivity.this).setEmpty(true);
                super.onSwipeRight();
            }
        };
    }

    @Override
    public void closeActivity() {
        finish();
    }
    /**
     * Order of steps: the layout and views are set up first, then ButterKnife binds, then
     * selectionHolder is created because createDownloadManager needs it. Next the download
     * subscription is made, then the fold helper and menu controller are set up, deep-link
     * detection runs, and finally the presenter is built. The presenter shows tab 0, and
     * handleDeepLink may then switch to another tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.info("MyLibraryActivity", "onCreate() lastItemPosition:" + lastItemPosition);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);

        // Init View
        initViews();

        // Injector
        this.unbinder = ButterKnife.bind(this);
        AppUtils.setEdgeToEdgeLight(this);

        if (null == selectionHolder) {
            selectionHolder = new PublicationListProvider(this);
        }

        registerDownloadCallback();

        AppUtils.lockOrientationIfSmall(this);

        // Reset on every creation. onRestoreInstanceState runs after onCreate, so a saved value
        // still wins when the activity is recreated.
        lastItemPosition = 0;
        SearchResultsActivity.setFullSearch(true);
        HomeScreenUtils.adjustFooterLayout(menuFooter, this);

        // setup folding/unfolding layout changes
        Handler mainThreadMessages = new Handler(Looper.getMainLooper());
        View rootView = findViewById(R.id.activityMyCollection);
        this.windowLayoutHelper = new FoldingLayoutHelper(this, mainThreadMessages, null, rootView);

        // Every orientation callback locks the screen to portrait; the isFolded value is not used.
        windowLayoutHelper.setOrientationListener(isFolded -> MyLibraryActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        // Fold and flex-mode changes only update the analytics screen name: "unfolded", null, or
        // "flex_mode_main".
        windowLayoutHelper.setKeyboardListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onFoldStateChanged(boolean nowUnfolded) {
                if (nowUnfolded) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }

            @Override
            public void onFlexRectChanged(Rect rect) {
                Analytics.setScreenName("flex_mode_main");
            }
        });

        // Init Menu Controller and Component
        menuController = selectionHolder.createDownloadManager();
        menuController.start();

        // isDeeplink becomes true on a fresh creation from a view intent that carries data. A
        // recreated activity keeps false. It is sent as the "deeplink" analytics parameter.
        if (savedInstanceState == null) {
            // handle Deeplink
            Intent mIntent = getIntent();
            String intent_action = mIntent.getAction();
            Uri intent_data = mIntent.getData();

            if (Intent.ACTION_VIEW.equals(intent_action) && intent_data != null) {
                isDeeplink = true;
                // The last path segment is only logged. Tab selection from the path happens in
                // handleDeepLink.
                String lastPath = intent_data.getLastPathSegment();
                if(lastPath != null) {
                    DebugLog.info("Success", "Last Path fetched successfully!");
                }
            }
        }

        // Init Presenter
        libraryPresenter = new LibraryPresenter(this);
        // Tab 0 is the default. handleDeepLink runs next, so a deep link can replace it.
        libraryPresenter.onStatusChanged(0, false);
        handleDeepLink();

        // The callback is created enabled, so system back never finishes this screen by default.
        // Each back press is routed to presenter.onCancel, which decides what happens.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        MyLibraryActivity.getPresenter(MyLibraryActivity.this).onCancel();
                    }
                }
        );
    }

    /**
     * Teardown order: the subscription is disposed first so no download event reaches the activity
     * while it is being torn down. The menu controller is stopped, and the ButterKnife bindings
     * are released before the superclass call.
     */
    @Override
    public void onDestroy() {
        DebugLog.info("MyLibraryActivity", "onDestroy()");
        // downloadSubscription is assigned in every onCreate, so it is set by the time onDestroy
        // runs.
        downloadSubscription.dispose();

        if (null != selectionHolder) {
            menuController.stop();
            menuController = null;
            selectionHolder = null;
        }

        // Unbind Butterknife
        if (null != unbinder) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    /**
     * The publication read here is what onSaveInstanceState stores, so it has to be captured
     * before the state is saved.
     */
    @Override
    public void onPause() {
        super.onPause();
        GlobalApplication.cancelRunningTasks();

        // get Last Selected Publication
        lastSelectedPublication = libraryPresenter.getPublication();
    }

    /**
     * For request code 900001, any result other than granted shows the storage-permission
     * rationale. An empty grantResults array, as when the request is interrupted, leaves
     * permissionGranted true, so no rationale appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 900001: {
                boolean permissionGranted = true;
                for (int grantResult : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != grantResult) {
                        permissionGranted = false;
                        break;
                    }
                }

                if (!permissionGranted) {
                    AppUtils.showPermissionRationale(
                            this,
                            900001,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            R.string.ask_for_permission_explanation
                    );
                }
            }
            break;
        }
    }

    /**
     * Reads the same two keys that onSaveInstanceState writes. Gson turns a saved "null" back into
     * null, so p is null when nothing was selected. The presenter already exists here because
     * onCreate runs first.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            lastItemPosition = savedInstanceState.getInt("bundle_key_last_item_position");
            lastSelectedPublication = gson.fromJson(
                    savedInstanceState.getString("bundle_key_last_selected_publication"),
                    PublicationModel.class
            );
            PublicationModel p = lastSelectedPublication;
            libraryPresenter.onPublicationDeleted(p);
        }
        DebugLog.info("MyLibraryActivity", "onRestoreInstanceState() lastItemPosition->" + lastItemPosition);
    }

    /**
     * Marks the library footer entry as selected and the home entry as not selected, then reloads
     * the collection on every resume. The review dialog is shown only when AppUtils asks for it
     * and no previous one is still showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info("MyLibraryActivity", "updateAllCollection call from onResume()");
        homeButton.setSelected(false);
        homeTV.setSelected(false);
        libraryButton.setSelected(true);
        libraryTV.setSelected(true);
        SearchResultsActivity.setFullSearch(true);

        reloadCollection();

        if(AppUtils.shouldShowReviewRequest()) {
            if (loadingDialog == null || !loadingDialog.isShowing())
                loadingDialog =  AppUtils.showReviewDialog(this);
        }
    }

    /**
     * Stores the position and the last selected publication as JSON through the same Gson instance
     * used for restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bundle_key_last_item_position", lastItemPosition);
        outState.putString("bundle_key_last_selected_publication", gson.toJson(lastSelectedPublication));
    }

    @Override
    public void onStart() {
        super.onStart();
        windowLayoutHelper.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        windowLayoutHelper.stop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Release cached images when memory runs low
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            MemoryTrimHelper.trim( Picasso.get() );
        }
    }

    /**
     * Immersive mode is reapplied every time the window regains focus, for example after a dialog
     * or popup closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils.setImmersiveMode(this);
        }
    }

    /**
     * Row taps, in selection mode or not, are passed on to presenter.onPublicationRemoved.
     */
    @Override
    public void onItemClick(PublicationModel publication) {
        libraryPresenter.onPublicationRemoved(publication);
    }

    /**
     * Returns this activity; the download log lines use it to print the screen's class name.
     */
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void openReader(PublicationModel publication) {
        Intent openIntent = new Intent(this, PageReaderActivity.class);
        openIntent.setAction(Intent.ACTION_VIEW);
        openIntent.setData(Uri.parse("file://" + publication.getTargetFilePath()));
        openIntent.putExtra("file_id", publication.getId());
        openIntent.putExtra("file_group_id", publication.getGroupId());
        openIntent.putExtra("IS_OPEN_FROM_APPS", true);
        openIntent.putExtra("content_name", publication.getName());
        openIntent.putExtra("publisher_name", publication.getPublisherName());

        Date date = new Date(publication.getReleaseDate().getTime());
        String release_date_string = AppUtils3.formatDate(
                date.getTime(),
                publication.getName(),
                publication.getPublicationReleaseFrequency(),
                publication.getPublicationReleaseFrequencyUnit()
        );
        openIntent.putExtra("release_date", release_date_string);
        this.startActivity(openIntent);
    }

    /**
     * Opens a book only while the presenter reports no opened publication. The publication is
     * recorded before calling the DRM reader, so another tap during that time is ignored. The
     * reader receives the session user id and the publication's zalvivio id.
     */
    @Override
    public void openBook(PublicationModel publication) {
        if (readerApp != null && libraryPresenter.getOpenedPublication() == null) {
            PreferenceStore.put("IS_AFTER_READ_CONTENT", Boolean.TRUE);
            libraryPresenter.setOpenedPublication(publication);
            readerApp.openBook(String.valueOf(SessionStore.getUserId()), publication.getZalvivioId());
        }
    }

    /**
     * DRM reader callback: the reported last page number goes to presenter.onTabSelected.
     */
    @Override
    public void lastPage(Integer pageNumber) {
        libraryPresenter.onTabSelected(pageNumber);
    }

    @Override
    public void currentPage(Integer pageNumber) {
        // empty method
    }

    /**
     * DRM reader callback: the total page count goes to presenter.onPositionChanged.
     */
    @Override
    public void totalPage(Integer totalPages) {
        libraryPresenter.onPositionChanged(totalPages);
    }

    /**
     * Row menu actions are forwarded one to one: the download button goes to onPublicationShared,
     * and the popup delete entry goes to onPublicationSelected.
     */
    @Override
    public void onDownloadClick(PublicationModel publication) {
        libraryPresenter.onPublicationShared(publication);
    }

    @Override
    public void onDeleteClick(PublicationModel publication) {
        libraryPresenter.onPublicationSelected(publication);
    }

    /**
     * Category id 4 on the first category opens BookDetailActivity with the book id. Other ids
     * post a sticky PublicationOpenEvent before starting DetailPublication2Activity, so the event
     * is still there when the new screen's subscriber registers. An empty category list would
     * throw.
     */
    @Override
    public void onDetailClick(PublicationModel publication) {
        if(publication.getCategories().get(0).getId() == 4) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("book_id", publication.getId());
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, DetailPublication2Activity.class);
            EventBus.getDefault().postSticky(new PublicationOpenEvent(publication, null, null));
            startActivity(intent);
        }
    }

    /**
     * Called from onResume, so the collection is requested again each time the screen returns.
     */
    public final void reloadCollection() {
        libraryPresenter.onSelectAll();
    }

    @Override
    public void updateSelectAllIcon(boolean b) {
        View v = editHeaderView.findViewById(R.id.v_select_all);
        v.setBackground( AppCompatResources.getDrawable(MyLibraryActivity.this, b ? R.drawable.ic_round_check_blue : R.drawable.ic_round_uncheck_blue));
    }

    /**
     * Unlike updateSelectAllIcon, this also selects or clears every row in the adapter.
     */
    @Override
    public void onSelectAllToggled(boolean isSelected) {
        View v = editHeaderView.findViewById(R.id.v_select_all);
        v.setBackground( AppCompatResources.getDrawable(MyLibraryActivity.this, isSelected ? R.drawable.ic_round_check_blue : R.drawable.ic_round_uncheck_blue));
        libraryAdapter.selectAll(isSelected);
    }

    @Override
    public void updateSelectedCount(int count) {
        TextView tv = editHeaderView.findViewById(R.id.tv_select_count);
        tv.setText(String.valueOf(count));
    }

    @Override
    public void onItemLongClick(PublicationModel publication) {
        libraryPresenter.onPublicationUpdated(publication);
    }

    /**
     * An update flagged as the last-read publication refreshes the whole list's badge from
     * selectionHolder. Any other update replaces one row, and the adapter ignores it if the tab
     * has changed since.
     */
    @Override
    public void onItemUpdated(int position, int tabType, PublicationModel publication, boolean isNotify, boolean isLastReadPublication) {
        if(isLastReadPublication) {
            libraryAdapter.setSelectedPublication(selectionHolder.getLastReadPublication());
        } else {
            libraryAdapter.updateItem(position, tabType, publication, isNotify);
        }
    }

    /**
     * Swaps the normal header and footer for the edit versions. Turning selection mode off in the
     * adapter also clears its selected rows.
     */
    @Override
    public void setSelectionMode(boolean isSelectionMode) {
        headerView.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        editHeaderView.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        menuDefault.setVisibility(isSelectionMode ? View.GONE : View.VISIBLE);
        menuEdit.setVisibility(isSelectionMode ? View.VISIBLE : View.GONE);
        libraryAdapter.setSelectionMode(isSelectionMode);
    }

    /**
     * RecyclerView adapter for one tab at a time. tabType records which tab the data belongs to,
     * selectedPublication decides which row shows the last-read badge, and selectedPositions
     * stores selected rows by adapter index.
     */
    public static class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder> {
        public List<PublicationModel> publications;
        public LifecycleOwner lifecycleOwner;
        public PublicationActionListener actionListener;
        public PublicationModel selectedPublication = null;
        public int tabType = -1;
        public boolean isSelectionMode = false;
        /**
         * Used when the row menu opens, to check whether the session user's copy of a book exists
         * in the DRM reader.
         */
        public final MocoDRMReaderApp drmReaderApp = MocoDRMReaderApp.Companion.getInstance();
        public List<Integer> selectedPositions = new ArrayList<>();

        public LibraryAdapter(LifecycleOwner lifecycleOwner, List<PublicationModel> publications, int tabType, PublicationActionListener actionListener) {
            this.publications = publications;
            this.tabType = tabType;
            this.lifecycleOwner = lifecycleOwner;
            this.actionListener = actionListener;
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, although the shown constructor always receives a list.
            return publications == null ? 0 : publications.size();
        }

        /**
         * The STARTED request is capped by the holder's registry. A holder never attached stays
         * INITIALIZED, an attached one reaches STARTED, and a detached one stays CREATED.
         */
        @Override
        public void onBindViewHolder(@NonNull LibraryViewHolder holder, int position) {
            holder.bind(publications.get(position));
            holder.lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }

        @NonNull
        @Override
        public LibraryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false keeps the row out of the parent. RecyclerView attaches it itself,
            // while the parent's layout params still apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_library, parent, false);
            return new LibraryViewHolder(view);
        }

        /**
         * Attaching raises the cap to RESUMED, and the row follows the activity up to that cap.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull LibraryViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.lifecycleRegistry.setMinimumState(Lifecycle.State.RESUMED);
        }

        /**
         * Detaching lowers the cap to CREATED, which pauses the row's LiveData observers while the
         * row is off screen.
         */
        @Override
        public void onViewDetachedFromWindow(@NonNull LibraryViewHolder holder) {
            holder.lifecycleRegistry.setMinimumState(Lifecycle.State.CREATED);
            super.onViewDetachedFromWindow(holder);
        }

        /**
         * Each holder is a LifecycleOwner so the row's download-progress LiveData can be observed
         * with a lifecycle scoped to that row.
         */
        public class LibraryViewHolder extends RecyclerView.ViewHolder implements LifecycleOwner {
            // Register Observer for livedata
            public ItemLifecycleRegistry lifecycleRegistry = new ItemLifecycleRegistry(LibraryAdapter.this.lifecycleOwner);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return lifecycleRegistry;
            }

            public ImageView coverImage;
            public LinearLayout lastReadLayout;
            public ImageView downloadButton;
            public TextView titleText;
            public TextView authorText;
            public TextView pageCountText;
            public RoundCornerProgressBar readingProgressBar;
            public TextView readButton;
            public ImageButton moreButton;
            public View selectedOverlay;

            // Popup
            public final PopupWindow menuPopup;
            public ImageView menuDetailIcon;
            public TextView menuDetailText;
            public ImageView menuDeleteIcon;
            public TextView menuDeleteText;

            // Progress Bar Download
            public RelativeLayout downloadProgressLayout;
            public ProgressBar downloadProgress;
            public ImageView downloadCancelButton;
            public TextView downloadProgressText;

            public PublicationModel publication;

            /**
             * Views and the popup are created once per holder. The click listeners look up
             * publications.get(getLayoutPosition()) when clicked, so they act on whatever item the
             * holder currently shows rather than the item present at construction.
             */
            public LibraryViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.iv_book_cover);
                lastReadLayout = itemView.findViewById(R.id.ll_lastread);
                downloadButton = itemView.findViewById(R.id.iv_download);
                downloadButton.setOnClickListener(view -> {
                    actionListener.onDownloadClick(publications.get(getLayoutPosition()));
                });
                titleText = itemView.findViewById(R.id.tv_book_title);
                authorText = itemView.findViewById(R.id.tv_book_author);
                pageCountText = itemView.findViewById(R.id.tv_counting_page);
                readingProgressBar = itemView.findViewById(R.id.progress_counting_page);
                readButton = itemView.findViewById(R.id.tv_btn_read);
                downloadProgressLayout = itemView.findViewById(R.id.progress_bar_rl);
                downloadProgress = itemView.findViewById(R.id.progress_bar_download);
                downloadCancelButton = itemView.findViewById(R.id.progress_bar_cancel);
                downloadProgressText = itemView.findViewById(R.id.tv_progress_bar);

                // Inflating with a null root gives the popup a detached view tree, so the root's
                // layout params are ignored and the PopupWindow's WRAP_CONTENT sizes apply.
                View menuPopupView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_popup_library, null);

                menuPopup = new PopupWindow(menuPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                menuPopup.setOutsideTouchable(true);

                View menuDetail = menuPopupView.findViewById(R.id.ll_menu_detail);
                menuDetailIcon = menuDetail.findViewById(R.id.iv_menu_detail);
                menuDetailText = menuDetail.findViewById(R.id.tv_menu_detail);
                menuDetail.setOnClickListener(view -> {
                    menuPopup.dismiss();
                    actionListener.onDetailClick(publications.get(getLayoutPosition()));
                });

                View menuDelete = menuPopupView.findViewById(R.id.ll_menu_delete);
                menuDeleteIcon = menuDelete.findViewById(R.id.iv_menu_delete);
                menuDeleteText = menuDelete.findViewById(R.id.tv_menu_delete);
                menuDelete.setOnClickListener(view -> {
                    menuPopup.dismiss();
                    actionListener.onDeleteClick(publications.get(getLayoutPosition()));
                });

                moreButton = itemView.findViewById(R.id.ib_more);
                // Relabels the shared popup for the current tab before showing it. The book tab
                // shows detail and trash entries; other tabs show previous-edition and delete
                // entries.
                moreButton.setOnClickListener((View v) -> {
                    String zalvivioId = publications.get(getLayoutPosition()).getZalvivioId();
                    if(tabType == 0) {
                        menuDetailIcon.setImageResource(R.drawable.ic_info);
                        menuDetailText.setText(itemView.getContext().getString(R.string.popup_book_detail));
                        menuDeleteIcon.setImageResource(R.drawable.ic_trash);
                        menuDeleteText.setText(itemView.getContext().getString(R.string.popup_book_delete));
                        // On the book tab, the delete entry is hidden when the item has a
                        // non-empty zalvivio id and the DRM reader holds no copy for the session
                        // user.
                        if (zalvivioId != null && !zalvivioId.equals("") && !drmReaderApp.bookIsExist(String.valueOf(SessionStore.getUserId()), publications.get(getLayoutPosition()).getZalvivioId())) {
                            menuPopup.getContentView().findViewById(R.id.ll_menu_delete).setVisibility(View.GONE);
                        } else {
                            menuPopup.getContentView().findViewById(R.id.ll_menu_delete).setVisibility(View.VISIBLE);
                        }
                    } else {
                        menuDetailIcon.setImageResource(R.drawable.ic_previousedition);
                        menuDetailText.setText(itemView.getContext().getString(R.string.popup_prev_edition));
                        menuDeleteIcon.setImageResource(R.drawable.ic_delete);
                        menuDeleteText.setText(itemView.getContext().getString(R.string.action_delete));
                    }
                    if (!menuPopup.isShowing()) {
                        // showAsDropDown places the popup below the anchor's bottom edge, plus the
                        // y offset. With a 48-pixel button the offset is -58, which puts the
                        // popup's top 10 pixels above the button's top. The isShowing check stops
                        // a second tap from showing it twice.
                        menuPopup.showAsDropDown(v, 0, (-1) * (10 + v.getHeight()), Gravity.END);
                    }
                });

                // select handler
                selectedOverlay = itemView.findViewById(R.id.view_selected);
                // bind applies the same rule when data is attached, which decides the overlay
                // state a user actually sees.
                if (isSelectionMode && selectedPositions.contains(getLayoutPosition()))
                    selectedOverlay.setVisibility(View.VISIBLE);
                else
                    selectedOverlay.setVisibility(View.GONE);

                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                itemView.setOnLongClickListener(view -> {
                    onItemLongClick();
                    return true;
                });

                itemView.setOnClickListener(view -> {
                    onItemClick();
                });
            }

            /**
             * Fills a row from one publication. The download status decides which controls appear,
             * then the page-progress lines that follow apply to every status and override part of
             * that choice.
             */
            public void bind(PublicationModel item) {
                this.publication = item;

                AppUtils.loadRoundedImageDefault(
                        coverImage.getContext(),
                        item.getCover().getUrl(),
                        10,
                        coverImage
                );

                // Compares ids against the adapter's last-read publication. When none is set, no
                // row shows the badge.
                if (null != selectedPublication)
                    lastReadLayout.setVisibility(item.getId() == selectedPublication.getId() ? View.VISIBLE : View.GONE);
                else
                    lastReadLayout.setVisibility(View.GONE);

                titleText.setText(item.getName());

                // On the book tab the first author is shown, which needs a non-empty list. Other
                // tabs show the release date as "dd MMM yyyy" instead. Either way, nothing is
                // written when getAuthors is null.
                if (null != item.getAuthors()) {
                    authorText.setText(tabType == 0 ?
                            item.getAuthors().get(0).getName() :
                            AppUtils.formatDate(item.getReleaseDate().getTime(), "dd MMM yyyy")
                    );
                }

                // Status 0 shows the download progress block with its maximum set to the file size
                // cast to int. The cancel control's click calls DownloadManagerUtils.startDownload
                // for this item with a new PublicationDownloadController on the current activity.
                if(item.getStatusDownload() == 0){
                    pageCountText.setVisibility(View.GONE);
                    readingProgressBar.setVisibility(View.GONE);
                    readButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);

                    downloadProgressText.setText("Downloading " + item.getName());
                    downloadProgressLayout.setVisibility(View.VISIBLE);
                    downloadProgress.setMax((int) item.getFileSize());
                    downloadCancelButton.setOnClickListener(view -> {
                        Activity c = GlobalApplication.getCurrentActivity();
                        DownloadManagerUtils.startDownload(c, new PublicationDownloadController(c), item);
                    });

                    // Observes with the holder as owner, so updates arrive only while the capped
                    // registry is at least STARTED. unbindDownloadProgress removes the observer
                    // when the row is recycled.
                    item.getLiveDataDownloadProgress().observe(this, progress -> {
                        MyLibraryActivity.LibraryAdapter.LibraryViewHolder.this.downloadProgress.setProgress(progress.intValue());
                    });

                } else if(item.getStatusDownload() == 4){
                    downloadProgressLayout.setVisibility(View.GONE);
                    pageCountText.setVisibility(View.GONE);
                    readingProgressBar.setVisibility(View.GONE);
                    readButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                } else if(item.getStatusDownload() == 5) {
                    downloadProgressLayout.setVisibility(View.GONE);
                    pageCountText.setVisibility(View.GONE);
                    readingProgressBar.setVisibility(View.GONE);
                    readButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                } else {
                    downloadButton.setVisibility(View.GONE);
                }
                // These lines run for every status. A last-read page of 0 hides the counter and
                // progress bar, and the read button appears only for status 4 with no page read.
                // For example, status 4 with page 12 of 200 shows the counter and the bar at 12
                // out of 200, and hides the read button.
                pageCountText.setText(itemView.getContext().getString(R.string.page_counter, item.getLastReadPageNumber(), item.getPageCount()));
                pageCountText.setVisibility(item.getLastReadPageNumber() == 0 ? View.GONE : View.VISIBLE);
                readingProgressBar.setMax(item.getPageCount());
                readingProgressBar.setProgress(item.getLastReadPageNumber());
                readingProgressBar.setVisibility(item.getLastReadPageNumber() == 0 ? View.GONE : View.VISIBLE);
                readButton.setVisibility(item.getLastReadPageNumber() == 0 && item.getStatusDownload() == 4 ? View.VISIBLE : View.GONE);

                // The overlay reflects whether this adapter position is in selectedPositions, and
                // only while selection mode is on.
                if (isSelectionMode && selectedPositions.contains(getLayoutPosition()))
                    selectedOverlay.setVisibility(View.VISIBLE);
                else
                    selectedOverlay.setVisibility(View.GONE);
            }

            /**
             * In selection mode the overlay is toggled and the position is added to or removed
             * from selectedPositions. The tap is then forwarded to the listener in either mode.
             */
            public final void onItemClick() {
                if (isSelectionMode) {
                    selectedOverlay.setVisibility(selectedOverlay.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    if (selectedOverlay.getVisibility() == View.GONE)
                        selectedPositions.remove(selectedPositions.lastIndexOf(getAdapterPosition()));
                    else
                        selectedPositions.add(getLayoutPosition());
                }
                actionListener.onItemClick(publications.get(getLayoutPosition()));
                for (int i = 0; i < selectedPositions.size(); i++)
                    Objects.toString(selectedPositions.get(i));
            }

            /**
             * Ignored once selection mode is on. Otherwise the pressed row is marked as the first
             * selection and the listener is told. The adapter's mode itself only changes through
             * setSelectionMode.
             */
            public final void onItemLongClick() {
                if (!isSelectionMode) {
                    selectedOverlay.setVisibility(View.VISIBLE);
                    selectedPositions.add(getLayoutPosition());
                    actionListener.onItemLongClick(publications.get(getLayoutPosition()));
                }
            }

            /**
             * Relies on bind having set publication. Removing this holder's observers stops a
             * recycled row from receiving progress for an item it no longer shows.
             */
            public void unbindDownloadProgress() {
                downloadProgress.setProgress(0);
                publication.getLiveDataDownloadProgress().removeObservers(this);
            }
        }

        /**
         * Lowers the row lifecycle to CREATED and then removes its progress observers before the
         * holder is reused.
         */
        @Override
        public void onViewRecycled(@NonNull LibraryAdapter.LibraryViewHolder holder) {
            super.onViewRecycled(holder);
            holder.lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            holder.unbindDownloadProgress();
        }

        /**
         * Leaving selection mode clears every selected row and redraws only the rows that were
         * selected.
         */
        public void setSelectionMode(boolean isSelectionMode) {
            this.isSelectionMode = isSelectionMode;
            if (!isSelectionMode)
                selectAll(false);
        }

        /**
         * Updates from another tab are dropped, and so are positions past the end of the list.
         * With isNotify false the data changes but the row keeps its old look until it is next
         * bound.
         */
        public void updateItem(int position, int tabType, PublicationModel publication, boolean isNotify) {
            if(this.tabType != tabType) return;
            if (publications.size() > position) {
                publications.set(position, publication);
                if (isNotify)
                    notifyItemChanged(position);
            }
        }

        public void setSelectedPublication(PublicationModel publication) {
            this.selectedPublication = publication;
            notifyDataSetChanged();
        }

        /**
         * Copies the new items into the adapter's own list instead of keeping the caller's list.
         * It also leaves selection mode, clears all selections and redraws everything.
         */
        public void setPublications(List<PublicationModel> publications, int tabType, PublicationModel lastReadPdf) {
            this.tabType = tabType;
            this.selectedPublication = lastReadPdf;
            this.publications.clear();
            this.publications.addAll(publications);
            this.isSelectionMode = false;
            this.selectedPositions.clear();
            notifyDataSetChanged();
        }

        /**
         * Only changed rows are redrawn. With 5 items and {1, 3} selected, selecting all adds 0, 2
         * and 4 and redraws those three. Deselecting then redraws all five positions that were
         * stored and empties the list.
         */
        public void selectAll(boolean isSelected) {
            List<Integer> changefy = new ArrayList<>();
            if (isSelected) {
                for (int i=0; i<publications.size(); i++)
                    if (!selectedPositions.contains(i))
                        changefy.add(i);
                selectedPositions.addAll(changefy);
            } else {
                changefy.addAll(selectedPositions);
                selectedPositions.clear();
            }

            for (int i : changefy) {
                notifyItemChanged(i);
            }
        }

        /**
         * A registry that copies the owner lifecycle's state through an observer, with minState
         * applied as an upper bound. Its starting value, INITIALIZED, holds a new holder there
         * until the holder is attached.
         */
        public static class ItemLifecycleRegistry extends LifecycleRegistry {
            public Lifecycle lifecycle;
            public State minState = State.INITIALIZED;
            public final LifecycleObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    setCurrentState(source.getLifecycle().getCurrentState());
                }
            };

            /**
             * addObserver immediately replays the owner's current state into the observer. Because
             * minState is still INITIALIZED at this point, the registry stays INITIALIZED.
             */
            public ItemLifecycleRegistry(@NonNull LifecycleOwner provider) {
                super(provider);
                lifecycle = provider.getLifecycle();
                registerObserver();
            }

            public final void unregisterObserver() {
                lifecycle.removeObserver(observer);
            }
            public final void registerObserver() {
                lifecycle.addObserver(observer);
            }
            /**
             * Raises or lowers the cap and moves to it right away if the owner is already at least
             * that far along. When attached while the activity is only STARTED, the row waits for
             * the owner's next event before moving.
             */
            public void setMinimumState(State state) {
                minState = state;
                if (lifecycle.getCurrentState().isAtLeast(minState)) {
                    setCurrentState(state);
                }
            }
            /**
             * Uses the requested state unless it exceeds minState, in which case minState is used.
             * For example, RESUMED with a CREATED cap gives CREATED, and STARTED with a RESUMED
             * cap gives STARTED. Reaching DESTROYED unhooks the registry from the owner lifecycle.
             */
            @Override
            public void setCurrentState(@NonNull State state) {
                State newState = state.isAtLeast(minState) ? minState : state;

                if (state == State.DESTROYED)
                    unregisterObserver();

                super.setCurrentState(newState);
            }
        }
    }
}
