package com.dorbetec.garut;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.costum.android.widget.LoadMoreListView;
import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut.model.request.InboxRequest;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.ui.adapter.RowNotificationAdapter;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import java.util.HashSet;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils2;
import unnamed.InboxService;
import com.google.gson.Gson;
import unnamed.PreferenceStore;

/**
 * The user's inbox, 10 messages a page, the next page loading when the list is scrolled to its
 * end. A long press on a row starts selection (RowNotificationAdapter), which shows the bar with
 * select all, cancel and delete. Every message shown here joins the read ids kept as a JSON set
 * under "inboxactivitytag": it is marked unread this time only, and the home bell stops counting
 * it.
 */
public class InboxActivity extends AppCompatActivity implements RowNotificationAdapter.EmptyListener {
    public static final int PAGE_SIZE = 10;

    public InboxService inboxService;
    public RowNotificationAdapter adapter;
    public LoadMoreListView listView;
    public ProgressBar progressBar;
    public View emptyView;
    public View selectAllLayout;
    public CheckBox selectAllCheckBox;

    public int nextPage = 1;
    public boolean hasMore = true;
    public boolean isLoading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        AppUtils2.setEdgeToEdgeLight(this);
        AppUtils2.setupSupportActionBar(this, "NotificationMenu", getString(R.string.title_inbox));
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);

        listView = findViewById(R.id.lv_inbox);
        progressBar = findViewById(R.id.pb_inbox);
        emptyView = findViewById(R.id.tv_inbox_empty);
        selectAllLayout = findViewById(R.id.ll_inbox_select_all);
        selectAllCheckBox = findViewById(R.id.cb_inbox_select_all);

        inboxService = new InboxService(this);
        // The adapter hides the spinner and shows the list once the first page is in.
        adapter = new RowNotificationAdapter(this, inboxService, listView, progressBar);
        adapter.setEmptyListener(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this::loadPage);

        selectAllCheckBox.setOnClickListener(view -> adapter.selectAll(selectAllCheckBox.isChecked()));
        findViewById(R.id.tv_inbox_cancel).setOnClickListener(view -> leaveSelectionMode());
        findViewById(R.id.tv_inbox_delete).setOnClickListener(view -> deleteSelected());

        // Back first leaves selection mode, then closes the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (adapter.isSelectionMode()) {
                    leaveSelectionMode();
                } else {
                    finish();
                }
            }
        });

        loadPage();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils2.setImmersiveMode(this);
        }
    }

    public final void loadPage() {
        if (isLoading) return;
        isLoading = true;
        InboxRequest inboxRequest = new InboxRequest();
        inboxRequest.setPage(nextPage);
        inboxRequest.setCount(PAGE_SIZE);
        inboxService.getInbox(inboxRequest, new Callback<InboxResponse>() {
            @Override
            public void success(InboxResponse inboxResponse, Response response) {
                isLoading = false;
                if (isFinishing()) return;
                if (inboxResponse == null || inboxResponse.getData() == null || inboxResponse.getData().isEmpty()) {
                    hasMore = false;
                    adapter.updateLoadingState();
                } else {
                    // A short page is the last one.
                    hasMore = inboxResponse.getData().size() >= PAGE_SIZE;
                    nextPage++;
                    adapter.addMessages(inboxResponse);
                    // Flags what was read before this visit, then records this page as read.
                    adapter.markReadMessages();
                    rememberRead(inboxResponse);
                }
                // Without more pages the list stops asking.
                if (!hasMore) listView.setOnLoadMoreListener(null);
                updateEmptyState();
            }

            @Override
            public void failure(RetrofitError error) {
                isLoading = false;
                if (isFinishing()) return;
                // No further page is asked for after a failure, so an offline list does not retry
                // on every layout.
                listView.setOnLoadMoreListener(null);
                adapter.updateLoadingState();
                updateEmptyState();
                ErrorNotificationManager.showRetrofitErrorToast(InboxActivity.this, error);
            }
        });
    }

    public final void rememberRead(InboxResponse inboxResponse) {
        Gson parser = new Gson();
        String json = PreferenceStore.getString2("inboxactivitytag");
        HashSet<String> readIds = json != null ? parser.fromJson(json, new TypeToken<HashSet<String>>() {}.getType()) : null;
        if (readIds == null) readIds = new HashSet<>();
        for (InboxResponse.InboxMessage message : inboxResponse.getData()) {
            if (message.getId() != null) readIds.add(message.getId());
        }
        PreferenceStore.putString2("inboxactivitytag", parser.toJson(readIds));
    }

    public final void updateEmptyState() {
        boolean isEmpty = !isLoading && adapter.getCount() == 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter removes the selected rows first and then asks the server to delete their ids.
     */
    public final void deleteSelected() {
        adapter.removeSelected();
        adapter.deleteSelected();
        leaveSelectionMode();
    }

    public final void leaveSelectionMode() {
        adapter.setSelectionMode(false);
        selectAllCheckBox.setChecked(false);
        selectAllLayout.setVisibility(View.GONE);
    }

    /**
     * Called by the adapter when a long press starts selection mode.
     */
    public void showAllCheckBoxLayout() {
        selectAllLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the adapter whenever the selection changes: checked when every row is selected.
     */
    public void setAllCheckBox(boolean isAllSelected) {
        selectAllCheckBox.setChecked(isAllSelected);
    }

    @Override
    public void onEmpty() {
        updateEmptyState();
    }
}
