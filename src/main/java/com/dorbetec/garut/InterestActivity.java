package com.dorbetec.garut;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.dorbetec.garut.model.InterestListModel;
import com.dorbetec.garut.model.response.InterestListResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils2;
import com.google.gson.Gson;
import unnamed.PreferenceStore;
import unnamed.RestProxy;

/**
 * Interest picker that ProfileActivity starts for result (request 4). The list comes from the
 * server and is kept as JSON under "InterestList", which ProfileActivity checks before it shows the
 * stored interest; offline the kept list is shown. The names already in "user_interest" start
 * checked. Saving returns the checked names joined with ", " in the "INTEREST" extra.
 */
public class InterestActivity extends AppCompatActivity {

    public ListView listView;
    public ProgressBar progressBar;
    public View emptyView;
    public List<String> interestNames = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        AppUtils2.setEdgeToEdgeLight(this);
        AppUtils2.setupSupportActionBar(this, "SubMenu", getString(R.string.profile_interest_label));
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);

        listView = findViewById(R.id.lv_interest);
        progressBar = findViewById(R.id.pb_interest);
        emptyView = findViewById(R.id.tv_interest_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, interestNames);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_interest_save).setOnClickListener(view -> returnInterests());

        String cached = PreferenceStore.getString2("InterestList");
        if (cached != null) {
            showInterests(new Gson().<List<InterestListModel>>fromJson(cached, new TypeToken<List<InterestListModel>>() {}.getType()));
        }
        loadInterests();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils2.setImmersiveMode(this);
        }
    }

    public final void loadInterests() {
        progressBar.setVisibility(View.VISIBLE);
        RestProxy.getInstance(getApplication()).getInterestList2(new Callback<InterestListResponse>() {
            @Override
            public void success(InterestListResponse response, Response r) {
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                if (response != null && response.getResultCode() == 0 && response.getData() != null) {
                    PreferenceStore.putString2("InterestList", new Gson().toJson(response.getData()));
                    showInterests(response.getData());
                } else {
                    updateEmptyState();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
                ErrorNotificationManager.showRetrofitErrorToast(InterestActivity.this, error);
            }
        });
    }

    /**
     * Fills the list and checks the names of the stored interest, or the ones checked on screen
     * when the list is refreshed.
     */
    public final void showInterests(List<InterestListModel> interests) {
        if (interests == null) return;
        List<String> checked = interestNames.isEmpty() ? splitInterests(PreferenceStore.getString2("user_interest")) : getCheckedNames();
        interestNames.clear();
        for (InterestListModel interest : interests) {
            if (interest.getName() != null) interestNames.add(interest.getName());
        }
        adapter.notifyDataSetChanged();
        listView.clearChoices();
        for (int i = 0; i < interestNames.size(); i++) {
            listView.setItemChecked(i, checked.contains(interestNames.get(i)));
        }
        updateEmptyState();
    }

    public static List<String> splitInterests(String interest) {
        List<String> names = new ArrayList<>();
        if (interest == null || interest.trim().isEmpty()) return names;
        for (String name : Arrays.asList(interest.split(","))) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return names;
    }

    public final List<String> getCheckedNames() {
        List<String> names = new ArrayList<>();
        SparseBooleanArray positions = listView.getCheckedItemPositions();
        for (int i = 0; i < interestNames.size(); i++) {
            if (positions != null && positions.get(i)) names.add(interestNames.get(i));
        }
        return names;
    }

    public final void updateEmptyState() {
        emptyView.setVisibility(interestNames.isEmpty() && progressBar.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    public final void returnInterests() {
        Intent data = new Intent();
        data.putExtra("INTEREST", TextUtils.join(", ", getCheckedNames()));
        setResult(RESULT_OK, data);
        finish();
    }
}
