/*
 * Lets a user enter a voucher code, or receive one from the "code" query parameter of a VIEW deep
 * link, and submit it for redemption. The submit button stays disabled until the field has text.
 * Pressing it, or Enter, opens the login dialog when there is no session. Otherwise it sends the
 * upper-cased code through ApiService. A finished login comes back through onActivityResult to the
 * same redeem step. RedeemCallback picks one of three status labels by result code, and a success
 * dialog is saved and shown again after recreation.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbetec.garut.model.response.RedeemVoucherResponse;
import com.dorbetec.garut.utility.AlertDialogManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.UserPreferences;
import unnamed.ContextHelper;
import unnamed.SessionManager;
import unnamed.ApiService;
import unnamed.Analytics;
import com.google.gson.Gson;
import unnamed.FoldStateObserver;
import unnamed.UiHelper;

public class RedeemVoucherActivity extends Activity {

    public Button voucherButton;

    /**
     * Built in a field initializer with this activity, so it exists before onCreate runs.
     */
    public ApiService redeemService = new ApiService(this);

    /**
     * This flag and the JSON below are set only on a successful redemption. They are written to
     * the saved state bundle and read back in onRestoreInstanceState to reshow the result dialog.
     */
    public boolean dialogShown = false;
    public String redeemResponseJson;

    public Gson jsonParser = new Gson();
    /**
     * Set true only when onCreate finds a code in the launching VIEW intent. It is passed into the
     * login dialog bundle and logged on each resume.
     */
    public boolean fromDeeplink = false;

    /**
     * These bound fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.voucher_valid) TextView voucherValidTV;
    @BindView(R.id.voucher_invalid) TextView voucherInvalidTV;
    @BindView(R.id.voucher_redeemed) TextView voucherRedeemedTV;
    @BindView(R.id.voucher_body) TextView voucherText;
    public FoldStateObserver keyboardObserver;
    @BindColor(R.color.blue_primary) int underlineColor;

    @BindString(R.string.title_voucher) String voucherTitle;

    public ContextHelper voucherHelper;
    /**
     * Static and shared, recreated in each onCreate. redeemVoucher stores the latest code here,
     * and the success and redeemed outcome events log this same map.
     */
    public static HashMap<String, String> analyticsParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);

        analyticsParams = new HashMap<>();

        // This view and the bound voucherText both come from voucher_body, so they are the same
        // view. The watcher added here therefore also reacts to the deep link setText further
        // down.
        EditText voucherBody = (EditText) findViewById(R.id.voucher_body);
        voucherButton = (Button) findViewById(R.id.voucher_button);

        // Starts disabled. Only the text watcher or onWindowFocusChanged turn it on.
        voucherButton.setEnabled(false);

        voucherButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (!SessionManager.isLoggedIn()) {
                    openLoginDialog(RedeemVoucherActivity.this);
                } else {
                    redeemVoucherFor(RedeemVoucherActivity.this);
                }
            }
        });

        voucherBody.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i is the change start and i2 the count of inserted characters. Any insertion
                // enables the button. It is disabled only when a change leaves the field
                // empty.
                if (i2 > 0) {
                    getVoucherButton(RedeemVoucherActivity.this).setEnabled(true);
                } else if (charSequence.length() == 0) {
                    getVoucherButton(RedeemVoucherActivity.this).setEnabled(false);
                }
            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });

        // Must run before voucherText is used below, because the bound fields are null until this
        // call.
        ButterKnife.bind(this);

        UiHelper.prepareWindow(this);

        Window window = this.getWindow();
        window.setStatusBarColor(
                getResources().getColor(R.color.windows_background)
        );

        UiHelper.setupToolbar(this, "SubMenu", voucherTitle);

        // Enter is consumed even when the button is disabled, so Enter on an empty field does
        // nothing. When enabled, it goes through the same login check as a tap.
        voucherText.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                //If the keyevent is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (getVoucherButton(RedeemVoucherActivity.this).isEnabled()) {
                        getVoucherButton(RedeemVoucherActivity.this).performClick();
                    }
                    return true;
                }
                return false;
            }
        });

        voucherHelper = new ContextHelper(this);

        // Checked only on first creation, so a recreated activity does not apply the intent's code
        // again.
        if (savedInstanceState == null) {
            // Get details if started from deep link
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                String voucherCode = data.getQueryParameter("code");
                if (voucherCode != null) {
                    this.fromDeeplink = true;
                    // This setText fires the watcher registered above, so a non-empty code enables
                    // the button at once.
                    voucherText.setText(voucherCode);
                }
            }
        }

        // The observer watches the rlVoucher layout and reports to the listener below, which only
        // updates the analytics display mode. It is refreshed in onStart and onStop.
        keyboardObserver = new FoldStateObserver(this, new Handler(Looper.getMainLooper()), null, findViewById(R.id.rlVoucher));
        keyboardObserver.setListener(new FoldStateObserver.Listener() {
            @Override public void onFlexMode(Rect keyboardRect) {
                Analytics.setDisplayMode("flex_mode_main");
            }

            @Override public void onFoldStateChanged(boolean unfolded) {
                if(unfolded) {
                    Analytics.setDisplayMode("unfolded");
                } else {
                    Analytics.setDisplayMode(null);
                }
            }
        });
    }

    /**
     * These static helpers let the anonymous listeners and RedeemCallback reach instance members.
     * Each setter returns the value it stores.
     */
    public static void openLoginDialog(RedeemVoucherActivity redeemVoucherActivity) {
        redeemVoucherActivity.showLoginDialog();
    }

    public static void redeemVoucherFor(RedeemVoucherActivity redeemVoucherActivity) {
        redeemVoucherActivity.redeemVoucher();
    }

    public static Button getVoucherButton(RedeemVoucherActivity redeemVoucherActivity) {
        return redeemVoucherActivity.voucherButton;
    }

    public static HashMap getAnalyticsParams() {
        return analyticsParams;
    }

    public static boolean setDialogShown(RedeemVoucherActivity redeemVoucherActivity, boolean b) {
        redeemVoucherActivity.dialogShown = b;
        return b;
    }

    public static Gson getJsonParser(RedeemVoucherActivity redeemVoucherActivity) {
        return redeemVoucherActivity.jsonParser;
    }

    public static String setRedeemResponse(RedeemVoucherActivity redeemVoucherActivity, String s) {
        redeemVoucherActivity.redeemResponseJson = s;
        return s;
    }

    /**
     * Request code 696969 must match the case in onActivityResult, which runs redeemVoucher again
     * once the login flow returns a result.
     */
    public final void showLoginDialog() {
        Bundle savedData = new Bundle();
        savedData.putBoolean("isFromDeeplink", fromDeeplink);
        savedData.putInt("login_result_request_code", 696969);
        AlertDialogManager.getInstance().showLoginDialog(RedeemVoucherActivity.this, savedData);
    }

    public final void redeemVoucher () {
        // Locale.ROOT keeps casing independent of the device language. For example, "ab12x"
        // becomes "AB12X" in every locale.
        String voucherCode = voucherText.getText().toString().toUpperCase(Locale.ROOT);
        // The call returns before the response arrives. The code is therefore stored in
        // analyticsParams before the callback's outcome events can read it.
        redeemService.redeemVoucher(voucherCode, new RedeemCallback());
        analyticsParams.put("voucherCode", voucherCode);
        Analytics.logEvent("VOUCHER_REDEEM_SUBMIT", analyticsParams);
    }

    public class RedeemCallback implements Callback<RedeemVoucherResponse> {
        @Override
        public void success(RedeemVoucherResponse redeemVoucherResponse, Response response) {
            // A null body takes the failure path and shows the "Redeem failed" toast.
            if (redeemVoucherResponse == null) {
                failure(null);
                return;
            }
            // Each known code shows exactly one label and hides the other two. An unknown code
            // only shows a toast and leaves the labels as they were.
            if (redeemVoucherResponse.getResultCode() == 0) {
                voucherInvalidTV.setVisibility(View.GONE);
                voucherRedeemedTV.setVisibility(View.GONE);
                voucherValidTV.setVisibility(View.VISIBLE);

                Analytics.logEvent("VOUCHER_REDEEM_SUCCESS", getAnalyticsParams());

                // After marking data as not synced and showing the dialog, the flag and the
                // serialized response are recorded for onSaveInstanceState.
                new UserPreferences(RedeemVoucherActivity.this).setDataSynced(false);
                AlertDialogManager.getInstance()
                        .showRedeemResultDialog(RedeemVoucherActivity.this, redeemVoucherResponse);
                setDialogShown(RedeemVoucherActivity.this, true);
                setRedeemResponse(RedeemVoucherActivity.this, getJsonParser(RedeemVoucherActivity.this).toJson(redeemVoucherResponse));
            } else if (redeemVoucherResponse.getResultCode() == 30108) {
                Analytics.logEvent("VOUCHER_REDEEM_FAILURE_REDEEMED", getAnalyticsParams());
                voucherValidTV.setVisibility(View.GONE);
                voucherInvalidTV.setVisibility(View.GONE);
                voucherRedeemedTV.setVisibility(View.VISIBLE);
            } else if (redeemVoucherResponse.getResultCode() == 30004) {
                Analytics.logSimpleEvent("VOUCHER_REDEEM_FAILURE_INVALID");
                voucherValidTV.setVisibility(View.GONE);
                voucherRedeemedTV.setVisibility(View.GONE);
                voucherInvalidTV.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(RedeemVoucherActivity.this, "Unknown result code", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The error is never read, so the null passed from success is handled the same way.
            Toast.makeText(RedeemVoucherActivity.this, "Redeem failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 696969 is handled. resultCode and data are not checked, so redemption is
        // tried again after any result of that request.
        switch (requestCode) {
            case 696969:
                redeemVoucher();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, but the item is still passed on to the superclass.
        if (id == android.R.id.home){
            this.finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // These keys match those written in onSaveInstanceState. If no redemption succeeded, the
        // string is null and Gson returns null for it, so no dialog is shown.
        dialogShown = savedInstanceState.getBoolean("DIALOG_SHOW");
        redeemResponseJson = savedInstanceState.getString("REDEEM_RESPONSE");
        RedeemVoucherResponse redeemResponse = this.jsonParser.fromJson(redeemResponseJson, RedeemVoucherResponse.class);
        if (dialogShown && redeemResponse != null) {
            AlertDialogManager.getInstance()
                    .showRedeemResultDialog(RedeemVoucherActivity.this, redeemResponse);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        Map<String, String> properties = new HashMap<>();
        properties.put("deeplink", fromDeeplink ? "true" : "false");

        Analytics.logEvent("VOUCHER_REDEEM_OPEN", properties);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("DIALOG_SHOW", dialogShown);
        savedInstanceState.putString("REDEEM_RESPONSE", redeemResponseJson);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is refreshed at both start and stop.
        keyboardObserver.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        keyboardObserver.refresh();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This only ever enables the button, and only when the field has text. For example, a
        // field holding "A" enables it, while an empty field leaves it disabled.
        if(hasFocus && !voucherButton.isEnabled()) {
            voucherButton.setEnabled(voucherText.getText().length() > 0);
        }
    }
}
