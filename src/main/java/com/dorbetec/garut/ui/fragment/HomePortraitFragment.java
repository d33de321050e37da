/*
 * Drives a home screen: a vertical RecyclerView of book-store groups headed by a banner ViewPager,
 * with a search bar and a footer for last read and library. onCreateView first shows book-store
 * JSON cached in preferences. reloadContent then asks HomeScreenUtils.loadBookStore for fresh
 * data, whose results arrive through the EventBus onEvent overloads and the RequestListener
 * callbacks and become a new BookStoreAdapter on the UI thread. reloadContent resets shared
 * request counters that onRequestFailed and the products handler advance. A scheduler posts
 * handler messages that page the banner, and DRM reader callbacks save reading progress for the
 * last-read publication.
 */
package com.dorbetec.garut.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorbetec.garut.DetailPublication2Activity;
import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.LoginActivity;
import com.dorbetec.garut.MyLibraryActivity;
import com.dorbetec.garut.PageReaderActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.SearchActivity;
import com.dorbetec.garut.SettingActivity;
import com.dorbetec.garut.WebViewActivity;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.BookStore;
import com.dorbetec.garut.model.BookStoreCollection;
import com.dorbetec.garut.model.BookStoreGroupModel;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.PublicationModelGroup;
import com.dorbetec.garut.model.response.BannerResponse;
import com.dorbetec.garut.model.response.BookStoreResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.utility.HomeScreenUtils;
import com.dorbetec.garut.view.BookDetailActivity;
import com.dorbetec.garut.view.CollectionListActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import moco.drm.reader.MocoDRMReaderApp;
import moco.drm.reader.moco_interface.MocoDRMReaderListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.ActivityStack;
import unnamed.ApiService;
import unnamed.BannerSizeCalculator;
import unnamed.DebugLog;
import unnamed.DimenUtils;
import unnamed.ModelRepository;
import unnamed.PreferenceStore;
import unnamed.PublicationBundle;
import unnamed.PublicationListProvider;
import unnamed.PublicationOpenEvent;
import unnamed.ReaderLauncher;
import unnamed.RequestListener;
import unnamed.SessionStore;
import unnamed.SpaceItemDecoration;
import unnamed.UserProfilePresenter;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

/**
 * Home screen fragment that is its own request listener, load callback and DRM reader listener, so
 * network results, book-store loads and reader page reports all land in methods of this class. The
 * host must be an AppCompatActivity, which onAttach enforces.
 */
public class HomePortraitFragment extends Fragment implements RequestListener, HomeScreenUtils.LoadCallback, MocoDRMReaderListener {
    /**
     * Shared provider taken from HomeActivity in onCreate; the footer and the DRM page callbacks
     * read the last-read publication from it.
     */
    public PublicationListProvider publicationState;

    /**
     * Request bookkeeping reset by reloadContent: expectedCount becomes 3, completedCount counts
     * every finished request and failedCount only the failures. Example: with 3 expected, two
     * product responses and one failure leave completed 3 and failed 1, so onRequestFailed sorts
     * and stores the groups; three failures instead show the retry view.
     */
    public int completedCount = 0;
    public int expectedCount;
    public int failedCount = 0;

    /**
     * Created in startMessagePolling on the UI thread, so its messages are handled there;
     * scheduler ticks send what 0 and onEvent(String) sends what 1.
     */
    public Handler uiHandler;
    /**
     * Both banner adapters are assigned only in setupBanner and are replaced together;
     * bannerAdapter holds the banner data, and wrappedBannerAdapter wraps it and is the one handed
     * to the ViewPager.
     */
    public BannerPagerAdapter bannerAdapter;
    public PagerAdapter wrappedBannerAdapter;

    public AppCompatActivity activity;
    /**
     * Shared Gson instance used to parse the cached book-store JSON and passed on to
     * HomeScreenUtils.loadBookStore.
     */
    public Gson jsonMapper = new Gson();
    /**
     * Refers to this fragment so reloadContent can hand it to loadBookStore as the
     * RequestListener.
     */
    public RequestListener loadCallback = this;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroy to release the bound views.
     */
    public Unbinder unbinder = null;
    /**
     * Replaced by showBookStoreGroups each time groups arrive; setupBanner, advanceBanner and
     * bannerCallback act on whichever instance is current at that moment.
     */
    public BookStoreAdapter bookStoreAdapter;
    /**
     * Holds the same list object as HomeActivity.publicationGroups until sortAndShowGroups assigns
     * another list, so while the reference is shared the clear in reloadContent also empties
     * HomeActivity's list.
     */
    public List<PublicationModelGroup> groups = HomeActivity.publicationGroups;
    /**
     * Collects product groups in arrival order; a group the set refuses (add returns false) does
     * not advance completedCount. Cleared by reloadContent.
     */
    public LinkedHashSet<PublicationModelGroup> loadedGroups = new LinkedHashSet<>();
    public ConstraintLayout rootLayout;
    public RelativeLayout retryLayout;

    public SwipeRefreshLayout swipeRefresh;
    public ImageView noConnectionIcon;
    public ProgressBar loadingProgress;

    /**
     * Single-thread scheduler created by startMessagePolling and shut down in both onDestroy and
     * onDetach.
     */
    public ScheduledExecutorService scheduler;

    /**
     * Process-wide reader instance; onResume registers this fragment as its listener so
     * currentPage, lastPage and totalPage arrive here.
     */
    public MocoDRMReaderApp drmReader = MocoDRMReaderApp.Companion.getInstance();

    /**
     * Static so any activity can reuse it: logged-in users go to MyLibraryActivity, everyone else
     * gets the need-login dialog with a null callback.
     */
    public static void openLibrary(final Activity activity) {

        if (SessionStore.isLoggedIn()) {
            Intent intent = new Intent(activity, MyLibraryActivity.class);
            activity.startActivity(intent);
        } else {
            AlertDialogManager.getInstance().showNeedLoginDialog(activity, null);
        }
    }

    /**
     * Starts WebViewActivity with only a title extra; which page is loaded is decided by that
     * activity.
     */
    private void openPrivacyPolicy() {
        Intent intent = new Intent(HomePortraitFragment.this.getActivity(), WebViewActivity.class);
        intent.putExtra("x-title", "Kebijakan Privasi");
        startActivity(intent);
    }

    /**
     * Terms dialog shown from onResume. Its text is new_privacy_policy_2 formatted with the
     * privacy string, and that embedded privacy text becomes a blue, non-underlined link to
     * openPrivacyPolicy; the accept button records has_accept_toc.
     */
    private void showTermsDialog(){
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_toc, false);
        Button btnAcccept = (Button) dialog.findViewById(R.id.toc_accept_button);

        String content_tos_privacy = getResources().getString(R.string.new_privacy_policy_2, getResources().getString(R.string.privacy));
        SpannableStringBuilder ssb = new SpannableStringBuilder(content_tos_privacy);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_primary));
                ds.setUnderlineText(false);
            }
        };

        // The span covers exactly the privacy substring: start is its first index in the formatted
        // text and end adds its length, e.g. privacy text of length 7 found at index 20 gives the
        // range 20 to 27. This relies on the formatted text containing the privacy string, which
        // is passed in as the format argument.
        ssb.setSpan(span1, content_tos_privacy.indexOf(getResources().getString(R.string.privacy)), content_tos_privacy.indexOf(getResources().getString(R.string.privacy))+getResources().getString(R.string.privacy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView hyperlinkText = (TextView) dialog.findViewById(R.id.toc_link);
        // LinkMovementMethod lets the TextView route taps to the ClickableSpan; without it the
        // link text would not react to clicks.
        hyperlinkText.setMovementMethod(LinkMovementMethod.getInstance());
        hyperlinkText.setText(ssb);

        btnAcccept.setText("Setuju");
        btnAcccept.setTypeface(null, Typeface.BOLD);
        // Accepting stores the flag and dismisses, then goes straight on to the birth-date dialog
        // when HAD_UPDATED_DOB is still false, the same order onResume uses for the two prompts.
        btnAcccept.setOnClickListener(v -> {
            PreferenceStore.putBoolean2("has_accept_toc", true);
            dialog.dismiss();
            if(!PreferenceStore.getBoolean2("HAD_UPDATED_DOB")){
                showDobDialog();
            }
        });

        dialog.show();
    }

    /**
     * Both steps touch views, so they are posted to the UI thread: the loading indicator is
     * stopped and the no-connection fragment is added.
     */
    @Override
    public void onNoConnection() {
        activity.runOnUiThread(() -> {
            onResult(false);
            showNoConnectionFragment();
        });
    }

    /**
     * Run by uiHandler for message 0; moves the banner pager of the current BookStoreAdapter one
     * page.
     */
    public void advanceBanner() {
        bookStoreAdapter.advanceBannerPage();
    }

    @Override
    public void onRequestFailed(int i, @Nullable String str, int id) {
        activity.runOnUiThread(() -> {
            completedCount++;
            failedCount++;
            if (failedCount == expectedCount) {
                showNoConnection(str);
            } else if (completedCount == expectedCount) {
                sortAndShowGroups(groups);
            }
            onResult(false);
            if (i == 20004) {
                ErrorNotificationManager.showErrorNotification(i, activity);
            }
        });
    }

    /**
     * Current-page reports from the DRM reader are not acted on; only lastPage and totalPage write
     * to storage.
     */
    @Override
    public void currentPage(Integer i) {

    }

    /**
     * Footer click handler. HomeActivity is added to ActivityStack if absent, then the view id
     * picks the action. For last read, guests get the login dialog, no publication gets the
     * no-last-read dialog, a first category id other than 4 opens through ReaderLauncher, and
     * category 4 opens in the DRM reader by user id and getZalvivioId. The first category is read
     * without a size check, so the publication needs at least one.
     */
    @OnClick
    public void footerAction(View view) {
        if (!ActivityStack.getInstance().contains(HomeActivity.class)) {
            ActivityStack.getInstance().add(HomeActivity.class);
        }
        switch (view.getId()) {
            case R.id.footer_menu_btn_lastread_box:
                if (!SessionStore.isLoggedIn()) {
                    AlertDialogManager.getInstance()
                            .showNeedLoginDialog(HomePortraitFragment.this.getActivity(), null);
                } else {
                    PublicationModel lastReadPublication = (PublicationModel) publicationState.getLastReadPublication();
                    if (lastReadPublication == null) {
                        AlertDialogManager.getInstance()
                                .showNoLastReadDialog(HomePortraitFragment.this.getActivity());
                    } else if ((lastReadPublication.getCategories().get(0).getId() != 4)){
                        ReaderLauncher.open(activity,lastReadPublication);
                    } else {
                        if (drmReader != null) {
                            drmReader.openBook(String.valueOf(SessionStore.getUserId()), lastReadPublication.getZalvivioId());
                        }
                    }
                }
                return;
            case R.id.footer_menu_btn_library:
                openLibrary(activity);
                return;
            default:
                return;
        }
    }

    /**
     * DRM reader callback with the page the user reached. Only a last-read publication in category
     * 4 is updated: its stored record is looked up by id, lastRead is set to now and the page
     * number only moves forward, e.g. stored 12 with num 8 keeps 12, while num 15 stores 15.
     * Nothing is written when no record is found.
     */
    @Override
    public void lastPage(Integer num) {
        PublicationModel lastReadPublication = (PublicationModel) publicationState.getLastReadPublication();
        if (lastReadPublication != null && lastReadPublication.getCategories().get(0).getId() == 4) {
            final Object querySingle = ModelRepository.getInstance().querySingle(
                    40,
                    "id = ?",
                    new String[]{String.valueOf(lastReadPublication.getId())},
                    null);
            if (querySingle != null) {
                PublicationModel publicationModel = (PublicationModel) querySingle;
                Date date = new Date(System.currentTimeMillis());
                publicationModel.setLastRead(date);
                if (num > publicationModel.getLastReadPageNumber()) {
                    publicationModel.setLastReadPageNumber(num);
                }
                ModelRepository.getInstance().updateRecord(publicationModel);
            }
        }
    }

    /**
     * setRetainInstance(true) keeps this instance across activity re-creation, so fields such as
     * the adapters and counters survive a rotation while onAttach runs again with the new
     * activity.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setRetainInstance(true);
    }

    /**
     * Stores the host as AppCompatActivity, which onCreateView needs for setSupportActionBar, and
     * subscribes to EventBus. A host of any other type is reported as IllegalArgumentException,
     * and the EventBus registration is then never reached.
     */
    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
        try {
            activity = (AppCompatActivity) activity2;
            // Registered here and removed again through unregister in onDestroy and onDetach.
            EventBus.getDefault().register(this);
        } catch (ClassCastException unused) {
            throw new IllegalArgumentException("Activity is not an AppCompatActivity");
        }
    }

    /**
     * Reloads with isConfigChanged true, which also notifies the banner adapter; through the
     * wrapper's forwarding observer that makes the ViewPager rebuild its pages for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        reloadContent(true);
    }

    /**
     * Takes the shared provider from HomeActivity; it must already be set there, since the footer
     * and DRM callbacks dereference it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        publicationState = HomeActivity.publicationListProvider;
    }

    /**
     * Builds the view in a fixed order: ButterKnife binding before toolbar and rvBookStore are
     * used, bookStoreAdapter before setupBanner (which binds the banner into it), setupBanner
     * before reloadContent (which notifies bannerAdapter), and startMessagePolling before anything
     * sends to uiHandler.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_portrait, viewGroup, false);
        unbinder = ButterKnife.bind(this, inflate);
        toolbar.setTitle("");
        ((TextView) inflate.findViewById(R.id.tv_action_bar_title)).setText(getResources().getText(R.string.app_name));
        activity.setSupportActionBar(toolbar);
        rootLayout = (ConstraintLayout) inflate.findViewById(R.id.rl_home_root);
        retryLayout = (RelativeLayout) rootLayout.findViewById(R.id.rlRetry);
        retryLayout.setOnClickListener(retryClickListener);
        noConnectionIcon = (ImageView) retryLayout.findViewById(R.id.ivNoConnection);
        swipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_home_fragment);
        searchLayout = (RelativeLayout) inflate.findViewById(R.id.bookstore_search_rl);

        // The search intent is created once and reused by every tap on the search bar.
        Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
        searchLayout.setOnClickListener(view -> startActivity(intentSearch));

        loadingProgress = (ProgressBar) rootLayout.findViewById(R.id.pbLoading);
        rvBookStore.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvBookStore.addItemDecoration(new SpaceItemDecoration(0, 0, 20, 0, 1));
        bookStoreAdapter = new BookStoreAdapter(activity);
        setupBanner();
        // Cached groups are shown at once with z true, so stopping the loading state is left to
        // the network reload that follows.
        loadCachedBookStore();
        onResult(false);
        // A full reload starts with isConfigChanged true, which also notifies the banner adapter
        // built just above.
        reloadContent(true);
        startMessagePolling();
        HomeScreenUtils.adjustFooterLayout(inflate, activity);
        if (PreferenceStore.getBoolean2("notification_preference_is_new_message")) {
            onEvent("");
        }
        SettingActivity.showTransferPrompt(activity);

        // Pull to refresh builds a new banner adapter, which requests banners again, and reloads
        // groups with isConfigChanged false, so the banner adapter is not notified here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callSetupBanner(HomePortraitFragment.this);
                reloadContent(false);
            }
        });

        return inflate;
    }

    /**
     * Unregisters from EventBus, stops banner paging and releases the ButterKnife bindings.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (scheduler != null) {
            scheduler.shutdown();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Stops event delivery and paging while no activity is attached; onCreateView starts a new
     * scheduler after the view is created again.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        if (scheduler != null) {
            scheduler.shutdown();
        }
        super.onDetach();
    }

    /**
     * EventBus String events. Any non-empty string other than the no_back_issue_found text sends
     * message 1, which makes uiHandler run the footer layout adjustment again; the string itself
     * is only logged.
     */
    public void onEvent(String str) {
        DebugLog.info("HomePortraitFragment", "onEvent Push Message : " + str);

        if (!str.equalsIgnoreCase(getString(R.string.no_back_issue_found)) && !str.equals("")) {
            Message obtain = Message.obtain();
            obtain.what = 1;
            uiHandler.sendMessage(obtain);
        }
    }

    /**
     * Marks Home as the selected footer tab and library as unselected. An activity_name extra of
     * UPDATED_DOB rebuilds the banner and reloads. For logged-in users the terms dialog comes
     * first and the birth-date dialog only once terms are accepted. The intent must carry extras,
     * because getExtras is dereferenced without a null check.
     */
    @Override
    public void onResume() {
        DebugLog.info("HomePortraitFragment", "onResume");
        homeButton.setSelected(true);
        homeTV.setSelected(true);
        libraryButton.setSelected(false);
        libraryTV.setSelected(false);
        if (getActivity().getIntent().getExtras().getString("activity_name") != null) {
            if (getActivity().getIntent().getExtras().getString("activity_name").equals("UPDATED_DOB")) {
                DebugLog.info("alex", getActivity().getIntent().getExtras().getString("activity_name"));
                setupBanner();
                reloadContent(false);
            }
        }
        if (SessionStore.isLoggedIn()){
            if(!PreferenceStore.getBoolean2("has_accept_toc")){
                showTermsDialog();
            }else if(!PreferenceStore.getBoolean2("HAD_UPDATED_DOB")){
                DebugLog.info("CHECK_UPDATED_DOB", Boolean.toString(PreferenceStore.getBoolean2("HAD_UPDATED_DOB")));
                showDobDialog();
            }
        }
        // Registered on every resume so the shared reader reports pages to this fragment.
        drmReader.setMocoDRMReaderListener(this);
        super.onResume();
    }

    /**
     * Runs the legacy publication migration each time the view is created.
     */
    @Override
    public void onViewCreated(android.view.View view, @Nullable android.os.Bundle savedInstanceState) {
        AppUtils2.migrateLegacyPublications();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    /**
     * Saves the page count reported by the DRM reader for a category 4 last-read publication, but
     * only while its in-memory page count is still 0, so the first report is stored and later ones
     * are skipped.
     */
    @Override
    public void totalPage(Integer num) {
        PublicationModel lastReadPublication = (PublicationModel) publicationState.getLastReadPublication();
        if (lastReadPublication != null && lastReadPublication.getCategories().get(0).getId() == 4 && lastReadPublication.getPageCount() == 0) {
            final Object querySingle = ModelRepository.getInstance().querySingle(
                    40,
                    "id = ?",
                    new String[]{String.valueOf(lastReadPublication.getId())},
                    null);
            if (querySingle != null) {
                PublicationModel publicationModel = (PublicationModel) querySingle;
                publicationModel.setPageCount(num);
                ModelRepository.getInstance().updateRecord(publicationModel);
            }
        }
    }

    /**
     * Turns a book-store response into the ordered row list: banner, first collection as pinned,
     * newspapers, second and third collections, magazines, then all remaining collections.
     * Collections that are null or have no products are skipped. Example: five collections plus
     * newspapers and magazines give banner, pinned c0, newspaper, c1, c2, magazine, c3, c4. z is
     * passed through unchanged.
     */
    public final void buildBookStoreGroups(BookStoreResponse bookStoreResponse, boolean z) {
        // counts the collection positions already handled before the magazine group
        int collectionIndex = 0;
        BookStore bookStore = bookStoreResponse.getData();
        List<BookStoreGroupModel> list = new ArrayList<>();
        list.add(
                new BookStoreGroupModel(
                        "GROUP_BANNER",
                        null,
                        null));
        if (bookStore.getCollectionList().size() > 0) {
            BookStoreCollection collection = bookStore.getCollectionList()
                    .get(0);
            if (!(collection == null || collection.getProducts().size() <= 0)) {
                list.add(new BookStoreGroupModel(
                        "GROUP_COLLECTION_PINNED",
                        collection.getCollection(),
                        collection.getProducts()));
            }
            // The index advances even when this collection was skipped, so the final loop never
            // revisits it.
            collectionIndex = 1;
        }
        if (bookStore.getNewspaperList().size() > 0) {
            list.add(new BookStoreGroupModel(
                    "GROUP_NEWSPAPER",
                    bookStore.getNewspaperList()));
        }
        // The second and third collections sit between newspapers and magazines as normal rows.
        if (bookStore.getCollectionList().size() > 1) {
            BookStoreCollection collection2 = bookStore.getCollectionList()
                    .get(1);
            if (!(collection2 == null || collection2.getProducts().size() <= 0)) {
                list.add(new BookStoreGroupModel(
                        "GROUP_COLLECTION_NORMAL",
                        collection2.getCollection(),
                        collection2.getProducts()));
            }
            collectionIndex = 2;
        }
        if (bookStore.getCollectionList().size() > 2) {
            BookStoreCollection collection3 = bookStore.getCollectionList()
                    .get(2);
            if (!(collection3 == null || collection3.getProducts().size() <= 0)) {
                list.add(new BookStoreGroupModel(
                        "GROUP_COLLECTION_NORMAL",
                        collection3.getCollection(),
                        collection3.getProducts()));
            }
            collectionIndex = 3;
        }
        if (bookStore.getMagazineList().size() > 0) {
            list.add(new BookStoreGroupModel(
                    "GROUP_MAGAZINE",
                    bookStore.getMagazineList()));
        }
        // Starts after the collections already placed; with three or fewer collections the loop
        // adds nothing.
        if (bookStore.getCollectionList().size() > collectionIndex) {
            for (int i2 = collectionIndex; i2 < bookStore.getCollectionList().size(); i2++) {
                BookStoreCollection collection4 = bookStore.getCollectionList()
                        .get(i2);
                if (!(collection4 == null || collection4.getProducts().size() <= 0)) {
                    list.add(new BookStoreGroupModel(
                            "GROUP_COLLECTION_NORMAL",
                            collection4.getCollection(),
                            collection4.getProducts()));
                }
            }
        }
        // The list is shown on the UI thread only while an activity is attached; otherwise the
        // result is dropped.
        if (activity != null) {
            activity.runOnUiThread(() -> showBookStoreGroups(list, z));
        }
    }

    /**
     * Shows the stored book-store JSON before the network answers; a null or empty string leaves
     * the list untouched.
     */
    public final void loadCachedBookStore() {
        String str;
        str = PreferenceStore.getString2("CACHE_BOOK_STORE");
        if (str != null && !str.isEmpty()) {
            buildBookStoreGroups(jsonMapper.fromJson(str, BookStoreResponse.class), true);
        }
    }

    /**
     * Starts a fresh load: three responses are expected, the counters and both group collections
     * are cleared, and with isConfigChanged the banner adapter is notified first, which also drops
     * the guest banner if the user is now logged in. bannerAdapter must already exist, which
     * onCreateView ensures by calling setupBanner first.
     */
    public void reloadContent(Boolean isConfigChanged) {
        expectedCount = 3;
        failedCount = 0;
        completedCount = 0;
        groups.clear();

        if(isConfigChanged){
            bannerAdapter.notifyDataSetChanged();
        }
        loadedGroups.clear();
        HomeScreenUtils.loadBookStore(activity, loadCallback, jsonMapper, this);
    }

    /**
     * Creates a new banner adapter, which requests banners or, offline, reads the cached
     * horizontal banner because orientation is 1. It is wrapped with the portrait login banner
     * resource and a LoginActivity intent, and both are bound into the current BookStoreAdapter,
     * refreshing its first row. No source URL is given, so the wrapper's source type is RESOURCE.
     */
    public final void setupBanner() {
        bannerAdapter = new BannerPagerAdapter(activity, 1);
        wrappedBannerAdapter = new WrappedPagerAdapter.Builder(activity)
                .setResourceId(R.drawable.banner_for_portrait_mode)
                .setIntent(new Intent(getActivity(), LoginActivity.class))
                .setAdapter2(bannerAdapter)
                .build();
        bookStoreAdapter.bindBanner(wrappedBannerAdapter, bannerAdapter);
    }

    public void refreshContent() {
        reloadContent(true);
    }

    /**
     * Puts a new BookStoreAdapter on the list for every result, carrying over the current banner
     * adapters. z true marks cached data, so the loading indicator is left running for the network
     * load that follows.
     */
    public final void showBookStoreGroups(List<BookStoreGroupModel> list, boolean z) {
        if (!z) {
            onResult(false);
        }
        retryLayout.setVisibility(View.GONE);
        bookStoreAdapter = new BookStoreAdapter(activity);
        bookStoreAdapter.setGroups(list);
        bookStoreAdapter.bindBanner(wrappedBannerAdapter, bannerAdapter);
        rvBookStore.setAdapter(bookStoreAdapter);
    }

    /**
     * Handles one product response. The Runnable is run directly, so all work up to the final UI
     * post happens on the posting thread. Each product is converted and flagged as a
     * recommendation when the request code is 15, and the group gets a name and category by code:
     * 11 gives 2, 12 gives 3, 14 gives 0, 15 gives 1; other codes leave both unset.
     */
    public void onEvent(ProductsResponse productsResponse) {
        (new Runnable() {
            @Override
            public void run() {
                final List<Publication> products = productsResponse.getData();
                final List<PublicationModelGroup> allGroups = new ArrayList<>();
                if (products.size() > 0) {
                    PublicationModelGroup missionModelGroup = new PublicationModelGroup();
                    List<PublicationModel> publicationModels = new ArrayList<>();
                    for (Publication product : products) {
                        PublicationModel publicationModel = AppUtils3.toPublicationModel(product);
                        publicationModel.setRecommendationFlag(productsResponse.getRequestCode() == 15 ? 1 : 0);
                        publicationModels.add(publicationModel);
                    }
                    missionModelGroup.setPublications(publicationModels);
                    switch (productsResponse.getRequestCode()) {
                        case 11:
                            missionModelGroup.setName(getActivity().getString(R.string.tab_newspaper));
                            missionModelGroup.setCategoryId(2L);
                            break;
                        case 12:
                            missionModelGroup.setName(getActivity().getString(R.string.tab_magazine));
                            missionModelGroup.setCategoryId(3L);
                            break;
                        case 14:
                            missionModelGroup.setName(getActivity().getString(R.string.tab_promo));
                            missionModelGroup.setCategoryId(0L);
                            break;
                        case 15:
                            missionModelGroup.setName(getActivity().getString(R.string.tab_recommended));
                            missionModelGroup.setCategoryId(1L);
                            break;
                        default:
                            break;
                    }
                    // A non-empty group advances completedCount only if the set accepts it; an
                    // empty response always advances it.
                    if (getLoadedGroups(HomePortraitFragment.this).add(missionModelGroup)) {
                        getAndIncrementCompleted(HomePortraitFragment.this);
                    }
                } else {
                    getAndIncrementCompleted(HomePortraitFragment.this);
                }
                // Works on a copy of every group loaded so far, so what is passed on includes
                // earlier responses.
                allGroups.addAll(getLoadedGroups(HomePortraitFragment.this));
                // Only the first group with category 1 is sorted before the loop stops; the
                // comparator treats a pair with a missing release date as equal.
                for (PublicationModelGroup missionModelGroup2 : allGroups) {
                    if (missionModelGroup2.getCategoryId() == 1) {
                        // newest release first
                        Collections.sort(missionModelGroup2.getPublications(), new Comparator<Object>() {
                            @Override
                            public int compare(Object obj, Object obj2) {
                                Date releaseDate = ((PublicationModel) obj).getReleaseDate();
                                Date releaseDate2 = ((PublicationModel) obj2).getReleaseDate();
                                if (releaseDate == null || releaseDate2 == null) {
                                    return 0;
                                }
                                return releaseDate2.compareTo(releaseDate);
                            }
                        });
                        break;
                    }
                }
                // Sorting and storing are posted to the UI thread only while an activity is
                // attached.
                if (getHostActivity(HomePortraitFragment.this) != null) {
                    getHostActivity(HomePortraitFragment.this).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callSortAndShowGroups(HomePortraitFragment.this, allGroups);
                        }
                    });
                }
            }
        }).run();
    }

    /**
     * Book-store responses are built with z false, so showing them stops the loading indicator.
     */
    public void onEvent(BookStoreResponse bookStoreResponse) {
        ((Runnable) () -> buildBookStoreGroups(bookStoreResponse, false)).run();
    }

    /**
     * Opens a publication. Status 4 goes straight to PageReaderActivity with a file URI from the
     * target path plus id, group, name, publisher and a formatted release date, which must be
     * non-null. Any other status posts a sticky PublicationOpenEvent before starting
     * DetailPublication2Activity; being sticky, the event stays available to a subscriber that
     * registers after this call returns.
     */
    public void onEvent(PublicationBundle publicationBundle) {
        Intent intent;
        if (publicationBundle.getPublication().getStatusDownload() == 4) {
            Intent intent2 = new Intent(getActivity(), PageReaderActivity.class);
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("file://" + publicationBundle.getPublication().getTargetFilePath()));
            intent2.putExtra("file_id", publicationBundle.getPublication().getId());
            intent2.putExtra("file_group_id", publicationBundle.getPublication().getGroupId());
            intent2.putExtra("IS_OPEN_FROM_APPS", true);
            intent2.putExtra("content_name", publicationBundle.getPublication().getName());
            intent2.putExtra("publisher_name", publicationBundle.getPublication().getPublisherName());
            intent2.putExtra("release_date", AppUtils3.formatDate(publicationBundle.getPublication().getReleaseDate().getTime(), publicationBundle.getPublication().getName(), publicationBundle.getPublication().getPublicationReleaseFrequency(), publicationBundle.getPublication().getPublicationReleaseFrequencyUnit()));
            intent = intent2;
        } else {
            intent = new Intent(getActivity(), DetailPublication2Activity.class);
            EventBus.getDefault().postSticky(new PublicationOpenEvent(publicationBundle.getPublication(), publicationBundle.getPublications(), null));
        }
        startActivity(intent);
    }

    /**
     * A true event refreshes both banner adapters, binds them into the book-store list again and
     * reloads content; false does nothing. Posted to the UI thread because it touches adapters.
     */
    public void onEvent(final Boolean bool) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bool) {
                    getWrappedBannerAdapter(HomePortraitFragment.this).notifyDataSetChanged();
                    getBannerAdapter(HomePortraitFragment.this).notifyDataSetChanged();
                    getBookStoreAdapter(HomePortraitFragment.this).bindBanner(
                            getWrappedBannerAdapter(HomePortraitFragment.this),
                            getBannerAdapter(HomePortraitFragment.this));
                    refreshContent();
                }
            }
        });
    }

    /**
     * Shows or hides loading on the UI thread. true shows the progress bar and disables swipe only
     * when the swipe spinner is not already running, so a pull to refresh gets no second
     * indicator. false hides the bar, stops the swipe spinner and enables swiping again.
     */
    @Override
    public void onResult(boolean z) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (z) {
                    if (!getSwipeRefresh(HomePortraitFragment.this).isRefreshing()) {
                        getLoadingProgress(HomePortraitFragment.this).setVisibility(View.VISIBLE);
                        getSwipeRefresh(HomePortraitFragment.this).setEnabled(false);
                    }
                } else {
                    getLoadingProgress(HomePortraitFragment.this).setVisibility(View.GONE);
                    getSwipeRefresh(HomePortraitFragment.this).setRefreshing(false);
                    getSwipeRefresh(HomePortraitFragment.this).setEnabled(true);
                }
            }
        });
    }

    /**
     * Views bound by ButterKnife in onCreateView; they are null before that and after unbind in
     * onDestroy.
     */
    @BindView(R.id.menu_footer)
    LinearLayout menuFooter;
    @BindView(R.id.rv_book_store)
    RecyclerView rvBookStore;
    @BindView(R.id.home_tv)
    TextView homeTV;
    @BindView(R.id.home_button)
    LinearLayout homeButton;
    @BindView(R.id.footer_menu_btn_lastread_box)
    LinearLayout lastReadButton2;
    @BindView(R.id.footer_menu_btn_lastread)
    ImageView lastReadButton;
    @BindView(R.id.footer_menu_lastread_tv)
    TextView lastReadTV;
    @BindView(R.id.footer_menu_btn_library)
    LinearLayout libraryButton;
    @BindView(R.id.footer_menu_library_tv)
    TextView libraryTV;
    /**
     * Looked up by hand in onCreateView instead of being bound by ButterKnife.
     */
    public RelativeLayout searchLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shows the retry view with the no-connection icon and hides the progress bar.
     */
    public void showNoConnection(String str) {
        loadingProgress.setVisibility(View.GONE);
        noConnectionIcon.setImageResource(R.drawable.no_connection_icon);
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Birth-date dialog. The picker is capped at the current time, so no future day can be chosen.
     */
    public void showDobDialog() {
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_dob, false);
        final DatePicker dpDob = (DatePicker) dialog.findViewById(R.id.dp_dob);
        dpDob.setMaxDate(System.currentTimeMillis());

        Button btVerify = (Button) dialog.findViewById(R.id.btn_verify);
        btVerify.setOnClickListener(v -> {
            int newDay = dpDob.getDayOfMonth();
            // DatePicker months are zero-based, so 1 is added; values are not zero-padded, so
            // picker month 2 and day 5 yield year/3/5.
            int newMonth = dpDob.getMonth() + 1;
            int newYear = dpDob.getYear();
            updateDateOfBirth(newYear + "/" + newMonth + "/" + newDay);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the birth date through UserProfilePresenter. Success records HAD_UPDATED_DOB and
     * reloads banner and content; failure records false, so the next onResume asks again.
     */
    public void updateDateOfBirth(String birthDate) {
        final UserProfilePresenter userProfilePresenter = new UserProfilePresenter(getActivity());
        userProfilePresenter.updateBirthdate(birthDate, new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                PreferenceStore.putBoolean2("HAD_UPDATED_DOB", true);
                callSetupBanner(HomePortraitFragment.this);
                reloadContent(false);
            }

            @Override
            public void failure(RetrofitError error){
                PreferenceStore.putBoolean2("HAD_UPDATED_DOB", false);
            }
        });
    }

    /**
     * Adds the no-connection fragment only when the host layout has a no_connection_layout
     * container, reusing a fragment already registered under the tag. commitAllowingStateLoss lets
     * this run even after the host saved its state, accepting that the change may be lost on
     * restore.
     */
    public final void showNoConnectionFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        Fragment findFragmentByTag = fragmentManager.findFragmentByTag(GlobalApplication.noConnectionTag);
        if (getActivity().findViewById(R.id.no_connection_layout) != null) {
            if (findFragmentByTag == null) {
                findFragmentByTag = new GlobalApplication.NoConnectionFragment();
            }
            fragmentManager.beginTransaction()
                    .replace(R.id.no_connection_layout, findFragmentByTag, GlobalApplication.noConnectionTag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Hides loading and the retry view, sorts groups by ascending category id, i.e. the ids 0 to 3
     * assigned by request code in onEvent, and stores the sorted list in the groups field, which
     * from then on no longer refers to HomeActivity's list.
     */
    public final void sortAndShowGroups(List<PublicationModelGroup> groups) {
        onResult(false);
        retryLayout.setVisibility(View.GONE);

        Collections.sort(groups, new Comparator<PublicationModelGroup>() {
            @Override
            public int compare(PublicationModelGroup a, PublicationModelGroup b) {
                return Long.valueOf(a.getCategoryId()).compareTo(Long.valueOf(b.getCategoryId()));
            }
        });
        this.groups = groups;
    }

    /**
     * The static accessors below give the anonymous listeners and callbacks access to this
     * fragment's fields and methods.
     */
    public static RelativeLayout getRetryLayout(HomePortraitFragment k) {
        return k.retryLayout;
    }

    public static retrofit.Callback getBannerCallback(HomePortraitFragment k) {
        return k.bannerCallback;
    }

    public static void callSetupBanner(HomePortraitFragment k) {
        k.setupBanner();
    }

    @NonNull
    public static ProgressBar getLoadingProgress(HomePortraitFragment k) {
        return k.loadingProgress;
    }

    @NonNull
    public static SwipeRefreshLayout getSwipeRefresh(HomePortraitFragment k){
        return k.swipeRefresh;
    }

    public static AppCompatActivity getHostActivity(HomePortraitFragment k){
        return k.activity;
    }

    @NonNull
    public static LinkedHashSet getLoadedGroups(HomePortraitFragment k) {
        return k.loadedGroups;
    }

    /**
     * Post-increment: the count before adding one is returned, e.g. 2 is returned and the field
     * becomes 3.
     */
    public static int getAndIncrementCompleted(HomePortraitFragment k) {
        return k.completedCount++;
    }

    public static void callSortAndShowGroups(HomePortraitFragment k, List list) {
        k.sortAndShowGroups(list);
    }

    public static PagerAdapter getWrappedBannerAdapter(HomePortraitFragment k) {
        return k.wrappedBannerAdapter;
    }

    public static BannerPagerAdapter getBannerAdapter(HomePortraitFragment k) {
        return k.bannerAdapter;
    }

    public static BookStoreAdapter getBookStoreAdapter(HomePortraitFragment k) {
        return k.bookStoreAdapter;
    }

    public static void callOpenPrivacyPolicy(HomePortraitFragment k) {
        k.openPrivacyPolicy();
    }

    /**
     * Pager adapter that hands page count and page creation to another PagerAdapter and reports
     * every page as changed on refresh. Its notifyDataSetChanged also refreshes the login state,
     * and changes in the delegate reach it through ForwardingObserver.
     */
    public static class WrappedPagerAdapter extends PagerAdapter {
        public boolean loggedIn;
        /**
         * Static, so all instances share one value; the most recently constructed wrapper sets it
         * from AppUtils3.getGridColumns.
         */
        public static int screenSize;
        public final Intent intent;
        public ForwardingObserver observer;
        public final int resourceId;
        public SourceType sourceType;
        public final String sourceUrl;
        public final PagerAdapter delegate;

        public final void updateLoginState() {
            loggedIn = SessionStore.isLoggedIn();
        }

        /**
         * Private, so instances come only from Builder. The context must be an Activity because of
         * the cast. Registering the observer makes the delegate's notifyDataSetChanged trigger
         * this wrapper's, which the ViewPager listens to; a null delegate fails here.
         */
        private WrappedPagerAdapter(Context context, String str, int i, Intent intent, PagerAdapter pagerAdapter) {
            sourceUrl = str;
            resourceId = i;
            this.intent = intent;
            delegate = pagerAdapter;
            pagerAdapter.registerDataSetObserver(observer = new WrappedPagerAdapter.ForwardingObserver(this));
            screenSize = AppUtils3.getGridColumns((Activity) context);
            // A null source URL selects RESOURCE, any other value URL.
            sourceType = str == null ? WrappedPagerAdapter.SourceType.RESOURCE : WrappedPagerAdapter.SourceType.URL;
            updateLoginState();
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Pages are the Views the delegate added to the container, so they are removed
            // directly.
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so on each refresh the ViewPager discards and
         * recreates all pages, picking up inserted or removed banners.
         */
        @Override
        public int getItemPosition(Object obj) {
            return -2;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            return delegate.instantiateItem(viewGroup, i);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == ((View) obj);
        }

        @Override
        public void notifyDataSetChanged() {
            // Login state is refreshed before observers are told, so it is current for the rebuild
            // that follows.
            updateLoginState();
            super.notifyDataSetChanged();
        }

        // Passes data changes of the wrapped adapter on to the wrapper
        public static class ForwardingObserver extends DataSetObserver {
            public PagerAdapter owner;

            public ForwardingObserver(PagerAdapter pagerAdapter) {
                owner = pagerAdapter;
            }

            @Override
            public void onChanged() {
                super.onChanged();
                owner.notifyDataSetChanged();
            }
        }

        public enum SourceType {
            URL,
            RESOURCE;

            SourceType() {
            }
        }

        /**
         * Collects the constructor arguments; setAdapter2 must be called before build because the
         * constructor registers an observer on that adapter.
         */
        public static class Builder {
            public PagerAdapter adapter;
            public Context context;
            public Intent intent;
            public int resourceId;
            public String sourceUrl;


            public Builder(Context context) {
                this.context = context;
            }

            public HomePortraitFragment.WrappedPagerAdapter build() {
                return new HomePortraitFragment.WrappedPagerAdapter(context, sourceUrl, resourceId, intent, adapter);
            }

            @NonNull
            public HomePortraitFragment.WrappedPagerAdapter.Builder setAdapter2(@NonNull PagerAdapter pagerAdapter) {
                adapter = pagerAdapter;
                return this;
            }

            @NonNull
            public HomePortraitFragment.WrappedPagerAdapter.Builder setIntent(@NonNull Intent intent) {
                this.intent = intent;
                return this;
            }

            @NonNull
            public HomePortraitFragment.WrappedPagerAdapter.Builder setResourceId(int i) {
                resourceId = i;
                return this;
            }
        }
    }

    /**
     * Banner data fetched from the API or, offline, read from cached JSON. For guests a local
     * login banner is put first; once logged in, notifyDataSetChanged removes it again.
     */
    public static class BannerPagerAdapter extends PagerAdapter {
        public BannerResponse banner;
        @Nullable
        public Context context;
        /**
         * Captured at construction and refreshed in notifyDataSetChanged; setBanner reads it to
         * decide on the guest banner.
         */
        public boolean loggedIn = SessionStore.isLoggedIn();

        // id of the local login banner shown to guests
        public static int localBannerId = 634634;

        public BannerSizeCalculator imageSizeCalculator;

        private void updateLoginState() {
            this.loggedIn = SessionStore.isLoggedIn();
        }

        /**
         * Retrofit callback for the banner request: a non-null body replaces the banner data, and
         * failures are only logged.
         */
        public Callback<BannerResponse> bannerCallback = new Callback<BannerResponse>() {
            @Override
            public void success(BannerResponse bannerResponse, Response response) {
                if (bannerResponse != null) {
                    setBanner(bannerResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DebugLog.errorWithClassTag(GlobalApplication.getAppContext().getClass().getName().toString(), "Retrofit Failure");
                if (error != null) {
                    DebugLog.errorWithClassTag(this, "Retrofit error >>" + error.getMessage());
                }
            }

        };

        /**
         * With a network, banners are requested through getBanner with bannerCallback. Offline,
         * cached JSON is used: the horizontal key for orientation 1 or multi-window, the vertical
         * key otherwise. A missing cache gives null from Gson, which setBanner ignores, leaving
         * zero pages. The context must be an Activity for the casts here and in isInMultiWindow.
         */
        public BannerPagerAdapter(@Nullable Context context, int orientation){
            this.context = context;
            imageSizeCalculator = new BannerSizeCalculator((Activity) context);
            ApiService dataJson = new ApiService(context);
            if (AppUtils.isNetworkConnected(context)){
                int bannerType = imageSizeCalculator.getBannerType();
                if(bannerType == 1){
                    dataJson.getBanner(bannerCallback);
                    DebugLog.info("Banner", "masuk 1 gambar 4_3");
                }
                else if (bannerType == 2){
                    dataJson.getBanner(bannerCallback);
                    DebugLog.info("Banner", "masuk 2 gambar 5_8");
                }
                else{
                    DebugLog.info("Banner", "masuk default gambar ");
                    dataJson.getBanner(bannerCallback);
                }
            }else{
                if (orientation == 1 || isInMultiWindow())
                    this.setBanner(new Gson().fromJson(PreferenceStore.getString2("PublicationBannerHorizontal"), BannerResponse.class));
                else
                    this.setBanner(new Gson().fromJson(PreferenceStore.getString2("PublicationBannerVertical"), BannerResponse.class));
            }
        }

        /**
         * Ignores null. Otherwise replaces the data, adds the guest banner while logged out and
         * notifies, which also reaches the wrapper through its observer.
         */
        public final void setBanner(BannerResponse bannerResponse) {
            if (bannerResponse != null) {
                this.banner = bannerResponse;
                if (!loggedIn) {
                    addDefaultBannerItem();
                }
                this.notifyDataSetChanged();
            }
        }

        /**
         * Removes only when the container is a ViewGroup and the page a View, the types
         * instantiateItem produces.
         */
        @Override
        public void destroyItem(View view, int i, Object obj) {
            if (view instanceof ViewGroup && obj instanceof View) {
                ((ViewGroup) view).removeView((View) obj);
            }

        }

        /**
         * Builds the guest item with localBannerId, a resource URI to the portrait login image and
         * an empty target link. It is appended to an empty list, or inserted at the front unless
         * the first item already has that id, so repeated calls add it once.
         */
        public final void addDefaultBannerItem() {
            if (banner != null) {
                BannerResponse.Data.Detail detail = new BannerResponse.Data.Detail();
                detail.setId(localBannerId);
                detail.setBannerUrl(getResourceUri(context, R.drawable.banner_for_portrait_mode).toString());
                detail.setTargetLink("");
                if (banner.getData().getDetail().size() == 0) {
                    banner.getData().getDetail().add(detail);
                    return;
                }
                if (banner.getData().getDetail().get(0).getId() != localBannerId) {
                    banner.getData().getDetail().add(0, detail);
                }
            }
        }

        public final boolean isInMultiWindow() {
            if (((Activity) context).isInMultiWindowMode()) {
                return true;
            }
            return false;
        }

        /**
         * Builds an android.resource URI from the resource's package, type and entry names, such
         * as package/drawable/banner_for_portrait_mode for the guest image, so it can be stored as
         * a banner URL and loaded like the remote ones.
         */
        public static Uri getResourceUri(@NonNull Context context, int i) {
            return Uri.parse("android.resource://" + context.getResources()
                    .getResourcePackageName(i) + '/' + context.getResources()
                    .getResourceTypeName(i) + '/' + context.getResources()
                    .getResourceEntryName(i));
        }

        /**
         * Zero until banner data has been set.
         */
        @Override
        public int getCount() {
            if (banner == null) {
                return 0;
            }
            return banner.getData().getDetail().size();
        }

        public void updateBanner(BannerResponse banner) {
            this.setBanner(banner);
        }

        /**
         * Inflates one banner page, loads its image with radius 20 and a placeholder, and wires
         * the tap. The page is added at the front of the container and returned as the key object
         * that isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View view, final int position) {
            View layout = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.row_banner, null);
            ImageView imgBannerItem = (ImageView) layout.findViewById(R.id.ivBannerItem);

            if (banner != null) {
                imgBannerItem.setVisibility(View.VISIBLE);
                AppUtils2.loadRoundedImageWithSize(context, banner.getData().getDetail().get(position).getBannerUrl(), 20, imgBannerItem, R.drawable.slimebanner);
                imgBannerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context == null) {
                            return;
                        }

                        try {
                            DebugLog.info("URL", " : " + banner.getData().getDetail().get(position).getTargetLink());
                            // The guest banner has no real link, so a tap opens the need-login
                            // dialog.
                            if (banner.getData().getDetail().get(position).getId() == localBannerId) {
                                AlertDialogManager.getInstance()
                                        .showNeedLoginDialog((Activity) context, null);
                                return;
                            }

                            // Other banners open their target link with ACTION_VIEW; links under
                            // the app's deep-link /redirect/ path are pinned to this package so
                            // this app handles them. A null anywhere in the chain lands in the
                            // NullPointerException handler, which only logs.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getData().getDetail().get(position).getTargetLink()));
                            if (banner.getData().getDetail().get(position).getTargetLink().contains(context.getString(R.string.deep_link_url) + "/redirect/")) {
                                intent.setPackage(context.getPackageName());
                            }
                            context.startActivity(intent);
                        } catch (NullPointerException e) {

                            DebugLog.info("URL", " : " + e.getLocalizedMessage());
                        }
                    }
                });
            }
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(layout, 0);
            }
            return layout;
        }

        @Override
        public boolean isViewFromObject(@NonNull View nullable1, @NonNull Object nullable2) {
            return nullable1 == ((View) nullable2);
        }

        /**
         * Returns no state, so the ViewPager keeps nothing of this adapter when its state is
         * saved.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * After refreshing login state, a logged-in user loses the guest banner at the front; then
         * observers, including the wrapper's ForwardingObserver, are notified.
         */
        @Override
        public void notifyDataSetChanged() {
            updateLoginState();

            if (loggedIn) {
                if (banner != null &&
                        banner.getData().getDetail().size() != 0 &&
                        banner.getData().getDetail().get(0).getId() == localBannerId) {
                    banner.getData().getDetail().remove(0);
                }
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * Outer list adapter with one row per BookStoreGroupModel; row 0 is the banner because
     * buildBookStoreGroups puts it first, and with no groups set the banner row is shown alone.
     */
    public static class BookStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public PagerAdapter bannerPagerAdapter = null;
        public BannerPagerAdapter bannerAdapter = null;
        public List<BookStoreGroupModel> groupModels;
        public Activity activity;
        public ViewPager bannerPager;
        public TextView pageIndexText;
        public BannerSizeCalculator imageSizeCalculator;

        /**
         * Stores the wrapped pager adapter and the banner data adapter and refreshes row 0 so the
         * banner row can pick them up.
         */
        public void bindBanner(PagerAdapter pagerAdapter, BannerPagerAdapter bannerPagerAdapter)
        {
            this.bannerPagerAdapter = pagerAdapter;
            this.bannerAdapter = bannerPagerAdapter;
            notifyItemChanged(0);
        }

        public void setGroups(List<BookStoreGroupModel> groups)
        {
            groupModels = groups;
        }

        public BookStoreAdapter(Activity activity) {

            this.activity = activity;
            imageSizeCalculator = new BannerSizeCalculator(activity);
        }

        /**
         * Hands new banner data to the bound banner adapter, if any, and refreshes row 0.
         */
        public void updateBanner(BannerResponse bannerDataResponse) {
            if (bannerAdapter != null) {
                bannerAdapter.updateBanner(bannerDataResponse);
            }
            notifyItemChanged(0);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int n) {
            // View types 0 and 1 both use the normal group holder and 2 the pinned one; type 3,
            // the banner row, has nothing to bind because its holder sets itself up when created.
            int type = this.getItemViewType(n);
            switch (type) {
                case 0:
                case 1:
                    ((GroupViewHolder) recyclerViewHolder).bindGroup(this.groupModels.get(n));
                    return;
                case 2:
                    ((PinnedGroupViewHolder) recyclerViewHolder).bindGroup(this.groupModels.get(n));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
            // Type 3 inflates the banner row, 2 the pinned collection row, any other type the
            // normal group row.
            if (n == 3) {
                View itemView1 = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.layout_book_store_banner, viewGroup, false);
                return new BannerViewHolder(itemView1);
            } else if (n == 2) {
                View itemView1 = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.layout_book_store_group_pinned, viewGroup, false);
                return new BookStoreAdapter.PinnedGroupViewHolder(itemView1);
            } else {
                View itemView1 = LayoutInflater.from(
                        viewGroup.getContext()).inflate(R.layout.layout_book_store_group_normal, viewGroup, false);
                return new BookStoreAdapter.GroupViewHolder(itemView1);
            }
        }

        /**
         * Called on each scheduler tick through uiHandler. Wraps to the first page after the last,
         * e.g. with 4 pages page 3 goes to 0 and page 1 to 2. Does nothing until a banner row has
         * stored its pager.
         */
        public void advanceBannerPage() {
            if (this.bannerPager != null) {
                if (this.bannerPager.getCurrentItem() == this.bannerPager.getAdapter()
                        .getCount() - 1) {
                    this.bannerPager.setCurrentItem(0, true);
                    return;
                }
                this.bannerPager.setCurrentItem(this.bannerPager.getCurrentItem() + 1, true);
            }
        }

        @Override
        public int getItemCount() {
            // Without groups one banner row is counted.
            return groupModels == null ? 1 : groupModels.size();
        }

        /**
         * Collection groups, whatever their pinned or normal type name, get the pinned layout 2
         * when their collection is pinned or has an image and the normal layout 0 otherwise;
         * newspapers and magazines get 1; banner and unknown types get 3.
         */
        @Override
        public int getItemViewType(int position) {
            if (groupModels == null) {
                return 3;
            }

            BookStoreGroupModel group = groupModels.get(position);
            switch (group.getGroupType()) {
                case "GROUP_COLLECTION_PINNED":
                    return (group.getCollection().isPinned()) ? 2 : (
                            (group.getCollection().
                                    getImage() == null) ?
                                    0 : 2);
                case "GROUP_BANNER":
                    return 3;
                case "GROUP_COLLECTION_NORMAL":
                    return (group.getCollection().isPinned()) ? 2 : (
                            (group.getCollection().
                                    getImage() == null) ?
                                    0 : 2);
                case "GROUP_MAGAZINE":
                case "GROUP_NEWSPAPER":
                    return 1;
            }
            return 3;
        }

        /**
         * Static accessors used by the inner view holders.
         */
        public static ViewPager getPager(BookStoreAdapter k) {
            return k.bannerPager;
        }

        public static ViewPager setPager(BookStoreAdapter k, ViewPager viewPager) {
            return k.bannerPager = viewPager;
        }

        public static TextView getPageIndexText(BookStoreAdapter k) {
            return k.pageIndexText;
        }

        public static TextView setPageIndexText(BookStoreAdapter k, TextView tv) {
            return k.pageIndexText = tv;
        }

        public static BannerSizeCalculator getImageSizeCalculator(BookStoreAdapter k) {
            return k.imageSizeCalculator;
        }

        public static Activity getHostActivity(BookStoreAdapter k) {
            return k.activity;
        }

        public static PagerAdapter getPagerAdapter (BookStoreAdapter k){
            return k.bannerPagerAdapter;
        }

        public static BannerPagerAdapter getBannerAdapter (BookStoreAdapter k) {
            return k.bannerAdapter;
        }

        /**
         * Banner row holder; all setup happens once in the constructor, and it stores its pager
         * and index text in the adapter so advanceBannerPage and the page listener can reach them.
         */
        public class BannerViewHolder
                extends RecyclerView.ViewHolder {
            public final void bindBannerView(@NonNull View itemView) {
                setPager(BookStoreAdapter.this, (ViewPager) itemView.findViewById(R.id.pager));
                setPageIndexText(BookStoreAdapter.this, (TextView)itemView.findViewById(R.id.tv_index));

                // Placeholder index shown until the first scroll callback.
                getPageIndexText(BookStoreAdapter.this).setText("1/1");
                final int[] newSize = getImageSizeCalculator(BookStoreAdapter.this).getBannerSize();

                //set ViewPager width and height
                int widthPixels = getHostActivity(BookStoreAdapter.this).getResources().getDisplayMetrics().widthPixels;
                // Pager height is 0.337 of the screen width, truncated, e.g. 1080 px wide gives
                // 363 px.
                getPager(BookStoreAdapter.this).setLayoutParams(new RelativeLayout.LayoutParams(widthPixels, (int) (widthPixels*0.337)));

                // In landscape the banner root takes its size from BannerSizeCalculator instead.
                if (getHostActivity(BookStoreAdapter.this).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup bannerRoot = (ViewGroup) itemView.findViewById(R.id.rl_banner_root);
                    ViewGroup.LayoutParams layoutParams = bannerRoot.getLayoutParams();
                    layoutParams.width = newSize[0];
                    layoutParams.height = newSize[1];
                    bannerRoot.setLayoutParams(layoutParams);
                }

                // The pager gets an adapter and page listener only when both banner adapters were
                // bound before this holder was created.
                if (getPagerAdapter(BookStoreAdapter.this) != null && getBannerAdapter(BookStoreAdapter.this) != null) {
                    getPager(BookStoreAdapter.this).setAdapter(getPagerAdapter(BookStoreAdapter.this));
                    getPager(BookStoreAdapter.this).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Shows position plus one over the wrapped count, e.g. position 0 of 3
                            // shows 1/3; with no pages the text is hidden.
                            if (getPagerAdapter(BookStoreAdapter.this).getCount() > 0) {
                                getPageIndexText(BookStoreAdapter.this).setVisibility(View.VISIBLE);
                                String pageText = (position + 1) + "/" + getPagerAdapter(BookStoreAdapter.this).getCount();
                                getPageIndexText(BookStoreAdapter.this).setText(pageText);
                            } else
                                getPageIndexText(BookStoreAdapter.this).setVisibility(View.GONE);
                        }
                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                bindBannerView(itemView);
            }
        }

        /**
         * Row for a collection with a background image and framed publication cards.
         */
        public class PinnedGroupViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public RelativeLayout showAllLayout;
            public ImageView backgroundImage;
            public RecyclerView publicationList;

            public Context context;
            public BookStoreGroupModel group;

            private void initViews(View itemView) {
                titleText = (TextView) itemView.findViewById(R.id.tv_collection_title);
                showAllLayout = (RelativeLayout) itemView.findViewById(R.id.rl_collection_show_all);
                // Reads the group at tap time, so a recycled holder opens the collection it
                // currently shows.
                showAllLayout.setOnClickListener(view-> {
                                    Intent intent = new Intent(context, CollectionListActivity.class);
                                    intent.putExtra("SELECTED_COLLECTION_NAME", group.getCollection().getName());
                                    intent.putExtra("SELECTED_COLLECTION_ID", group.getCollection().getId());
                                    intent.putExtra("SELECTED_COLLECTION_TYPE", group.getGroupType());
                                    context.startActivity(intent);
                });
                backgroundImage = (ImageView) itemView.findViewById(R.id.iv_collection_bg);
                publicationList = (RecyclerView) itemView.findViewById(R.id.rv_publication_list);
                publicationList.setNestedScrollingEnabled(false);
                publicationList.setLayoutManager(
                        new LinearLayoutManager(
                                itemView.getContext(),
                                LinearLayoutManager.HORIZONTAL,
                                false));
                int leftSpace = DimenUtils.getPixelSize(itemView.getContext().getResources(), R.dimen.collection_card_margin);
                int space = DimenUtils.getPixelSize(itemView.getContext().getResources(), R.dimen.collection_card_space);
                publicationList.addItemDecoration(
                        new SpaceItemDecoration(
                                leftSpace, leftSpace, space, 0));
            }

            /**
             * Title and background image come from the collection when present; a new framed
             * adapter, layout mode 1, is set when the group has products.
             */
            private void bindGroup(BookStoreGroupModel bsgm) {
                group = bsgm;
                if (group.getCollection() != null) {
                    titleText.setText(group.getCollection().getName());
                    if (group.getCollection().getImage() != null) {
                        AppUtils2.loadRoundedImageDefault(itemView.getContext(),
                                                          group.getCollection().getImage().getUrl(),
                                                          10,
                                                          backgroundImage);
                    }
                }
                if (group.getProducts().size() > 0) {
                    BookStoreAdapter.PublicationAdapter adapter = new BookStoreAdapter.PublicationAdapter(itemView.getContext());
                    adapter.setPublications(group.getProducts());
                    adapter.setLayoutMode(1);
                    publicationList.setAdapter(adapter);
                }
            }

            public PinnedGroupViewHolder(@NonNull View itemView) {
                super(itemView);
                context = itemView.getContext();
                initViews(itemView);
            }
        }

        /**
         * Row for newspapers, magazines and collections that are neither pinned nor have an image,
         * using plain publication cards.
         */
        public class GroupViewHolder
                extends RecyclerView.ViewHolder {
            public TextView titleText;
            public RelativeLayout showAllLayout;
            public RecyclerView publicationList;
            public Context context;
            public BookStoreGroupModel group;

            private void initViews(View itemView) {
                titleText = (TextView) itemView.findViewById(R.id.tv_collection_title);
                showAllLayout = (RelativeLayout) itemView.findViewById(R.id.rl_collection_show_all);
                // Newspapers and magazines open the list with fixed titles and ids 2 and 3, the
                // category ids onEvent assigns to those groups; collections pass their own name
                // and id.
                showAllLayout.setOnClickListener(view-> {
                    String collectionTitle = null;
                    long collectionId = 0;
                    if (group.getGroupType().equalsIgnoreCase("GROUP_NEWSPAPER")){
                        collectionTitle = context.getResources().getString(R.string.title_newspaper);
                        collectionId        = 2;
                    }else if (group.getGroupType().equalsIgnoreCase("GROUP_MAGAZINE")){
                        collectionTitle = context.getResources().getString(R.string.title_magazine);
                        collectionId        = 3;
                    }else{
                        collectionTitle = group.getCollection().getName();
                        collectionId        = group.getCollection().getId();
                    }
                    Intent intent = new Intent(context, CollectionListActivity.class);
                    intent.putExtra("SELECTED_COLLECTION_NAME", collectionTitle);
                    intent.putExtra("SELECTED_COLLECTION_ID", collectionId);
                    intent.putExtra("SELECTED_COLLECTION_TYPE", group.getGroupType());

                    context.startActivity(intent);
                });
                publicationList = (RecyclerView) itemView.findViewById(R.id.rv_publication_list);
                publicationList.setNestedScrollingEnabled(false);
                // Orientation 0 is LinearLayoutManager.HORIZONTAL.
                publicationList.setLayoutManager(
                        new LinearLayoutManager(
                                itemView.getContext(),
                                0,
                                false));
                int leftSpace = DimenUtils.getPixelSize(itemView.getContext().getResources(), R.dimen.collection_card_margin);
                int space = DimenUtils.getPixelSize(itemView.getContext().getResources(), R.dimen.collection_card_space);
                publicationList.addItemDecoration(
                        new SpaceItemDecoration(
                                0, leftSpace, 0, leftSpace, space, 0));
            }

            /**
             * Fixed titles for newspaper and magazine groups, otherwise the collection name. The
             * adapter gets layout mode 0 and the group type, which the plain cards read to choose
             * release date or authors and price.
             */
            private void bindGroup(BookStoreGroupModel group) {
                this.group = group;
                if (group.getGroupType().equalsIgnoreCase("GROUP_NEWSPAPER")) {
                    titleText.setText(context.getString(R.string.title_newspaper));
                } else if (this.group.getGroupType().equalsIgnoreCase("GROUP_MAGAZINE")) {
                    titleText.setText(context.getString(R.string.title_magazine));
                } else if (group.getCollection() != null) {
                    titleText.setText(this.group.getCollection().getName());
                }
                if (group.getProducts().size() > 0) {
                    BookStoreAdapter.PublicationAdapter adapter = new BookStoreAdapter.PublicationAdapter(itemView.getContext());
                    adapter.setPublications(group.getProducts());
                    adapter.setLayoutMode(0);
                    adapter.setGroupType(group.getGroupType());
                    publicationList.setAdapter(adapter);
                }
            }

            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                context = itemView.getContext();
                initViews(itemView);
            }
        }

        /**
         * Inner horizontal list adapter. layoutMode picks framed cards for 1 and plain cards for
         * any other value, for every item, and must be set before the adapter is attached;
         * groupType is read by the plain cards.
         */
        public static class PublicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            public Context context;
            public int layoutMode = 0;
            public String groupType;
            public List<Publication> publications;

            public PublicationAdapter(Context context) {
                this.context = context;
            }

            public static String callFormatPrice(PublicationAdapter d2, double v) {
                return d2.formatPrice(v);
            }

            public static Context getAdapterContext(PublicationAdapter d2) {
                return d2.context;
            }

            /**
             * Formats without decimals and with grouping, then turns commas into dots, e.g. 25000
             * gives Rp25.000 when the default locale groups with commas.
             */
            public final String formatPrice(double price) {
                DecimalFormat decimalFormat = new DecimalFormat("#,###");
                String formattedPrice = "Rp" + decimalFormat.format(price).replace(",", ".");
                return formattedPrice;
            }

            public static String getGroupType(PublicationAdapter d2){
                return d2.groupType;
            }

            public static String callFormatReleaseDate(PublicationAdapter d2, long date){
                return d2.formatReleaseDate(date);
            }

            /**
             * Day, abbreviated month and four-digit year in the device time zone; the month name
             * follows the default locale.
             */
            public final String formatReleaseDate(long date){
                TimeZone tz = Calendar.getInstance().getTimeZone(); // get device time zone
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                sdf.setTimeZone(tz);
                String formattedDate = sdf.format(new Date(date));
                return formattedDate;
            }

            @Override
            public int getItemCount() {
                return publications == null ? 0 : publications.size();
            }

            public void setPublications(List<Publication> publications) {
                this.publications = publications;
            }
            public void setLayoutMode(int mode) {
                layoutMode = mode;
            }
            public void setGroupType(String groupType){
                this.groupType = groupType;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Creation and binding both follow layoutMode rather than viewType, so all items
                // of one adapter share one holder class.
                if (layoutMode == 1) {
                    ((FramedPublicationViewHolder) holder).bindPublicationView(publications.get(position));
                } else
                    ((PublicationViewHolder) holder).bindPublicationView(publications.get(position));
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (layoutMode == 1) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_book_store_publication_frame, parent, false);
                    return new FramedPublicationViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_book_store_publication_noframe, parent, false);
                    return new PublicationViewHolder(itemView);
                }
            }

            /**
             * Card with cover, title, author list and price; a tap opens BookDetailActivity for
             * the publication currently bound.
             */
            public class FramedPublicationViewHolder extends RecyclerView.ViewHolder {
                public ImageView coverImage;
                public TextView titleText, subtitleText, priceText;
                public Publication publication;

                private void initViews(View itemView) {
                    coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
                    titleText = (TextView) itemView.findViewById(R.id.tv_title);
                    subtitleText = (TextView) itemView.findViewById(R.id.tv_sub);
                    priceText = (TextView) itemView.findViewById(R.id.tv_price);
                    itemView.setOnClickListener(view-> {
                            Intent intent = new Intent(getAdapterContext(PublicationAdapter.this), BookDetailActivity.class);
                            intent.putExtra("book_id", publication.getId());
                            getAdapterContext(PublicationAdapter.this).startActivity(intent);

                    });
                }

                /**
                 * The cover loads only when both cover and URL exist. Author names are joined with
                 * comma and space, e.g. authors A and B give A, B. No e-book price shows Free,
                 * else the formatted sell price.
                 */
                private void bindPublicationView(Publication publication) {
                    this.publication = publication;
                    if (publication.getCover() != null) {
                        String source = publication.getCover().getUrl();
                        if (source != null) {
                            AppUtils2.loadDefaultPlaceholderImage(getAdapterContext(PublicationAdapter.this), source, coverImage);
                        }
                    }
                    StringBuilder authorsBuilder = new StringBuilder();
                    for (Author a : publication.getAuthors()) {
                        if (authorsBuilder.length() > 0) {
                            authorsBuilder.append(", ");
                        }
                        authorsBuilder.append(a.getName());
                    }
                    titleText.setText(publication.getName());
                    subtitleText.setText(authorsBuilder.toString());
                    priceText.setText(publication.geteBookPrice() == null ?
                            "Free" :
                            callFormatPrice(PublicationAdapter.this, publication.geteBookPrice().getSellPrice()) );
                }

                public FramedPublicationViewHolder(@NonNull View itemView) {
                    super(itemView);
                    initViews(itemView);
                }
            }

            /**
             * Plain card; groupType must be set, since both the tap handler and binding call
             * equalsIgnoreCase on it.
             */
            public class PublicationViewHolder extends RecyclerView.ViewHolder {
                public ImageView coverImage, freeTagImage;
                public TextView titleText, subtitleText, priceText;
                public Publication publication;

                private void initViews(View itemView) {
                    coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
                    freeTagImage = (ImageView) itemView.findViewById(R.id.iv_tag_free);
                    titleText = (TextView) itemView.findViewById(R.id.tv_title);
                    subtitleText = (TextView) itemView.findViewById(R.id.tv_sub);
                    priceText = (TextView) itemView.findViewById(R.id.tv_price);
                    itemView.setOnClickListener(view-> {
                        // Newspapers and magazines post a sticky PublicationOpenEvent wrapping a
                        // new PublicationModel before opening DetailPublication2Activity; other
                        // items open BookDetailActivity by id.
                        if (getGroupType(PublicationAdapter.this).equalsIgnoreCase("GROUP_NEWSPAPER") ||
                            getGroupType(PublicationAdapter.this).equalsIgnoreCase("GROUP_MAGAZINE"))
                        {
                            Intent intent = new Intent(getAdapterContext(PublicationAdapter.this), DetailPublication2Activity.class);
                            EventBus.getDefault().postSticky(new PublicationOpenEvent(new PublicationModel(getAdapterContext(PublicationAdapter.this),publication),null,null));
                            getAdapterContext(PublicationAdapter.this).startActivity(intent);

                        } else {
                            Intent intent = new Intent(getAdapterContext(PublicationAdapter.this), BookDetailActivity.class);
                            intent.putExtra("book_id", publication.getId());
                            getAdapterContext(PublicationAdapter.this).startActivity(intent);
                        }

                    });
                }

                private void bindPublicationView(Publication publication) {
                    this.publication = publication;
                    if (publication.getCover() != null) {
                        String source = publication.getCover().getUrl();
                        if (source != null) {
                            AppUtils2.loadDefaultPlaceholderImage(getAdapterContext(PublicationAdapter.this), source, coverImage);
                        }
                    }
                    StringBuilder authorsBuilder = new StringBuilder();
                    for (Author a : this.publication.getAuthors()) {
                        if (authorsBuilder.length() > 0) {
                            authorsBuilder.append(", ");
                        }
                        authorsBuilder.append(a.getName());
                    }
                    titleText.setText(this.publication.getName());
                    // Newspapers and magazines show the formatted release date and hide the price;
                    // others hide the free tag and show authors and the price, Free when there is
                    // no e-book price.
                    if (getGroupType(PublicationAdapter.this).equalsIgnoreCase("GROUP_NEWSPAPER") ||
                        getGroupType(PublicationAdapter.this).equalsIgnoreCase("GROUP_MAGAZINE"))
                    {
                        subtitleText.setText(callFormatReleaseDate(PublicationAdapter.this,publication.getReleaseDate()));
                        priceText.setVisibility(View.GONE);
                    } else {
                        freeTagImage.setVisibility(View.GONE);
                        subtitleText.setText(authorsBuilder.toString());
                        priceText.setText(this.publication.geteBookPrice() == null ?
                                "Free" :
                                callFormatPrice(PublicationAdapter.this, this.publication.geteBookPrice().getSellPrice()));
                    }
                }

                public PublicationViewHolder(@NonNull View itemView) {
                    super(itemView);
                    initViews(itemView);
                }
            }

        }
    }

    /**
     * Retry tap: hides the retry view, requests banners again through the fragment's
     * bannerCallback and reloads the book store.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getRetryLayout(HomePortraitFragment.this).setVisibility(View.GONE);
            new ApiService(getContext()).getBanner(getBannerCallback(HomePortraitFragment.this));
            reloadContent(true);
        }
    };

    /**
     * Banner results from the retry path: non-null data goes to the banner adapter and through
     * BookStoreAdapter.updateBanner, which refreshes the banner row; failures are only logged.
     */
    public Callback<BannerResponse> bannerCallback = new Callback<BannerResponse>() {
        @Override
        public void success(BannerResponse bannerResponse, Response response) {
            if (bannerResponse != null) {
                getBannerAdapter(HomePortraitFragment.this).updateBanner(bannerResponse);
                getBookStoreAdapter(HomePortraitFragment.this).updateBanner(bannerResponse);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            DebugLog.errorWithClassTag(GlobalApplication.getAppContext().getClass().getName().toString(), "Retrofit Failure");
            if (error != null) {
                DebugLog.errorWithClassTag(this, "Retrofit error >>" + error.getMessage());
            }
        }
    };

    /**
     * Creates uiHandler on the calling thread's looper, the UI thread when called from
     * onCreateView, so its cases may touch views. Message 0 pages the banner, 1 adjusts the footer
     * layout again, and 2 also clears the stored new-message flag.
     */
    public final void startMessagePolling() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {

                switch (msg.what) {
                    case 0:
                        advanceBanner();
                        break;
                    case 1:
                        HomeScreenUtils.adjustFooterLayout(menuFooter, getHostActivity(HomePortraitFragment.this));
                        break;
                    case 2:
                        PreferenceStore.putBoolean2("notification_preference_is_new_message", false);
                        HomeScreenUtils.adjustFooterLayout(menuFooter, getHostActivity(HomePortraitFragment.this));
                        break;
                }
            }
        };
        // moves the banner pager forward every five seconds
        scheduler = Executors.newScheduledThreadPool(1);
        // The first tick comes after one second; each tick runs on the scheduler thread and only
        // posts message 0, so the pager itself is moved on the UI thread.
        scheduler.scheduleAtFixedRate(() -> uiHandler.sendEmptyMessage(0),
                                                       1, 5, TimeUnit.SECONDS);

    }
}
