/*
 * Shows a grid of publications for one collection kind and lets the user filter it by price and
 * sort it. The kind comes from intent extras, which handleDeepLink fills in first when the screen
 * is opened from a view link. initView reads the kind, builds the grid and the presenter, and
 * starts the first load. The presenter is given this activity as its view, and results come back
 * through the CollectionListView callbacks near the end. The fields searchQuery, page, minPrice,
 * maxPrice, sortField and sortOrder hold the current query, and filtering, sorting and scroll
 * paging all reuse them.
 */
package com.dorbetec.garut.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.dorbetec.garut.DetailPublication2Activity;
import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.SearchActivity;
import com.dorbetec.garut.model.Author;
import com.dorbetec.garut.model.Collection;
import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.GlobalApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import unnamed.CollectionPresenter;
import unnamed.PublicationOpenEvent;
import unnamed.CollectionListView;
import unnamed.CollectionRepository;
import unnamed.DimensionUtils;
import unnamed.GridSpacingItemDecoration;
import unnamed.ProductListPresenter;
import unnamed.AppUtils2;
import unnamed.PriceTextWatcher;
import unnamed.AppUtils3;
import unnamed.DebugLog;
import unnamed.Analytics;

public class CollectionListActivity extends AppCompatActivity implements CollectionListView {

    /**
     * Built in initView as a ProductListPresenter over a CollectionRepository made from the
     * current intent, with this activity as its view.
     */
    public CollectionPresenter presenter;
    /**
     * Created empty in initView, then replaced with a new instance by showPublications on every
     * full load.
     */
    public PublicationAdapter adapter;
    /**
     * Set only for GROUP_SEARCHED screens. It is the empty string when the intent has no query.
     */
    public String searchQuery;
    /**
     * One-based page number of the search results. Filter and sort apply and reset set it back to
     * 1, and the scroll listener increments it.
     */
    public int page = 1;
    /**
     * Together with sortOrder, null means no sort is requested. showSortDialog sets both and its
     * reset clears both.
     */
    public String sortField;
    public String sortOrder;
    /**
     * First assigned in handleDeepLink and again in initView. Click listeners read the collection
     * type from it later.
     */
    public Intent intent;
    /**
     * Holds the action bar view from initView. setupSearchToolbar swaps it for the search bar, and
     * showEmptyResult and onCollectionLoaded look views up in whichever one is current.
     */
    public View toolbarView;
    public Dialog loadingDialog;
    /**
     * Along with maxPrice, null means there is no bound on that side.
     */
    public Long minPrice;
    public Long maxPrice;
    /**
     * Kept as a field so it can be removed on the last page and added back after a filter or sort.
     */
    public RecyclerView.OnScrollListener scrollListener;
    public boolean deeplinkFlag = false;
    /**
     * Radio button id restored each time the sort sheet is rebuilt. Zero means no earlier choice.
     */
    public int checkedSortId = 0;

    @BindView(R.id.rv_collection_list)
    RecyclerView rvCollection;

    @BindView(R.id.progressBar)
    SpinKitView progressBar;

    @BindView(R.id.rl_left_button)
    RelativeLayout rlLeftButton;

    @BindView(R.id.ll_left_button)
    LinearLayout llLeftButton;

    @BindView(R.id.ll_right_button)
    LinearLayout llRightButton;

    @BindView(R.id.rl_right_button)
    RelativeLayout rlRightButton;

    @BindView(R.id.v_divider_mid)
    View vDividerMid;

    @BindView(R.id.ll_bottom_sheet)
    LinearLayout llBottomSheet;

    /**
     * Appends a further page to the adapter's existing list. Hiding the progress bar re-arms
     * scroll paging, because the scroll listener only asks for a page while the bar is not
     * visible.
     */
    @Override
    public void onMorePublicationsLoaded(List<Publication> collections) {
        adapter.addPublications(collections);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setupWindow(this);
        setContentView(R.layout.activity_collection_list);
        // Left, right and top system bar and cutout insets become margins on the root. The bottom
        // inset becomes padding on the bottom sheet and a margin on the content, so neither sits
        // under the navigation bar. Returning CONSUMED stops child views from applying the same
        // insets again.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cl_collection_list), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            mlp.leftMargin = insets.left;
            mlp.rightMargin = insets.right;
            mlp.topMargin = insets.top;
            v.setLayoutParams(mlp);
            View bottom_sheet_rl = findViewById(R.id.ll_bottom_sheet);
            bottom_sheet_rl.setPadding(0,0,0,insets.bottom);
            View ll_content = findViewById(R.id.ll_content);
            ViewGroup.MarginLayoutParams mlp_ll_content = (ViewGroup.MarginLayoutParams) ll_content.getLayoutParams();
            mlp_ll_content.bottomMargin = insets.bottom;
            ll_content.setLayoutParams(mlp_ll_content);
            return WindowInsetsCompat.CONSUMED;

        });
        AppUtils2.resizeView(this, findViewById(R.id.empty_result_iv), 342, 123, 800, 323, 0.4);
        // Bound views are filled here, so this must run before initView or hideLoading touch any
        // of them.
        ButterKnife.bind(this);
        loadingDialog = AppUtils2.createDialog(this, R.layout.dialog_progress, false);
        TextView loadingTitle = (TextView) loadingDialog.findViewById(R.id.dialog_progress_title);
        // The loading dialog's title is set once, here, and the dialog is reused for every later
        // load.
        loadingTitle.setText(GlobalApplication.getResources2().getString(R.string.loading_search_result));
        initView();
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog before the window goes away, since a dialog still showing
        // at destroy leaks its window.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        Dialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Turns a view link into the same extras a normal launch carries. The encoded path is split on
     * '/', and the leading slash makes index 0 empty. For example "/a/screen_magazine" gives ["",
     * "a", "screen_magazine"] and selects magazines with id 2. A collection path needs a fourth
     * part, as in "/a/screen_collection/42", which gives id 42.
     */
    private void handleDeepLink() {
        intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String oldPath = data.getEncodedPath();
            if(oldPath != null){
                String[] splittedPath = oldPath.split("/");
                // Paths with fewer than three parts leave the extras as they are, but the deeplink
                // flag below is still set.
                if(splittedPath.length >= 3){
                    switch(splittedPath[2]){
                        // Magazine and newspaper ids are stored as int extras, while collection
                        // ids are stored as long.
                        case "screen_magazine" :
                            intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_MAGAZINE");
                            intent.putExtra("SELECTED_COLLECTION_ID", 2);
                            intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_magazine));
                            break;
                        case "screen_newspaper" :
                            intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_NEWSPAPER");
                            intent.putExtra("SELECTED_COLLECTION_ID", 3);
                            intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_newspaper));
                            break;
                        case "screen_collection" :
                        // Any other third part is treated like screen_collection and also needs a
                        // numeric fourth part.
                        default:
                            try{
                                long id = Long.parseLong(splittedPath[3]);
                                intent.putExtra("SELECTED_COLLECTION_ID", id);
                                intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_COLLECTION_NORMAL");
                            } catch(Exception e){
                                hideLoading();
                                startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            }
                            intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_book));
                            break;
                    }
                }
            }
            // Set for every view link that has data, whether or not its path was recognised.
            intent.putExtra("deeplink", true);
            // Stores the changed intent, so later getIntent calls in initView see the added
            // extras.
            setIntent(intent);
        }
    }

    public void initView() {
        AppUtils2.setupStatusBar(this);
        // Must run before any extra is read below, because it may add the type, id and name
        // extras.
        handleDeepLink();
        intent = getIntent();
        // Read as an int and widened to long. It is -1 when absent, and only the back-issues
        // branch uses it.
        long collectionId = intent.getIntExtra("CURRENT_GROUP_ID", -1);
        toolbarView = AppUtils2.setupActionBar(this, "SubMenu", "No Connection");
        if(intent.hasExtra("SELECTED_COLLECTION_NAME")){
            TextView tvActionBarTitle = (TextView) toolbarView.findViewById(R.id.tv_action_bar_title);
            tvActionBarTitle.setText(intent.getStringExtra("SELECTED_COLLECTION_NAME"));
        }
        // The column count comes from resources, and the adapter reads the same value to size its
        // cells.
        int collectionItemCol = getResources().getInteger(R.integer.collection_col_number);
        int collectionItemMargin = DimensionUtils.getPixelSize(getResources(),R.dimen.collection_margin);
        rvCollection.setLayoutManager(new GridLayoutManager(this, collectionItemCol));
        rvCollection.addItemDecoration(new GridSpacingItemDecoration(collectionItemMargin, 2));
        // Both buttons read the collection type from the intent when clicked, not when the
        // listener is set.
        llLeftButton.setOnClickListener(v -> showFilterDialog(intent.getStringExtra("SELECTED_COLLECTION_TYPE")));
        llRightButton.setOnClickListener(v -> showSortDialog(intent.getStringExtra("SELECTED_COLLECTION_TYPE")));
        presenter = new ProductListPresenter(new CollectionRepository(this, intent), this);
        adapter = new PublicationAdapter(this);
        adapter.setCollectionType(intent.getStringExtra("SELECTED_COLLECTION_TYPE"));
        rvCollection.setAdapter(adapter);
        // Search results are paged: load the next page when the list can't scroll further down
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the list is at the bottom. Only search
                // results page this way; page is incremented before the request, so the first
                // extra request asks for page 2. The progress bar shows while a page is pending,
                // and no other page is asked for until it hides.
                if (!recyclerView.canScrollVertically(1) && Objects.equals(intent.getStringExtra("SELECTED_COLLECTION_TYPE"), "GROUP_SEARCHED")
                        && CollectionListActivity.this.progressBar.getVisibility() != View.VISIBLE) {
                    CollectionListActivity.this.progressBar.setVisibility(View.VISIBLE);
                    CollectionListActivity.this.presenter.loadMoreProducts(CollectionListActivity.this.searchQuery, ++CollectionListActivity.this.page, minPrice, maxPrice, sortField, sortOrder);
                }
            }
        };
        rvCollection.addOnScrollListener(scrollListener);
        // Without a type extra nothing loads: the loading dialog is not shown and the grid stays
        // empty.
        if (intent.hasExtra("SELECTED_COLLECTION_TYPE")) {
            loadingDialog.show();
            String spec = null;
            // Maps the type to one of five branches. Any unknown value, including
            // GROUP_COLLECTION_NORMAL, falls to the default branch.
            switch (intent.getStringExtra("SELECTED_COLLECTION_TYPE")) {
                case "GROUP_NEWSPAPER":
                    spec = "GROUP_NEWSPAPER";
                    break;
                case "GROUP_MAGAZINE":
                    spec = "GROUP_MAGAZINE";
                    break;
                case "GROUP_SEARCHED":
                    spec = "GROUP_SEARCHED";
                    break;
                case "GROUP_BACK_ISSUES":
                    spec = "GROUP_BACK_ISSUES";
                    break;
                default:
                    spec = "GROUP_COLLECTION_NORMAL";
                    break;
            }

            switch(spec){
                case "GROUP_NEWSPAPER":
                    // Newspapers get no price filter, so the filter button and its divider are
                    // hidden along with the bar.
                    llBottomSheet.setVisibility(View.GONE);
                    rlLeftButton.setVisibility(View.GONE);
                    vDividerMid.setVisibility(View.GONE);
                    presenter.refreshCollection();
                    break;
                case "GROUP_MAGAZINE":
                    llBottomSheet.setVisibility(View.GONE);
                    presenter.loadNextCollectionPage();
                    break;
                case "GROUP_SEARCHED":
                    llBottomSheet.setVisibility(View.VISIBLE);
                    if(intent.hasExtra("SEARCH_QUERY")){
                        // The query is kept in a field so paging, filtering, sorting and the
                        // search toolbar can all reuse it.
                        searchQuery = intent.getStringExtra("SEARCH_QUERY");
                    } else {
                        searchQuery = "";
                    }
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("search_keyword", searchQuery);
                    DebugLog.log("search_keyword", searchQuery);
                    Analytics.logEvent("SCREEN_SEARCH", paramMap);
                    // First search page, with no price bounds and no sort.
                    presenter.loadProducts(searchQuery, page, null, null,null,null);
                    // Replaces toolbarView with the search bar, which shows searchQuery, so this
                    // must come after the query is set.
                    setupSearchToolbar(this);
                    break;
                case "GROUP_BACK_ISSUES":
                    llBottomSheet.setVisibility(View.GONE);
                    // Passes the id from CURRENT_GROUP_ID, which is -1 when that extra is absent.
                    presenter.removeProduct(collectionId);
                    break;
                default:
                    llBottomSheet.setVisibility(View.VISIBLE);
                    presenter.loadCollection();
                    break;
            }
        }
        Map<String, String> paramMap = new HashMap<>();
        boolean deeplink = false;
        // Uses the deeplink extra when present. Otherwise it keeps the field's current value,
        // which is false on first launch.
        if(getIntent().getExtras()!=null){
            deeplink = getIntent().getExtras().getBoolean("deeplink", deeplinkFlag);
        }
        deeplinkFlag = deeplink;
        paramMap.put("deeplink", deeplinkFlag?"true":"false");
        // Logged on every initView call, whatever the collection type or deep link outcome.
        Analytics.logEvent("SCREEN_VIEW_MORE", paramMap);
    }

    /**
     * Builds the search-style action bar. The text shows the current query, and tapping it opens
     * the search screen prefilled with that query. The back button just finishes this screen.
     */
    public final void setupSearchToolbar(AppCompatActivity activity) {
        toolbarView = AppUtils2.setupActionBar(this, "FakeSearchMenu", "");
        TextView fakeSearchTV = toolbarView.findViewById(R.id.fake_bookstore_search_tv);
        fakeSearchTV.setText(searchQuery);
        fakeSearchTV.setTextColor(getResources().getColor(R.color.primary_text_black));
        findViewById(R.id.fake_bookstore_search_rl).setOnClickListener(l -> {
            Intent i = new Intent(this, SearchActivity.class);
            i.putExtra("SEARCH_QUERY", searchQuery);
            startActivity(i);
        });
        ImageView backButton = toolbarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> {
            finish();
        });
    }


    @Override
    public void onCollectionNotFound() {
        // Stops a second toast and a second home launch once the activity is already on its way
        // out.
        if(isFinishing()){
            return;
        }
        Toast.makeText(this, R.string.collection_not_found_toast, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing home screen in the task, finishing the
        // activities above it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Inner class, so it uses the activity's methods and fields directly. Cell size is computed
     * once in the constructor and applied to every cover it inflates.
     */
    public class PublicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<Publication> publications;
        public int itemWidth = 0;
        public int itemHeight = 0;
        public Context context;
        public String collectionType;

        public PublicationAdapter(Context ctx) {
            context = ctx;
            int collectionItemCol = context.getResources().getInteger(R.integer.collection_col_number);
            int collectionItemMargin = DimensionUtils.getPixelSize(ctx.getResources(),R.dimen.collection_margin);
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            // Screen width minus one margin per gap (columns plus one), split evenly. For example
            // 1080 px, 3 columns and a 16 px margin give (1080 - 64) / 3 = 338 px with integer
            // division.
            itemWidth = (displayMetrics.widthPixels
                    - (collectionItemMargin * (collectionItemCol + 1))) / collectionItemCol;
            // Keeps the 140:210 cover shape. Multiplying before dividing avoids losing precision:
            // at 3x density, 338 * 630 / 420 = 507 px.
            itemHeight = (itemWidth * AppUtils2.dpToPx(210)) / AppUtils2.dpToPx(140);
        }

        /**
         * Formats epoch milliseconds as day, abbreviated month and four-digit year in the device's
         * current time zone, using a new formatter each call.
         */
        private String formatDate(long releaseDateMiliseconds) {
            TimeZone tz = Calendar.getInstance().getTimeZone();
            DateFormat df = new SimpleDateFormat("dd MMM yyyy");
            df.setTimeZone(tz);
            return df.format(new Date(releaseDateMiliseconds));
        }

        public class PublicationViewHolder extends RecyclerView.ViewHolder {
            public Publication publication;
            public ImageView coverImage;
            public ImageView tagFreeImage;
            public TextView titleView;
            public TextView authorView;
            public TextView priceView;

            public PublicationViewHolder(@NonNull View itemView) {
                super(itemView);
                bindViews(itemView);
            }

            /**
             * Sizes each cover to the adapter's computed cell and stretches the image to fill it
             * with FIT_XY. The free tag starts hidden, and bind decides whether to show it.
             */
            private void bindViews(View itemView) {
                coverImage = itemView.findViewById(R.id.iv_book_cover);
                tagFreeImage = itemView.findViewById(R.id.iv_tag_free);
                tagFreeImage.setVisibility(View.GONE);
                titleView = itemView.findViewById(R.id.tv_book_title);
                authorView = itemView.findViewById(R.id.tv_book_author);
                priceView = itemView.findViewById(R.id.tv_book_price);
                coverImage.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
                coverImage.setAdjustViewBounds(true);
                coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImage.requestLayout();
                // Reads the publication field when clicked, so it opens whatever item the holder
                // was last bound to.
                itemView.setOnClickListener(view -> {
                    // Non-ebooks post a PublicationOpenEvent through EventBus before the detail screen
                    // starts, and the detail intent carries no extras. Ebooks pass only their id.
                    if (!publication.getIsEbook()) {
                        Intent detailIntent = new Intent(context, DetailPublication2Activity.class);
                        // A sticky post keeps the event after posting, so the detail screen can
                        // pick it up once it has started.
                        EventBus.getDefault().postSticky(new PublicationOpenEvent(new PublicationModel(context, publication), null, null));
                        context.startActivity(detailIntent);
                    } else {
                        Intent ebookDetailIntent = new Intent(context, BookDetailActivity.class);
                        ebookDetailIntent.putExtra("book_id", publication.getId());
                        context.startActivity(ebookDetailIntent);
                    }
                });
            }

            /**
             * Must be given a publication with a non-null author list, and collectionType must
             * already be set, or the calls below fail.
             */
            public void bind(Publication p) {
                publication = p;
                if (publication.getCover() != null) {
                    String url = publication.getCover().getUrl();
                    if (url != null) {
                        AppUtils2.loadImage(context, url, coverImage);
                    }
                }

                // Joins author names with a comma and a space, for example "Ann, Bo". An empty
                // author list gives the empty string.
                StringBuilder authors = new StringBuilder();
                for (Author author : publication.getAuthors()) {
                    if (authors.length() > 0) {
                        authors.append(", ");
                    }
                    authors.append(author.getName());
                }

                titleView.setText(publication.getName());
                // Periodicals, meaning newspapers, magazines and back issues, show the free tag
                // and put the release date in the author slot, with no price.
                if(collectionType.equalsIgnoreCase("GROUP_NEWSPAPER") || collectionType.equalsIgnoreCase("GROUP_MAGAZINE") || collectionType.equalsIgnoreCase("GROUP_BACK_ISSUES")){
                    tagFreeImage.setVisibility(View.VISIBLE);
                    authorView.setText(formatDate(p.getReleaseDate()));
                    priceView.setVisibility(View.GONE);
                } else {
                    tagFreeImage.setVisibility(View.GONE);
                    authorView.setText(authors.toString());

                    if (publication.geteBookPrice() != null) {
                        priceView.setText(AppUtils3.formatPrice(publication.geteBookPrice().getSellPrice()));
                        priceView.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the price row's space, so cells with
                        // and without a price line up.
                        priceView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setPublications has been called, as with the empty adapter built in
            // initView.
            return publications == null ? 0 : publications.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_collection_item, parent, false);
            return new PublicationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((PublicationViewHolder) holder).bind(publications.get(position));
        }

        public void setPublications(List<Publication> publications) {
            // Keeps the given list itself without notifying, because showPublications installs the
            // adapter right after calling this.
            this.publications = publications;
        }

        /**
         * Appends to the list given to setPublications, so one must have been set first.
         * notifyDataSetChanged then rebinds every visible cell.
         */
        public void addPublications(List<Publication> collections) {
            publications.addAll(collections);
            notifyDataSetChanged();
        }

        public void setCollectionType(String collectionType) {
            this.collectionType = collectionType;
        }
    }

    /**
     * Installs a fresh adapter for each full load rather than updating the old one. It does not
     * reset page.
     */
    public final void showPublications(List<Publication> publications) {
        adapter = new PublicationAdapter(this);
        adapter.setCollectionType(intent.getStringExtra("SELECTED_COLLECTION_TYPE"));
        adapter.setPublications(publications);
        rvCollection.setAdapter(adapter);
    }

    /**
     * The sheet is rebuilt on every call. Its fields are prefilled from the current bounds, and
     * nothing changes until Apply or Reset is pressed.
     */
    public void showFilterDialog(String collectionType){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_filter_product);
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;

            // Open the sheet fully expanded
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        EditText etMinPrice = bottomSheetDialog.findViewById(R.id.et_min_price);
        EditText etMaxPrice = bottomSheetDialog.findViewById(R.id.et_max_price);
        TextView btnFilterApply = bottomSheetDialog.findViewById(R.id.btn_filter_apply);
        TextView btnFilterReset = bottomSheetDialog.findViewById(R.id.btn_filter_reset);
        // The watchers format what the user types, so stripFormatting must remove that formatting
        // before the text is parsed.
        etMinPrice.addTextChangedListener(new PriceTextWatcher(etMinPrice));
        etMaxPrice.addTextChangedListener(new PriceTextWatcher(etMaxPrice));
        etMinPrice.setText(minPrice!=null?String.valueOf(minPrice):null);
        etMaxPrice.setText(maxPrice!=null?String.valueOf(maxPrice):null);
        if (btnFilterApply != null) {
            btnFilterApply.setOnClickListener((l) -> {
                loadingDialog.show();
                Objects.requireNonNull(etMaxPrice);
                // An empty field gives null, meaning no bound. Otherwise the stripped digits are
                // parsed as a long.
                Long max = etMaxPrice.getText() != null && !AppUtils3.isEmpty(etMaxPrice.getText().toString())
                        ? Long.valueOf(Long.parseLong(PriceTextWatcher.stripFormatting(etMaxPrice.getText().toString())))
                        : null;
                Objects.requireNonNull(etMinPrice);
                Long min = etMinPrice.getText() != null && !AppUtils3.isEmpty(etMinPrice.getText().toString())
                        ? Long.valueOf(Long.parseLong(PriceTextWatcher.stripFormatting(etMinPrice.getText().toString())))
                        : null;

                // Accepted ranges: both fields empty; only a maximum above 0; only a minimum above
                // 0; or both present with min < max. For example 0 alone or 5000 to 5000 are
                // rejected. A rejected range leaves the bounds in force as they were, and nothing is reloaded.
                if ((min == null && max == null)
                        || (min == null && max != null && max > 0)
                        || (min != null && min > 0 && max == null)
                        || (min != null && max != null && min >= 0 && max >= 0 && min < max)) {
                    // The fields are set before reloading so the presenter calls below read the
                    // new bounds.
                    this.minPrice = min;
                    this.maxPrice = max;
                    // Searches reload page 1 with the current sort. Periodicals only store the
                    // bounds and reload nothing. Every other type asks the presenter to filter.
                    switch(collectionType){
                        case "GROUP_SEARCHED" :
                            page = 1;
                            presenter.loadProducts(searchQuery, page, minPrice, maxPrice, sortField, sortOrder);
                            break;
                        case "GROUP_NEWSPAPER":
                        case "GROUP_MAGAZINE":
                        case "GROUP_BACK_ISSUES":
                            break;
                        default:
                            presenter.filterByPrice(minPrice, maxPrice);
                            break;
                    }
                    // Adds the paging listener back, because onLastPageReached may have removed
                    // it. Clearing first stops it from being added twice.
                    rvCollection.clearOnScrollListeners();
                    rvCollection.addOnScrollListener(scrollListener);
                    bottomSheetDialog.dismiss();
                    loadingDialog.dismiss();
                }
                else {
                    // Invalid input shows a toast and closes the sheet.
                    Toast.makeText(this, "Silahkan masukan nilai yang valid", Toast.LENGTH_LONG).show();
                    bottomSheetDialog.dismiss();
                    loadingDialog.dismiss();
                }
            });
        }
        if (btnFilterReset != null) {
            // Clears both fields and bounds, then reloads the same way Apply does. The sheet stays
            // open afterwards.
            btnFilterReset.setOnClickListener((l) -> {
                loadingDialog.show();
                Objects.requireNonNull(etMaxPrice);
                etMaxPrice.setText((String)null);
                Objects.requireNonNull(etMinPrice);
                etMinPrice.setText((String)null);
                maxPrice = null;
                minPrice = null;
                switch(collectionType){
                    case "GROUP_SEARCHED" :
                        page = 1;
                        presenter.loadProducts(searchQuery, page, minPrice, maxPrice, sortField, sortOrder);
                        break;
                    case "GROUP_NEWSPAPER":
                    case "GROUP_MAGAZINE":
                    case "GROUP_BACK_ISSUES":
                        break;
                    default:
                        presenter.filterByPrice(minPrice, maxPrice);
                        break;
                }
                rvCollection.clearOnScrollListeners();
                rvCollection.addOnScrollListener(scrollListener);
                loadingDialog.dismiss();
            });
        }

        bottomSheetDialog.show();
    }

    /**
     * The sheet is rebuilt on each call, so the earlier choice is restored from checkedSortId.
     */
    public void showSortDialog(String collectionType){
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_sort_product);
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;

            // Open the sheet fully expanded
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        TextView btnSortApply = bottomSheetDialog.findViewById(R.id.btn_sort_apply);
        TextView btnSortReset = bottomSheetDialog.findViewById(R.id.btn_sort_reset);
        RadioGroup rgSortCategory = bottomSheetDialog.findViewById(R.id.rg_sort_category);
        RadioButton btnSortNewlyAdded = bottomSheetDialog.findViewById(R.id.btn_sort_newly_added);
        RadioButton btnSortLatest = bottomSheetDialog.findViewById(R.id.btn_sort_latest);
        RadioButton btnSortOldest = bottomSheetDialog.findViewById(R.id.btn_sort_oldest);
        RadioButton btnSortHighestPrice = bottomSheetDialog.findViewById(R.id.btn_sort_highest_price);
        RadioButton btnSortLowestPrice = bottomSheetDialog.findViewById(R.id.btn_sort_lowest_price);
        // Newspapers cannot be sorted by price, so both price options are hidden.
        if(intent.getStringExtra("SELECTED_COLLECTION_TYPE").equalsIgnoreCase("GROUP_NEWSPAPER")) {
            btnSortHighestPrice.setVisibility(View.GONE);
            btnSortLowestPrice.setVisibility(View.GONE);
        }
        if(checkedSortId != 0) {
            // After an Apply with nothing chosen, the stored id is -1, and RadioGroup.check(-1)
            // clears the selection.
            rgSortCategory.check(checkedSortId);
        } else {
            rgSortCategory.clearCheck();
        }
        if (btnSortApply != null) {
            btnSortApply.setOnClickListener((l) -> {
                loadingDialog.show();
                Objects.requireNonNull(btnSortLatest);
                // Maps the checked option to a field and order. Latest sorts releaseDate desc,
                // oldest releaseDate asc, highest price desc, lowest price asc, and newly added
                // lastUpdateTime desc. With no option checked, the earlier sort stays.
                if (btnSortLatest.isChecked()) {
                    this.sortField = "releaseDate";
                    this.sortOrder = "desc";
                } else {
                    Objects.requireNonNull(btnSortOldest);
                    if (btnSortOldest.isChecked()) {
                        this.sortField = "releaseDate";
                        this.sortOrder = "asc";
                    } else {
                        Objects.requireNonNull(btnSortHighestPrice);
                        if (btnSortHighestPrice.isChecked()) {
                            this.sortField = "price";
                            this.sortOrder = "desc";
                        } else {
                            Objects.requireNonNull(btnSortLowestPrice);
                            if (btnSortLowestPrice.isChecked()) {
                                this.sortField = "price";
                                this.sortOrder = "asc";
                            } else {
                                Objects.requireNonNull(btnSortNewlyAdded);
                                if (btnSortNewlyAdded.isChecked()) {
                                    this.sortField = "lastUpdateTime";
                                    this.sortOrder = "desc";
                                }
                            }
                        }
                    }
                }
                checkedSortId = rgSortCategory.getCheckedRadioButtonId();
                // Searches reload page 1 with the current price bounds. Periodicals only store the
                // choice. Other types ask the presenter to sort.
                switch(collectionType){
                    case "GROUP_SEARCHED" :
                        page = 1;
                        presenter.loadProducts(searchQuery, page, minPrice, maxPrice, sortField, sortOrder);
                        break;
                    case "GROUP_NEWSPAPER":
                    case "GROUP_MAGAZINE":
                    case "GROUP_BACK_ISSUES":
                        break;
                    default:
                        presenter.sortBy(sortField, sortOrder);
                        break;
                }
                // Adds the paging listener back after onLastPageReached may have removed it,
                // clearing first so there is only one copy.
                rvCollection.clearOnScrollListeners();
                rvCollection.addOnScrollListener(scrollListener);
                bottomSheetDialog.dismiss();
                loadingDialog.dismiss();
            });
        }
        if (btnSortReset != null) {
            // Clears the choice and the sort, then reloads unsorted the same way Apply does. The
            // sheet stays open.
            btnSortReset.setOnClickListener((l) -> {
                loadingDialog.show();
                Objects.requireNonNull(rgSortCategory);
                rgSortCategory.clearCheck();
                sortField = null;
                sortOrder = null;
                switch(collectionType){
                    case "GROUP_SEARCHED" :
                        page = 1;
                        presenter.loadProducts(searchQuery, page, minPrice, maxPrice, sortField, sortOrder);
                        break;
                    case "GROUP_NEWSPAPER":
                    case "GROUP_MAGAZINE":
                    case "GROUP_BACK_ISSUES":
                        break;
                    default:
                        presenter.sortBy(sortField, sortOrder);
                        break;
                }
                rvCollection.clearOnScrollListeners();
                rvCollection.addOnScrollListener(scrollListener);
                loadingDialog.dismiss();
            });
        }

        bottomSheetDialog.show();
    }

    @Override
    public void showNoConnection() {
        this.getWindow().getDecorView().findViewById(R.id.empty_result).setVisibility(View.GONE);
        llBottomSheet.setVisibility(View.GONE);
        FragmentManager fm = this.getFragmentManager();
        Fragment notFound = fm.findFragmentByTag("NO_CONNECTION_TAG");
        // Skipped when the container is missing or the activity is finishing.
        if (findViewById(R.id.no_connection_layout) != null && !isFinishing()) {
            if (notFound == null) {
                notFound = new GlobalApplication.NoConnectionFragment();
            }
            fm.beginTransaction().replace(R.id.no_connection_layout, notFound, "NO_CONNECTION_TAG").commit();
        }
    }

    @Override
    public void onPublicationsLoaded(List<Publication> collections) {
        // Late results are ignored once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        showPublications(collections);
        this.loadingDialog.dismiss();
    }

    @Override
    public void onLastPageReached() {
        // Stops paging until a filter or sort adds the listener back. The progress bar is hidden
        // because no page is pending.
        rvCollection.removeOnScrollListener(scrollListener);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCollectionLoaded(Collection collection) {
        // The title is updated only when a name came back and the activity is not finishing.
        if (!this.isFinishing() && collection != null && collection.getName() != null) {
            TextView tvActionBarTitle = (TextView) toolbarView.findViewById(R.id.tv_action_bar_title);
            tvActionBarTitle.setText(collection.getName());
        }
    }

    @Override
    public void showEmptyResult() {
        if (isFinishing()) {
            return;
        }
        loadingDialog.dismiss();
        View decorView = getWindow().getDecorView();
        decorView.findViewById(R.id.empty_result).setVisibility(View.VISIBLE);
        decorView.findViewById(R.id.rv_collection_list).setVisibility(View.GONE);
        llBottomSheet.setVisibility(View.GONE);
        toolbarView.findViewById(R.id.magnifier_icon).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.bookstore_search_close).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.bookstore_search_close).setOnClickListener(v -> {
            Intent i = new Intent(this, SearchActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("SEARCH_QUERY", "");
            startActivity(i);
        });

        // Back issues get their own message and no button. Every other type gets a button that
        // reopens search with the current query.
        if(intent.getStringExtra("SELECTED_COLLECTION_TYPE").equals("GROUP_BACK_ISSUES")){
            decorView.findViewById(R.id.empty_result_btn).setVisibility(View.GONE);
            TextView tvDesc = decorView.findViewById(R.id.empty_result_tv);
            tvDesc.setText(getResources().getString(R.string.detail_previous_edition_not_found));
        } else {
            decorView.findViewById(R.id.empty_result_btn).setOnClickListener(l -> {
                Intent i = new Intent(this, SearchActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("SEARCH_QUERY", searchQuery);
                startActivity(i);
            });
        }
    }
}
