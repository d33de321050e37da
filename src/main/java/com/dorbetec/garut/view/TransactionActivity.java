/*
 * Shows the user's transaction history on two swipeable tabs, Ongoing and Done, each a list
 * fragment that asks a TransactionPresenter for its section's data and receives the result through
 * the TransactionHistoryCallback methods. Each fragment shows the loaded groups in an outer
 * RecyclerView whose rows are dated groups, and each group row holds an inner RecyclerView of
 * transactions. Tapping a transaction passes it to the presenter's selectTransaction, and the
 * onTransactionLoaded callback opens TransactionDetailActivity with the transaction serialized to
 * JSON. The activity also reads launch intent extras to pick a tab, open a failed transaction's
 * detail screen or cancel a reminder notification, and tags its analytics events with whether it
 * was opened from a deep link.
 */
package com.dorbetec.garut.view;

import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbetec.garut.HomeActivity;
import com.dorbetec.garut.R;
import com.dorbetec.garut.model.TransactionHistory;
import com.dorbetec.garut.model.TransactionHistoryGroup;
import com.dorbetec.garut.utility.GlobalApplication;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.TransactionHistoryCallback;
import unnamed.TransactionInteractor;
import unnamed.TransactionPresenter;
import unnamed.ItemSpacingDecoration;
import com.google.gson.Gson;
import unnamed.AppUtils2;
import unnamed.AppUtils3;
import unnamed.Analytics;

/**
 * Hosts the pager, the two tab labels that switch it, and the handling of launch intents; tab
 * index 0 is Ongoing and index 1 is Done throughout.
 */
public class TransactionActivity extends AppCompatActivity {

    public ViewPager2 viewPager;
    /**
     * Set in onCreate for a VIEW intent or the failed-detail extra and read by onResume for
     * analytics; onNewIntent does not reset it, so once true it stays true for this activity
     * instance.
     */
    public boolean openedFromDeeplink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils2.setEdgeToEdgeLight(this);
        setContentView(R.layout.activity_transaction);

        // The title and back button are wired only when the inflated layout contains the toolbar
        // view.
        View toolbarView = this.findViewById(R.id.layout_toolbar);
        if (toolbarView != null) {
            TextView titleBarTv = toolbarView.findViewById(R.id.tv_action_bar_title);
            titleBarTv.setText(getResources().getString(R.string.title_activity_transaction));

            ImageButton imageButton = toolbarView.findViewById(R.id.back_button);
            imageButton.setOnClickListener(v -> onBackPressed());
        }

        // The activity is passed twice: once as the stored context and once as the host whose
        // lifecycle FragmentStateAdapter uses for its fragments.
        TransactionPagerAdapter adapter = new TransactionPagerAdapter(this, this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Fires for swipes as well as for setCurrentItem calls from the tab labels and intent
        // handling, so the tab highlight always follows the page actually shown.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                super.onPageSelected(position);
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        TextView ongoingTextView = findViewById(R.id.tab_transaction_ongoing);
        ongoingTextView.setOnClickListener((v) ->
            viewPager.setCurrentItem(0, true)
        );
        // Horizontal padding is derived from the screen width in pixels, so the tab labels scale
        // with the device rather than using a fixed size.
        int ongoingPadding = AppUtils3.interpolate(342, 9, 800, 18, width, 0.022);
        ongoingTextView.setPadding(ongoingPadding, 4, ongoingPadding, 4);
        TextView doneTextView = findViewById(R.id.tab_transaction_done);
        doneTextView.setOnClickListener((v) ->
            viewPager.setCurrentItem(1, true)
        );
        int donePadding = AppUtils3.interpolate(342, 17, 800, 26, width, 0.033);
        doneTextView.setPadding(donePadding, 4, donePadding, 4);

        View lineSpace = findViewById(R.id.tab_space);
        AppUtils2.resizeViewWidth(this, lineSpace, 342, 51, 800, 88, 0.11);

        // Any VIEW intent whose URI has a last path segment counts as a deep link; the segment
        // itself is read only to check that it is present.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String book_id = data.getLastPathSegment();
                if (book_id != null) {
                    openedFromDeeplink = true;
                }
            }
        }

        // This branch runs only on first creation, so the detail screen is not opened and the
        // event not logged again when the activity is rebuilt.
        if (savedInstanceState == null
                && getIntent().getBooleanExtra("OPEN_TRANSACTION_FAILED_DETAIL", false)) {
            // Failed transactions belong to the Done tab, so that page is selected before the
            // detail screen is launched over it.
            viewPager.setCurrentItem(1);

            // set analytic event
            openedFromDeeplink = true;
            Map<String, String> params = new HashMap<>();
            params.put("deeplink", "true");
            Analytics.logEvent("TRANSACTION_DONE", params);

            // Only the id from the notification extra and a forced "failed" status are filled in;
            // the JSON goes under the same TRANSACTION_DETAIL key that onTransactionLoaded uses,
            // so the detail screen reads both launches the same way.
            String transactionId = getIntent().getStringExtra("NOTIF_TRANSACTION_ID");
            Intent intent = new Intent(TransactionActivity.this, TransactionDetailActivity.class);
            TransactionHistory transaction = new TransactionHistory(transactionId);
            transaction.setTransactionStatus("failed");
            intent.putExtra("TRANSACTION_DETAIL", new Gson().toJson(transaction));
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // -1 is the "extra absent" sentinel; otherwise the extra's value is the notification id
        // itself, so a value of 7 selects Ongoing and cancels notification 7.
        int notificationId = getIntent().getIntExtra("OPEN_TRANSACTION_FROM_PAYMENT_REMINDER", -1);
        if (notificationId != -1) {
            // The extra is removed from the intent, so later resumes do not select the Ongoing
            // tab again or repeat the cancel.
            getIntent().removeExtra("OPEN_TRANSACTION_FROM_PAYMENT_REMINDER");
            viewPager.setCurrentItem(0);
            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

        // Logged on every resume, including returns from the detail screen, each time with the
        // current deep-link flag.
        Map<String, String> params = new HashMap<>();
        params.put("deeplink", openedFromDeeplink ? "true" : "false");
        Analytics.logEvent("TRANSACTION_SCREEN", params);
    }

    /**
     * Looks the tab views up on each call; positions other than 0 and 1 leave both labels
     * unchanged.
     */
    public void updateTabStyles(int position) {
        LinearLayout tabLayout = findViewById(R.id.tab_layout);
        TextView ongoingTextView = tabLayout.findViewById(R.id.tab_transaction_ongoing);
        TextView doneTextView = tabLayout.findViewById(R.id.tab_transaction_done);

        if (position == 0) {
            ongoingTextView.setBackground(
                    AppCompatResources.getDrawable(this, R.drawable.tab_transaction_bg));
            ongoingTextView.setTextColor(getResources().getColor(R.color.blue_primary));
            doneTextView.setBackground(null);
            doneTextView.setTextColor(getResources().getColor(R.color.dark_grey_primary));
        } else if (position == 1) {
            ongoingTextView.setBackground(null);
            ongoingTextView.setTextColor(getResources().getColor(R.color.dark_grey_primary));
            doneTextView.setBackground(
                    AppCompatResources.getDrawable(this, R.drawable.tab_transaction_bg));
            doneTextView.setTextColor(getResources().getColor(R.color.blue_primary));
        }
    }

    public static class TransactionPagerAdapter extends FragmentStateAdapter {
        public final Context context;

        public TransactionPagerAdapter(Context context, FragmentActivity fm) {
            super(fm);
            this.context = context;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Page positions 0 and 1 become section numbers 1 and 2, and the fragment treats
            // section 1 as Ongoing and any other number as Done.
            return TransactionListFragment.newInstance(position + 1);
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }

    /**
     * Each instance shows one section; the presenter reports back to it through onGroupsLoaded,
     * onTransactionLoaded and onError.
     */
    public static class TransactionListFragment extends Fragment
            implements TransactionHistoryCallback {
        public TransactionPresenter presenter;
        public RecyclerView recyclerView;
        public TransactionViewModel viewModel;
        public View rootView;
        public int sectionNumber = 1;

        public static TransactionListFragment newInstance(int sectionNumber) {
            TransactionListFragment fragment = new TransactionListFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            viewModel = new ViewModelProvider(this).get(TransactionViewModel.class);
            // getInt returns 0 when the key is absent, but newInstance always sets it, so the
            // default 1 only matters when the fragment has no arguments at all.
            sectionNumber = 1;
            if (getArguments() != null) {
                sectionNumber = getArguments().getInt("section_number");
            }
            // The ViewModel is scoped to this fragment, and its text is bound to the section label
            // once the view exists.
            viewModel.setIndex(sectionNumber);
        }

        @Override
        public View onCreateView(
                @NonNull LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState
        ) {
            rootView = inflater.inflate(R.layout.fragment_transaction, container, false);
            View imageView = rootView.findViewById(R.id.empty_result_iv);
            AppUtils2.resizeViewToSquare(requireActivity(), imageView, 342, 123, 800, 323, 0.4);
            // A new presenter is built on every view creation with this fragment as its callback;
            // onCreateView runs before onStart, so the presenter exists before the first load.
            presenter = new TransactionPresenter(this, new TransactionInteractor());
            final TextView sectionLabel = rootView.findViewById(R.id.section_label);
            viewModel.getText().observe(getViewLifecycleOwner(), sectionLabel::setText);
            recyclerView = rootView.findViewById(R.id.rv_transaction);
            recyclerView.addItemDecoration(new ItemSpacingDecoration(20, 0, 8, 1));
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();

            Map<String, String> params = new HashMap<>();
            params.put("deeplink", "false");
            String event;
            // The "deeplink" parameter is always "false" here; the activity's events carry the
            // real flag.
            if (sectionNumber == 1) {
                event = "TRANSACTION_ON_GOING";
            } else {
                event = "TRANSACTION_DONE";
            }
            Analytics.logEvent(event, params);
        }

        @Override
        public void onStart() {
            // Loading in onStart rather than once in onCreate refreshes the list every time the
            // fragment becomes visible again, such as after returning from the detail screen.
            presenter.loadTransactions(sectionNumber);
            super.onStart();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }

        @Override
        public void onTransactionLoaded(TransactionHistory transaction) {
            // A null context means the fragment is no longer attached, so the result is dropped
            // instead of starting an activity.
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), TransactionDetailActivity.class);
                intent.putExtra("TRANSACTION_DETAIL", new Gson().toJson(transaction));
                getContext().startActivity(intent);
            }
        }

        @Override
        public void onGroupsLoaded(List<TransactionHistoryGroup> groups) {
            // An empty list hides the RecyclerView and shows the empty-state panel; every
            // non-empty load replaces the adapter with a new one rather than updating the old one.
            if (groups.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                setEmptyResultVisibility(rootView, View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                TransactionGroupAdapter adapter = new TransactionGroupAdapter(groups, presenter);
                recyclerView.setAdapter(adapter);
                setEmptyResultVisibility(rootView, View.GONE);
            }
        }

        @Override
        public void onError() {
            // This uses the platform android.app FragmentManager, not the androidx one, so the tag
            // lookup only finds fragments added through that manager. An existing tagged fragment
            // is reused, and nothing is shown unless the activity layout has the
            // no_connection_layout container.
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity != null) {
                FragmentManager manager = appCompatActivity.getFragmentManager();
                android.app.Fragment frag =
                        manager.findFragmentByTag("NO_CONNECTION_TAG");
                View view = appCompatActivity.findViewById(R.id.no_connection_layout);
                if (view != null) {
                    if (frag == null) frag = new GlobalApplication.NoConnectionFragment();
                    manager
                            .beginTransaction()
                            .replace(
                                    R.id.no_connection_layout,
                                    frag, "NO_CONNECTION_TAG"
                            )
                            .commit();
                }
            }
        }

        /**
         * Only non-GONE visibility fills the texts and attaches the button that opens
         * HomeActivity, so INVISIBLE also prepares them; GONE only hides the panel.
         */
        public final void setEmptyResultVisibility(View rootView, final int visibility) {
            View emptyResult = rootView.findViewById(R.id.empty_result);
            if (visibility != View.GONE) {
                TextView emptyResultTv = emptyResult.findViewById(R.id.empty_result_tv);
                TextView emptyResultBtn = emptyResult.findViewById(R.id.empty_result_btn);

                emptyResultTv.setText(R.string.empty_transaction);
                emptyResultBtn.setText(R.string.empty_transaction_button);

                emptyResultBtn.setOnClickListener(v -> {
                    startActivity(new Intent(getContext(), HomeActivity.class));
                });
            }
            emptyResult.setVisibility(visibility);
        }
    }

    /**
     * Outer list: one row per transaction group, each with its own nested transaction list sharing
     * the fragment's presenter.
     */
    public static class TransactionGroupAdapter extends
            RecyclerView.Adapter<TransactionGroupAdapter.TransactionGroupViewHolder> {
        public List<TransactionHistoryGroup> groups;
        public TransactionPresenter presenter;

        public TransactionGroupAdapter(
                List<TransactionHistoryGroup> groups, TransactionPresenter presenter
        ) {
            this.groups = groups;
            this.presenter = presenter;
        }

        @Override
        public void onBindViewHolder(
                @NonNull TransactionGroupViewHolder holder,
                int position
        ) {
            TransactionHistoryGroup item = groups.get(position);
            holder.bind(item);
        }

        @NonNull
        @Override
        public TransactionGroupViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int position
        ) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_row_payment_group, parent, false);
            return new TransactionGroupViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null group list is shown as empty rather than failing.
            if (groups == null) return 0;
            return groups.size();
        }

        /**
         * Declared as an inner class so getPresenter can read the enclosing adapter's presenter.
         */
        public class TransactionGroupViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public RecyclerView itemsRecyclerView;

            public TransactionGroupViewHolder(@NonNull View view) {
                super(view);
                this.titleView = view.findViewById(R.id.tv_item_group_title);
                this.itemsRecyclerView = view.findViewById(R.id.rv_group_item);
                // The decoration is added once per holder here rather than in bind, so recycled
                // holders do not stack extra spacing.
                this.itemsRecyclerView.addItemDecoration(new ItemSpacingDecoration(10, 0, 10, 1));
            }

            public void bind(TransactionHistoryGroup item) {
                // DateFormat.format treats a Number as epoch milliseconds, and the Indonesian
                // locale supplies the weekday and month names, giving text shaped like a full
                // weekday name, a two-digit day, a short month and a four-digit year.
                String pattern = "EEEE, dd MMM yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale("id"));
                String dateString = String.format("%s",
                        simpleDateFormat.format(Long.valueOf(item.getTransactionDate())));
                titleView.setText(dateString);

                // Each bind builds a new inner adapter for that group's transactions, passing on
                // the same presenter.
                TransactionAdapter adapter = new TransactionAdapter(
                        item.getTransactionList(), getPresenter());
                itemsRecyclerView.setAdapter(adapter);
            }

            private TransactionPresenter getPresenter() { return presenter; }
        }
    }

    /**
     * Inner list: one row per transaction within a group; taps are forwarded to the presenter.
     */
    public static class TransactionAdapter extends
            RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
        public List<TransactionHistory> transactions;
        public TransactionPresenter presenter;

        public TransactionAdapter(List<TransactionHistory> data, TransactionPresenter presenter) {
            this.transactions = data;
            this.presenter = presenter;
        }

        @Override
        public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {
            TransactionHistory item = transactions.get(position);
            holder.bind(item);
        }

        @NonNull
        @Override
        public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_row_transaction, parent, false);
            return new TransactionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (transactions == null) return 0;
            return transactions.size();
        }

        public class TransactionViewHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage;
            public TextView titleView;
            public TextView idView;
            public TextView paymentTypeView;
            public TextView statusView;
            public TextView amountView;

            public TransactionViewHolder(@NonNull View view) {
                super(view);
                this.coverImage = view.findViewById(R.id.iv_book_cover);
                this.titleView = view.findViewById(R.id.tv_book_title);
                this.idView = view.findViewById(R.id.tv_transaction_id);
                this.paymentTypeView = view.findViewById(R.id.tv_payment_type);
                this.statusView = view.findViewById(R.id.tv_transaction_status);
                this.amountView = view.findViewById(R.id.tv_transaction_amount);
                // The listener is set once per holder and reads the position at click time, so it
                // stays correct after the holder is rebound to another item.
                view.setOnClickListener(v -> {
                    if (getPresenter() != null) {
                        getPresenter().selectTransaction(transactions.get(getAdapterPosition()));
                    }
                });
            }

            public void bind(TransactionHistory item) {
                final Context context = this.coverImage.getContext();
                String img = item.getProductCover().getUrl();
                AppUtils2.loadRoundedImageDefault(context, img, 5, this.coverImage);

                this.titleView.setText(item.getProductName());
                this.idView.setText(item.getTransactionId());
                this.paymentTypeView.setText(item.getPaymentIssuer());

                // The amount shown is the payment minus the discount; for example 50000 minus
                // 50000 is 0, so "GRATIS" is shown instead of a price, as it is for any result of
                // 0 or below.
                long totalPaid = item.getPaymentAmount() - item.getPaymentDiscount();
                String amount = totalPaid > 0L ? AppUtils3.formatPrice(Long.valueOf(totalPaid)) : "GRATIS";
                this.amountView.setText(amount);

                String status = item.getTransactionStatus();
                // Matching ignores case. Statuses other than pending, completed, failed or expired
                // set no text, color or background, so the row keeps whatever its recycled view
                // last showed.
                if (status.equalsIgnoreCase("pending")) {
                    statusView.setText("Sedang berlangsung");
                    statusView.setTextColor(
                            statusView.getContext().getResources().getColor(R.color.state_pending));
                    statusView.setBackground(
                            statusView.getContext().getDrawable(R.drawable.bg_transaction_state_pending));
                } else if (status.equalsIgnoreCase("completed")) {
                    statusView.setText("Sukses");
                    statusView.setTextColor(
                            statusView.getContext().getResources().getColor(R.color.state_success));
                    statusView.setBackground(
                            statusView.getContext().getResources().getDrawable(R.drawable.bg_transaction_state_success));
                } else if (status.equalsIgnoreCase("failed") || status.equalsIgnoreCase("expired")) {
                    statusView.setText("Gagal");
                    statusView.setTextColor(
                            statusView.getContext().getResources().getColor(R.color.state_failed));
                    statusView.setBackground(
                            statusView.getContext().getDrawable(R.drawable.bg_transaction_state_failed));
                }
            }

            private TransactionAdapter getAdapter() { return TransactionAdapter.this; }

            /**
             * Reads the presenter from the enclosing adapter each time instead of keeping a copy
             * in the holder.
             */
            private TransactionPresenter getPresenter() {
                return getAdapter().presenter;
            }
        }
    }
}
