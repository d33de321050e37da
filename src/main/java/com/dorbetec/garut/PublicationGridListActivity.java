/*
 * Shows a paged two-column grid of publications for the group or category named in the launching
 * intent, with price filtering and sorting done on the device. The activity builds its own frame
 * in code and adds one grid fragment, found again by tag. It also owns a login controller and a
 * static list provider, and it passes storage-permission results on to a waiting item view. The
 * fragment picks a product request from the intent's group id and asks for pages of ten. Each
 * answer goes through a callback into publications, and filtering and sorting copy that list into
 * the grid adapter. Tapping a cell opens a book or publication detail screen.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.UserSubscriptionDataModel;
import com.dorbetec.garut.model.response.CategorizedProductsResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.view.BookDetailActivity;

import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.Analytics;
import unnamed.ContentCorruptEvent;
import unnamed.DebugLog;
import unnamed.DocumentUpdateEvent;
import unnamed.DownloadInfo;
import unnamed.DownloadTriggerEvent;
import unnamed.EventBus;
import unnamed.EventDispatcher;
import unnamed.EventListener;
import unnamed.KioskItemView;
import unnamed.Listener;
import unnamed.MemoryTrimHelper;
import unnamed.PriceUpdateEvent;
import unnamed.ProductService;
import unnamed.PublicationListAdapter;
import unnamed.PublicationListProvider;
import unnamed.PublicationOpenEvent;

/**
 * Implements Listener so an item view can register itself through notifyChanged as the one whose
 * download starts once storage permission is granted.
 */
public class PublicationGridListActivity extends Activity implements Listener {

    /**
     * Filled by ButterKnife.bind(this) in onCreate, which runs after setContentView.
     */
    @BindString(R.string.profile_label) String profileString;
    @BindString(R.string.setting_label) String settingString;
    @BindString(R.string.login_label) String loginString;
    @BindString(R.string.logout_label) String logoutString;

    /**
     * Released in onDestroy after super.onDestroy has run.
     */
    public Unbinder unbinder;

    public LoginController loginController;

    /**
     * Static, so one provider outlives each activity instance and is shared by all of them;
     * onCreate builds it only when it is still null, using that first activity as its context.
     */
    public static PublicationListProvider sharedHelper;

    /**
     * Worked out again from the intent extras on each onResume and sent to analytics as "true" or
     * "false".
     */
    public boolean deepLinkOpened = false;

    /**
     * Holds at most one pending item view; onRequestPermissionsResult clears it after starting its
     * download, so one grant starts that download once.
     */
    public KioskItemView permissionCallback;

    @Override
    public void notifyChanged(KioskItemView callback) {
        // Replaces any earlier callback, so only the most recent item view is resumed when a
        // permission answer arrives.
        permissionCallback = callback;
    }

    /**
     * Can return null until the transaction committed in onCreate has run, so every caller checks
     * for null first.
     */
    public final PublicationGridFragment findPublicationFragment() {
        return (PublicationGridFragment) getFragmentManager().findFragmentByTag("publication_grid_tag");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation and edge-to-edge setup come before setContentView, so the window is
        // configured before the first layout.
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setEdgeToEdgeLight(this);

        FrameLayout layout = new FrameLayout(this);
        // The container id 5004 is also the id the fragment transaction below targets; the two
        // must stay equal or the add has no parent view.
        layout.setId(5004);
        setContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        AppUtils2.setupActionBar(this, "SubMenu", "blank");
        // On recreation the fragment manager restores the existing fragment under the same tag, so
        // adding one only when there is no saved state avoids a second grid.
        if (savedInstanceState == null) {
            PublicationGridFragment publicationFragment = new PublicationGridFragment();
            getFragmentManager().beginTransaction().add(5004, publicationFragment,
                    "publication_grid_tag").commit();
        }

        // Binding runs after setContentView so that the view tree exists.
        unbinder = ButterKnife.bind(this);

        loginController = new LoginController(this);
        if (sharedHelper == null) {
            sharedHelper = new PublicationListProvider(this);
        }
    }

    @Override
    public void onDestroy() {
        // Downloads held by the login controller's download controller are resumed before the
        // activity is torn down.
        if (loginController != null) {
            loginController.getDownloadController().resumeDownload();
        }
        super.onDestroy();
        // The unbinder is null if onCreate did not reach the bind call.
        if (unbinder!=null) {
            unbinder.unbind();
        }
    }

    /**
     * Receives events only while registered between onResume and onPause. It saves the
     * subscriptions in the background, then posts PriceUpdateEvent so the fragment's price handler
     * refreshes the list adapter.
     */
    public void onEvent(UserSubscriptionDataModel event) {
        AppUtils2.saveSubscriptionsAsync(event.getSubscriptions());
        EventBus.getDefault().post(new PriceUpdateEvent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Unregistering here mirrors onResume, so subscription events arrive only while the screen
        // is in front.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Gives the fragment the current activity reference; the lookup can be null early in the
        // lifecycle.
        if (findPublicationFragment() != null) {
            findPublicationFragment().setActivity(this);
        }
        super.onPause();
        // Running tasks are cancelled after super.onPause, once this screen is no longer in front.
        GlobalApplication.cancelRunningTasks();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 900001 must match the request code used when asking for the permission. The rationale
        // re-asks with the same code, so a later answer comes back here. An empty grantResults
        // array means the request was interrupted, and it is ignored.
        if (requestCode == 900001 && grantResults.length > 0) {
            // Interpret for granted
            boolean hasPermission = true;
            // Every entry must be granted. For example, {GRANTED, DENIED} sets hasPermission to
            // false, and the rationale is shown.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                if (permissionCallback != null) {
                    // Cleared after starting, so a second grant result cannot start the same
                    // download again; with no pending callback a grant does nothing.
                    permissionCallback.startDownload();
                    permissionCallback = null;
                }
            } else {
                // A denial keeps permissionCallback as it is, so a grant after the rationale's
                // repeated request can still start the waiting download.
                AppUtils2.showPermissionRationale(this, 900001,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
            }
        }
    }

    @Override
    public void onResume() {
        // The isRegistered check keeps the activity from registering twice when onResume runs
        // again without a matching onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (findPublicationFragment() != null) {
            findPublicationFragment().setActivity(this);
        }

        Map<String, String> params = new HashMap<>();
        // The extra is read only when the intent has extras. An intent without extras sets the
        // flag to false, while extras that lack the key keep the current value as the default. For
        // example, resuming twice with deeplink=true logs "true" both times.
        deepLinkOpened = getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("deeplink", deepLinkOpened);
        params.put("deeplink", deepLinkOpened ? "true" : "false");
        // Logged on every resume, so each return to this screen records another view.
        Analytics.logEvent("SCREEN_VIEW_MORE", params);

        super.onResume();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_LOW hands the Picasso instance to MemoryTrimHelper; every other
        // level goes only to the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            MemoryTrimHelper.trim(Picasso.get());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Holds the paging, filter and sort state. Data flows through loadNextPage, loadPage, a
     * response callback, then showPublications or appendPublications, and finally updateGrid. As
     * an EventListener it passes download, document, price and corruption events to
     * EventDispatcher.
     */
    public static class PublicationGridFragment extends Fragment implements EventListener {

        /**
         * One-based number of the last page requested. loadNextPage raises it before a next-page
         * request, and the failure callbacks lower it again so that the same page is asked for
         * next time.
         */
        public int page = 1;

        public ListView listView;

        public PublicationListAdapter listAdapter;

        /**
         * none has no case in sortPublications, so it keeps the order the list already has.
         */
        public enum PublicationSortOption {
            none,
            latestDate,
            oldestDate,
            lowestPrice,
            highestPrice;

            /**
             * Returns a new array on each call, listing the constants in declaration order.
             */
            public static PublicationSortOption[] allValues() {
                return new PublicationSortOption[] {none, latestDate, oldestDate, lowestPrice, highestPrice};
            }
        }

        // region Data Members
        public RecyclerView recyclerView;
        public Button filterButton;
        public Button sortButton;
        public RelativeLayout retryLayout;
        public TextView emptyText;
        public ImageView noConnectionIcon;
        public ProgressBar progressBar;
        public View loadMoreView;
        public Activity activity;

        public ProductService publicationService;

        public long groupId;
        public long categoryId;
        public String groupName;
        public PublicationGridAdapter gridAdapter;

        /**
         * The list the grid shows: publications itself after a load, or a filtered and sorted
         * copy. Grid positions index into this list, not into publications.
         */
        public List<PublicationModel> displayedPublications;

        /**
         * With publications still null, loadNextPage reloads page 1 with the progress bar;
         * otherwise it asks for the next page with the footer.
         */
        public View.OnClickListener retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                loadNextPage();
            }
        };

        public Unbinder unbinder;
        public AlertDialog filterDialog;
        public AlertDialog sortDialog;
        public View sortView;
        /**
         * Radio button id from the last Apply, 0 before any Apply, and -1 when Apply was pressed
         * with nothing checked; createSortDialog restores the check from it.
         */
        public int sortCheckedId = 0;
        /**
         * Both at -1 means no price filter. The filter dialog only ever sets both to -1, or both
         * to non-negative values with min below max.
         */
        public long minPrice = -1;
        public long maxPrice = -1;
        // endregion

        public List<PublicationModel> publications;
        /**
         * The last text given to showMessage; onCreateView shows it again when the view is rebuilt
         * while showingError is true.
         */
        public String errorMessage;
        /**
         * Applied only by applyFilterAndSort; showPublications shows lists in server order.
         */
        public PublicationGridFragment.PublicationSortOption sortOption = PublicationSortOption.none;

        /**
         * Set by showMessage for first-page errors and cleared when a list is shown; onCreateView
         * uses it to choose between showing results and showing the message.
         */
        public boolean showingError = false;
        /**
         * True when the last request was for a next page. The callbacks use it to choose between
         * replacing and appending, and between the progress bar and the footer.
         */
        public boolean isLoadingMore = false;
        /**
         * Set by the scroll listener before it calls loadNextPage; cleared by showPublications and
         * by a failed next page.
         */
        public boolean isFetchingNextPage;

        /**
         * Used only when the group id is not 0 to 3. A data list or product list that is null or
         * empty hides the footer and leaves publications unchanged.
         */
        public Callback<CategorizedProductsResponse> categoryCallback =
                new Callback<CategorizedProductsResponse>() {
                    @Override
                    public void success(CategorizedProductsResponse categorizedProductsResponse, Response response) {
                        // For a first page the progress bar is hidden on any answer; for a next
                        // page the footer is handled by the branches below.
                        if (!isLoadingMore) {
                            setProgressVisible(false);
                        }
                        // A status other than 200, or a null body, changes nothing, and
                        // isFetchingNextPage stays as it was.
                        if (response.getStatus() == HttpURLConnection.HTTP_OK && categorizedProductsResponse != null ) {
                            // A result code other than 0 shows the no_result text: on the retry
                            // screen for a first page, or by hiding the footer for a next page.
                            if (categorizedProductsResponse.getResultCode() == 0) {
                                List<CategorizedProductsResponse.Data> data = categorizedProductsResponse.getData();
                                if (data != null && data.size() > 0) {
                                    // Only the products of the first data entry are read.
                                    List<Publication> products = data.get(0).getProducts();
                                    if (products != null && products.size() > 0) {
                                        List<PublicationModel> items = new ArrayList<>();
                                        for (Publication publication : products) {
                                            items.add(AppUtils3.toPublicationModel(publication));
                                        }

                                        // A first page replaces publications with the new list; a
                                        // next page is added to the end of it.
                                        if (!isLoadingMore) {
                                            showPublications(items, false);
                                        } else {
                                            appendPublications(items);
                                        }
                                    } else {
                                        setLoadMoreVisible(false);
                                    }
                                } else {
                                    setLoadMoreVisible(false);
                                }
                            } else {
                                showMessage(GlobalApplication.getResources2().getString(R.string.no_result),
                                        isLoadingMore);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error != null) {
                            setProgressVisible(false);
                            // A failed next page hides the footer and is asked for again on the
                            // next trigger. Only network errors on a first-page load show the
                            // retry screen; other first-page failures just hide the progress bar.
                            if (isLoadingMore) {
                                setLoadMoreVisible(false);
                                isFetchingNextPage = false;
                                // Undoes the increment from loadNextPage. For example, a failed
                                // page 3 leaves page at 2, so the next trigger asks for page 3
                                // again.
                                page--;
                            }
                            if (!isLoadingMore && error.isNetworkError()) {
                                showMessage(GlobalApplication.getResources2().getString(R.string.network_error),
                                        isLoadingMore);
                            }
                        }
                    }
                };

        /**
         * Used for group ids 0 to 3. It follows the same steps as categoryCallback, but the data
         * is a flat product list and each model gets a recommendation flag.
         */
        public Callback<ProductsResponse> productsCallback =
                new Callback<ProductsResponse>() {
                    @Override
                    public void success(ProductsResponse productsResponse, Response response) {
                        if (!isLoadingMore) {
                            setProgressVisible(false);
                        }
                        if (response.getStatus() == HttpURLConnection.HTTP_OK && productsResponse != null ) {
                            if (productsResponse.getResultCode() == 0) {
                                List<Publication> data = productsResponse.getData();
                                if (data != null && data.size() > 0) {
                                    List<PublicationModel> items = new ArrayList<>();
                                    for (Publication publication : data) {
                                        PublicationModel publicationModel = AppUtils3.toPublicationModel(publication);
                                        // The flag is 1 when the response's request code is 15 and
                                        // 0 otherwise, and the same value applies to every item in
                                        // the page.
                                        publicationModel.setRecommendationFlag(productsResponse.getRequestCode() ==
                                            15 ? 1 : 0);
                                        items.add(publicationModel);
                                    }
                                    if (!isLoadingMore) {
                                        showPublications(items, false);
                                    } else {
                                        appendPublications(items);
                                    }
                                } else {
                                    setLoadMoreVisible(false);
                                }
                            } else {
                                showMessage(GlobalApplication.getResources2().getString(R.string.no_result),
                                        isLoadingMore);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error != null) {
                            // The progress bar is hidden for both first-page and next-page
                            // failures.
                            setProgressVisible(false);
                            if (isLoadingMore) {
                                setLoadMoreVisible(false);
                                isFetchingNextPage = false;
                                page--;
                            }
                            if (!isLoadingMore && error.isNetworkError()) {
                                showMessage(GlobalApplication.getResources2().getString(R.string.network_error),
                                        isLoadingMore);
                            }
                        }
                    }
                };

        /**
         * Called by the host activity on pause and resume. The reference is the context for the
         * adapter, the dialogs, the layout inflater and the detail intent.
         */
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        /**
         * Sets publications to the given list and redraws through updateGrid without filtering or
         * sorting it. It clears isFetchingNextPage so the scroll listener can ask again, and does
         * nothing while detached.
         */
        public void showPublications(List<PublicationModel> publicationModels, boolean append) {
            if (getActivity() != null) {
                isFetchingNextPage = false;
                // A null list keeps the previous list and the error state, but the fetch guard has
                // already been cleared.
                if (publicationModels != null) {
                    showingError = false;
                    this.publications = publicationModels;
                    updateGrid(this.publications);
                }
            }
        }

        /**
         * The parameter shadows the field. Any message other than no_result is shown as the
         * no_connection text with its icon. A first page shows the retry screen and sets
         * showingError, while a next page only hides the footer.
         */
        public void showMessage(String infoMessage, boolean isLoadingMore) {
            if (getActivity() != null) {
                errorMessage = infoMessage;
                if(GlobalApplication.getResources2().getString(R.string.no_result).equals(errorMessage)) {
                    noConnectionIcon.setVisibility(View.INVISIBLE);
                    emptyText.setText(errorMessage);
                } else {
                    noConnectionIcon.setVisibility(View.VISIBLE);
                    emptyText.setText(GlobalApplication.getResources2().getString(R.string.no_connection));
                }
                if (!isLoadingMore) {
                    showingError = true;
                    retryLayout.setVisibility(View.VISIBLE);
                } else {
                    loadMoreView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Each comparator sorts the given list in place.
         */
        public final void sortPublications(List<PublicationModel> list) {
            switch(sortOption) {
                case latestDate:
                    sortByDate(list, false);
                    break;
                case oldestDate:
                    sortByDate(list, true);
                    break;
                case lowestPrice:
                    sortByPrice(list, true);
                    break;
                case highestPrice:
                    sortByPrice(list, false);
                    break;

            }
        }

        /**
         * This works on a copy, so publications keeps the server order and the full set. That lets
         * a later filter or sort start from all loaded items. While publications is still null,
         * nothing is loaded and the call does nothing.
         */
        public final void applyFilterAndSort() {
            // A filter or sort chosen before the first page arrives is stored and takes effect on
            // the next Apply.
            if (publications == null) {
                return;
            }
            List<PublicationModel> tmp = new ArrayList<>(publications);
            filterByPrice(tmp);
            sortPublications(tmp);
            updateGrid(tmp);
        }

        /**
         * Both bounds are inclusive. The method reads publications, not the list it is given, then
         * replaces that list's contents, so it must run before sorting. With min 10000 and max
         * 50000, a price of 50000 is kept and 60000 is dropped; with both at -1 the list is left
         * as copied.
         */
        public final void filterByPrice(List<PublicationModel> tmp) {
            if(minPrice != -1 || maxPrice != -1) {
                List<PublicationModel> filteredItems = new ArrayList<>();
                for(PublicationModel p:publications) {
                    if(getEffectivePrice(p) >= minPrice && getEffectivePrice(p) <= maxPrice) {
                        filteredItems.add(p);
                    }
                }

                tmp.clear();
                tmp.addAll(filteredItems);
            }
        }

        /**
         * The eBook sell price wins when present. Otherwise the plain price is cast to long, which
         * drops the fraction: 15000.75 becomes 15000.
         */
        public final long getEffectivePrice(PublicationModel publicationModel) {
            return publicationModel.geteBookPrice() != null ? publicationModel.geteBookPrice().getSellPrice() : ((long)publicationModel.getPrice());
        }

        /**
         * The ascending flag swaps the operands rather than negating the result. With prices 20000
         * and 5000, ascending puts 5000 first and descending puts 20000 first; Collections.sort is
         * stable, so equal prices keep their loaded order.
         */
        public final void sortByPrice(final List<PublicationModel> items, final boolean ascending) {
            Collections.sort(items, new Comparator<PublicationModel>() {
                @Override
                public int compare(PublicationModel p1, PublicationModel p2) {
                    long f1 = ascending ? getEffectivePrice(p1) : getEffectivePrice(p2);
                    long f2 = ascending ? getEffectivePrice(p2) : getEffectivePrice(p1);
                    return Long.compare(f1, f2);
                }
            });
        }

        /**
         * true puts the earliest release first (oldestDate) and false puts the latest first.
         * compareTo is called on the release date, so every item needs a non-null one.
         */
        public final void sortByDate(final List<PublicationModel> items, final boolean ascending) {
            Collections.sort(items, new Comparator<PublicationModel>() {
                @Override
                public int compare(PublicationModel p1, PublicationModel p2) {
                    int c1 = 0;
                    if(ascending) {
                        c1 = p1.getReleaseDate().compareTo(p2.getReleaseDate());
                    } else {
                        c1 = p2.getReleaseDate().compareTo(p1.getReleaseDate());
                    }
                    return c1;
                }
            });
        }

        /**
         * displayedPublications is set first so that clicks resolve against the list shown. The
         * first call builds the adapter, its click listener and the recycler binding; later calls
         * only swap the item list.
         */
        public final void updateGrid(List<PublicationModel> publications) {
            displayedPublications = publications;
            if(gridAdapter == null) {
                gridAdapter = new PublicationGridAdapter(activity, publications);

                gridAdapter.setOnItemClickListener(new PublicationGridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        openPublication(position);
                    }
                });
                recyclerView.setAdapter(gridAdapter);
            } else {
                gridAdapter.setItems(publications);
            }
        }

        /**
         * Adds to publications in place and shows it again. loadNextPage sets isLoadingMore only
         * when publications is non-null, so publications is never null here.
         */
        public void appendPublications(List<PublicationModel> items) {
            if (getActivity() != null) {
                publications.addAll(items);
                showPublications(publications, true);
                loadMoreView.setVisibility(View.GONE);
            }
        }

        /**
         * Has no attachment check, unlike setProgressVisible, so the fragment's views must already
         * exist.
         */
        public final void setLoadMoreVisible(boolean visible) {
            if (visible) {
                loadMoreView.setVisibility(View.VISIBLE);
            } else {
                loadMoreView.setVisibility(View.GONE);
            }
        }

        /**
         * Does nothing while detached, because network callbacks can arrive after the fragment has
         * left its activity.
         */
        public void setProgressVisible(boolean visible) {
            if (getActivity() != null) {
                if (visible) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        /**
         * With no list yet it runs first-page mode from page 1 with the progress bar. Otherwise it
         * shows the footer and moves to the next page: after page 1 has loaded, the call requests
         * page 2 in append mode.
         */
        public final void loadNextPage() {
            if (publications == null) {
                isLoadingMore = false;
                page = 1;
                loadPage(page, false);
            } else {
                loadMoreView.setVisibility(View.VISIBLE);
                isLoadingMore = true;
                page++;
                loadPage(page, true);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Not retained, so the fragment is rebuilt with its activity rather than kept across
            // configuration changes.
            setRetainInstance(false);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = activity;
            // A new ProductService is made on each attach; onPause cancels its requests and
            // loadPage sends through it.
            publicationService = new ProductService(activity);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_view_more2, container, false);
            unbinder = ButterKnife.bind(this, view);
            listView = (ListView) view.findViewById(R.id.lvPublications);
            filterButton = (Button) view.findViewById(R.id.btn_filter);
            sortButton = (Button) view.findViewById(R.id.btn_sort);
            bindButtonListeners();
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_grid_publication_items);
            // Two columns; the grid layout manager uses the activity as its context.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

            retryLayout = (RelativeLayout) view.findViewById(R.id.rlRetry);
            retryLayout.setOnClickListener(retryClickListener);

            emptyText = (TextView) retryLayout.findViewById(R.id.tvNoContent);
            noConnectionIcon = (ImageView) retryLayout.findViewById(R.id.ivNoConnection);

            progressBar = (ProgressBar) view.findViewById(R.id.pbLoading);
            loadMoreView = view.findViewById(R.id.viewLoadMore);

            // With no list adapter, only the intent extras are read. Missing ids default to 0, and
            // group 0 selects fetchProductList in loadPage. No request starts here: loading begins
            // from the scroll listener or the retry screen.
            if (listAdapter == null) {
                final Intent callingIntent = getActivity().getIntent();
                groupName = callingIntent.getStringExtra("selected_pub_group_name");
                groupId = callingIntent.getLongExtra("selected_pub_group_id", 0);
                categoryId = callingIntent.getLongExtra("selected_pub_category_id", 0);
                Map<String, String> params = new HashMap<>();
                params.put("CATEGORY", groupName);
            } else if (!showingError) {
                showPublications(publications, false);
                listView.setAdapter(listAdapter);
                listAdapter.setProductService(publicationService);
                recyclerView.setAdapter(gridAdapter);
            } else {
                showMessage(errorMessage, false);
            }
            // Set up on each view creation, because each view brings a new ListView.
            setupScrollListener();

            // Registration also happens in onResume; the isRegistered check prevents a second
            // registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (unbinder!=null) {
                unbinder.unbind();
            }
        }

        @Override
        public void onEvent(DownloadInfo downloadInfo) {
            // Each event handler passes its event to EventDispatcher along with listAdapter and
            // the host activity, and download triggers also get the product service. No grid state
            // changes in these handlers.
            EventDispatcher.dispatchDownload(downloadInfo, listAdapter, activity, listAdapter);
        }

        @Override
        public void onEventMainThread(DocumentUpdateEvent documentUpdateEvent) {
            EventDispatcher.dispatchDocumentUpdate(activity, documentUpdateEvent, listAdapter, listAdapter);
        }

        @Override
        public void onEvent(PriceUpdateEvent event) {
            EventDispatcher.dispatchPriceUpdate(activity, event, listAdapter);
        }

        @Override
        public void onEventMainThread(DownloadTriggerEvent event) {
            EventDispatcher.dispatchDownloadTrigger(event, listAdapter, publicationService, activity);
        }

        @Override
        public void onEventMainThread(ContentCorruptEvent contentCorruptEvent) {
            EventDispatcher.dispatchContentCorrupt(contentCorruptEvent, listAdapter, listAdapter, activity);
        }

        @Override
        public void onPause() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Outstanding product requests are cancelled through the service created in onAttach.
            publicationService.cancelRequests();
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A download trigger posted as sticky while the fragment was not in front is removed
            // before it is handled, so one event is processed once even if onResume runs again.
            DownloadTriggerEvent downloadTriggerEvent = EventBus.getDefault().getStickyEvent(DownloadTriggerEvent.class);
            if (downloadTriggerEvent != null) {
                EventBus.getDefault().removeStickyEvent(downloadTriggerEvent);
                onEventMainThread(downloadTriggerEvent);
            }
            if (listAdapter != null) {
                // The list adapter gets the current activity and a full redraw after each resume.
                listAdapter.updateActivity(activity);
                listAdapter.notifyDataSetChanged();
            }
        }

        public final boolean isEbook(PublicationModel p) {
            // A null flag counts as not an eBook.
            return p.getIsEbook() != null && p.getIsEbook();
        }

        public final void createSortDialog() {
            // The dialog is built once and reused. Later calls only reset the radios to the last
            // applied choice, so a selection dismissed without Apply is dropped: sortCheckedId 0
            // clears the group, and -1 is passed to check, which also clears it.
            if(sortDialog != null) {
                RadioGroup group = (RadioGroup) sortView.findViewById(R.id.rg_sort_category);
                if(sortCheckedId != 0) {
                    group.check(sortCheckedId);
                } else {
                    group.clearCheck();
                }

                return;
            }
            LayoutInflater inflater = activity.getLayoutInflater();
            sortView = inflater.inflate(R.layout.dialog_sort_product, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(sortView);
            builder.setCancelable(true);
            Button applySort = (Button) sortView.findViewById(R.id.btn_sort_apply);
            Button resetSort = (Button) sortView.findViewById(R.id.btn_sort_reset);

            final RadioGroup group = (RadioGroup) sortView.findViewById(R.id.rg_sort_category);
            final RadioButton latest = (RadioButton) sortView.findViewById(R.id.btn_sort_latest);
            final RadioButton oldest = (RadioButton) sortView.findViewById(R.id.btn_sort_oldest);
            final RadioButton highestPrice = (RadioButton) sortView.findViewById(R.id.btn_sort_highest_price);
            final RadioButton lowestPrice = (RadioButton) sortView.findViewById(R.id.btn_sort_lowest_price);
            sortDialog = builder.create();

            // The first checked option in the order latest, oldest, highest, lowest wins; with
            // none checked the sort becomes none, which keeps server order after filtering.
            applySort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(latest.isChecked()) {
                        sortOption = PublicationGridFragment.PublicationSortOption.latestDate;
                    } else if(oldest.isChecked()) {
                        sortOption = PublicationGridFragment.PublicationSortOption.oldestDate;
                    } else if(highestPrice.isChecked()) {
                        sortOption = PublicationGridFragment.PublicationSortOption.highestPrice;
                    } else if(lowestPrice.isChecked()) {
                        sortOption = PublicationGridFragment.PublicationSortOption.lowestPrice;
                    } else {
                        sortOption = PublicationGridFragment.PublicationSortOption.none;
                    }

                    // getCheckedRadioButtonId returns -1 when nothing is checked, and
                    // createSortDialog uses that value to restore the empty selection.
                    sortCheckedId = group.getCheckedRadioButtonId();
                    applyFilterAndSort();

                    sortDialog.dismiss();
                }
            });

            // Reset only clears the radios; the sort order changes only when Apply is pressed.
            resetSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.clearCheck();
                }
            });
        }

        public final void createFilterDialog() {
            // Built once, so the fields keep what was typed between openings. The local EditText
            // names shadow the price fields, which is why those fields are written through
            // PublicationGridFragment.this.
            if(filterDialog != null) return;
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_filter_product, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(v);
            builder.setCancelable(true);
            final EditText maxPrice = (EditText) v.findViewById(R.id.et_max_price);
            final EditText minPrice = (EditText) v.findViewById(R.id.et_min_price);
            Button applyFilter = (Button) v.findViewById(R.id.btn_filter_apply);
            Button resetFilter = (Button) v.findViewById(R.id.btn_filter_reset);

            filterDialog = builder.create();

            applyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null field becomes -1, which the check below reads as no bound.
                    long max = maxPrice.getText() != null && !AppUtils3.isEmpty(maxPrice.getText().toString())
                        ? Long.parseLong(maxPrice.getText().toString()) : -1;
                    long min = minPrice.getText() != null && !AppUtils3.isEmpty(minPrice.getText().toString())
                        ? Long.parseLong(minPrice.getText().toString()) : -1;
                    // A filter is accepted only when both fields are empty, or both are filled,
                    // non-negative and min is strictly below max. Examples: 5000 and 5000 is
                    // rejected, and a single filled field is rejected because the other stays -1.
                    // A rejected range leaves the bounds in force as they were.
                    if((max == -1 && min == -1) || (max >= 0 && min >= 0 && min < max)) {
                        PublicationGridFragment.this.maxPrice = max;
                        PublicationGridFragment.this.minPrice = min;
                        applyFilterAndSort();
                        filterDialog.dismiss();
                    } else {
                        // The dialog stays open after an invalid range so the values can be
                        // corrected.
                        Toast.makeText(activity, "Silahkan masukkan nilai yang valid", Toast.LENGTH_LONG).show();
                    }

                }
            });

            resetFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the fields does not change the bounds; pressing Apply with both
                    // fields empty sets them to -1 and removes the filter.
                    maxPrice.setText(null);
                    minPrice.setText(null);
                }
            });
        }

        /**
         * The filter dialog is created lazily on its first tap. The sort button calls
         * createSortDialog on every tap so the radios match the last applied choice before the
         * dialog shows.
         */
        public final void bindButtonListeners() {
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(filterDialog == null) {
                        createFilterDialog();
                    }
                    filterDialog.show();
                }
            });

            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createSortDialog();
                    sortDialog.show();
                }
            });
        }

        // region Helper Method

        public final void loadPage(int page, boolean isAppend) {
            // The progress bar shows only for first-page loads, posted to the UI thread; next
            // pages use the footer that loadNextPage has already shown.
            if (!isAppend && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(true);
                    }
                });
            }

            DebugLog.traceObject(getActivity(), groupId+"");
            // The group id selects which product request backs the list
            switch ((int)groupId) {
                case 0:
                    publicationService.fetchProductList(page, 10, productsCallback);
                    break;
                case 1:
                    publicationService.fetchProductSummaries(page, 10,
                            productsCallback);
                    break;
                case 2:
                    publicationService.fetchProducts(1, page, 10,
                            productsCallback);
                    break;
                case 3:
                    publicationService.fetchProducts(2, page, 10,
                            productsCallback);
                    break;
                default:
                    publicationService.fetchCategorizedProducts(categoryId, groupId, page,
                            10, categoryCallback);
                    break;
            }
        }

        /**
         * position comes from the grid and indexes displayedPublications. eBooks open
         * BookDetailActivity with book_id; other items post a sticky PublicationOpenEvent carrying
         * the model and then open DetailPublication2Activity.
         */
        public final void openPublication(int position) {
            PublicationModel model = displayedPublications.get(position);
            Intent intent;
            if (isEbook(model)) {
                intent = new Intent(activity, BookDetailActivity.class);
                intent.putExtra("book_id", model.getId());
            } else {
                intent = new Intent(getActivity(), DetailPublication2Activity.class);
                EventBus.getDefault().postSticky(new PublicationOpenEvent(model,
                    null,
                    null));
            }
            startActivity(intent);
        }

        public final void setupScrollListener() {
            // Paging is driven by the ListView's scroll callbacks, not by the RecyclerView that
            // shows the grid.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // not used
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // This fires when the last row is visible. With an empty list, 0 + 0 == 0 also
                    // matches, so the first callback starts page 1. isFetchingNextPage blocks
                    // repeat triggers until showPublications or a failed next page clears it, so
                    // after an empty page, a server error or a failed first page the flag stays
                    // set.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount)
                            && !isFetchingNextPage) {
                        // end of list reached
                        isFetchingNextPage = true;
                        loadNextPage();
                    }
                }
            });
        }
        // endregion
    }

    /**
     * Keeps a reference to the list it is given, not a copy; setItems swaps that reference and
     * redraws every row.
     */
    public static class PublicationGridAdapter extends RecyclerView.Adapter<PublicationGridAdapter.PublicationViewHolder> {
        public List<PublicationModel> items;
        public Context context;
        public LayoutInflater inflater;
        public OnItemClickListener itemClickListener;

        public PublicationGridAdapter(Context context, List<PublicationModel> data) {
            this.context = context;
            this.items = data;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public PublicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_row_list_layout_v2, parent, false);
            PublicationViewHolder vh = new PublicationViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull PublicationViewHolder holder, int position) {
            // The author line falls back to the publisher name when authors is null. The price
            // uses the same eBook-first rule as getEffectivePrice but stays a Double for
            // formatting, and the cover and release date must be non-null.
            PublicationModel model = items.get(position);
            AppUtils2.loadImage(context, model.getCover().getUrl(), holder.coverImage, R.drawable.book_placeholder);
            holder.titleText.setText(model.getName());
            holder.authorText.setText(model.getAuthors() != null ? Author.concatAuthorName(model.getAuthors()) : model.getPublisherName());
            holder.releaseDateText.setText(model.getReleaseDate().toString());
            Double price = model.geteBookPrice() != null ? model.geteBookPrice().getSellPrice() : model.getPrice();
            holder.priceText.setText(formatPrice(price));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * An inner class, so each click reads the adapter's current itemClickListener, including
         * one set after the holder was created.
         */
        public class PublicationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView coverImage;
            public TextView titleText;
            public TextView authorText;
            public TextView releaseDateText;
            public TextView priceText;

            public PublicationViewHolder(View itemView) {
                super(itemView);
                coverImage = (ImageView) itemView.findViewById(R.id.iv_product_thumbnail_cover);
                titleText = (TextView) itemView.findViewById(R.id.tv_product_thumbnail_title);
                authorText = (TextView) itemView.findViewById(R.id.tv_product_thumbnail_author);
                releaseDateText = (TextView) itemView.findViewById(R.id.tv_product_thumbnail_release_date);
                priceText = (TextView) itemView.findViewById(R.id.tv_product_thumbnail_price);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if(itemClickListener != null) {
                    // The position is read at click time, so it reflects the current items list.
                    itemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Causes a full redraw with no per-item change animations.
         */
        public void setItems(List<PublicationModel> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }


        /**
         * Prices above zero use "#,###" with the default locale's grouping and get the prefix. For
         * example, 25000.0 gives "Beli Rp25,000" where the separator is a comma. Zero, negative
         * and null prices give "FREE", as does 0.4, whose longValue is 0.
         */
        public final String formatPrice(Number price) {
            if(price != null && price.longValue() > 0) {
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formattedPrice = formatter.format(price);
                formattedPrice = "Beli" + " Rp" + formattedPrice;
                return formattedPrice;
            } else {
                return "FREE";
            }
        }
    }
}
