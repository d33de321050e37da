/*
 * Shows the agreement screen that SplashActivity opens with request 1001. A checkbox gates the
 * Next button, and Next stores term_privacy_skip and returns RESULT_OK. The two link phrases
 * inside the agreement text are clickable spans that open WebViewActivity with a title extra. Back
 * closes the whole task affinity, and a "todex" or "tophone" local broadcast finishes the screen.
 * A folding-layout observer runs between onStart and onStop and reports fold postures as analytics
 * screen names.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import unnamed.Analytics;
import unnamed.AppUtils2;
import unnamed.FoldingLayoutHelper;
import unnamed.PreferenceStore;

public class TermAndPrivacyActivity extends Activity {

    @BindView(R.id.term_privacy_rl) LinearLayout llTermPrivacy;
    @BindView(R.id.term_privacy_checkbox) CheckBox cbTermPrivacy;
    @BindView(R.id.tv_desc_agreement) TextView tvDescAgreement;
    @BindView(R.id.term_private_next_button) Button btnTermPrivacyNext;
    @BindView(R.id.notifPermission) RelativeLayout rlNotifPermission;

    public FoldingLayoutHelper layoutObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setEdgeToEdgeLight(this);
        setContentView(R.layout.activity_term_and_privacy);
        ButterKnife.bind(this);

        // The notification permission row is hidden below API 33, matching SplashActivity, which
        // asks for POST_NOTIFICATIONS only from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            rlNotifPermission.setVisibility(View.GONE);
        }

        IntentFilter finishRecieverFilter = new IntentFilter("todex");
        finishRecieverFilter.addAction("tophone");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                finishReceiver, finishRecieverFilter);

        // create layout observer for dual-pane mode
        layoutObserver = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()), null, findViewById(R.id.activity_term_and_privacy));
        // Flex mode and the unfolded state each set a screen name; leaving the unfolded state
        // clears it to null.
        layoutObserver.setListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onFlexMode(Rect rect) {
                Analytics.setScreenName("flex_mode_main");
            }
            @Override
            public void onUnfoldedChanged(boolean showing) {
                if (showing) {
                    Analytics.setScreenName("unfolded");
                }
                else {
                    Analytics.setScreenName(null);
                }
            }
        });

        // use string format to get correct indexOf and use it in click behaior

        String agreement = getResources().getString(R.string.terms_conditions);
        String privacy = getResources().getString(R.string.privacy);

        // Both phrases are inserted into the agreement template, so their positions can be found
        // in the final text.
        String fullAgreementText = getResources().getString(R.string.term_privacy_agreement, agreement, privacy);

        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder(fullAgreementText);

        ClickableSpan termsSelected = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TermAndPrivacyActivity.this.openTermsConditions();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(TermAndPrivacyActivity.this.getResources().getColor(R.color.blue_primary));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySelected = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TermAndPrivacyActivity.this.openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(TermAndPrivacyActivity.this.getResources().getColor(R.color.blue_primary));
                ds.setUnderlineText(false);
            }
        };

        // Each span starts at the first occurrence of its phrase and runs for the phrase's length;
        // e.g. in "Read A and B" the phrase "A" gives the range 5 to 6. If a phrase also appears
        // earlier in the text, the span lands on that earlier copy.
        wordtoSpan.setSpan(termsSelected, fullAgreementText.indexOf(agreement), fullAgreementText.indexOf(agreement) + agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(privacySelected, fullAgreementText.indexOf(privacy), fullAgreementText.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpans receive taps; the spans themselves draw their
        // text blue without an underline.
        tvDescAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvDescAgreement.setText( wordtoSpan );

        // On API 33 and later, back gestures go through the dispatcher, so the same onBackPressed
        // logic is registered there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final OnBackInvokedDispatcher dispatcher = getOnBackInvokedDispatcher();

            final OnBackInvokedCallback callback = this::onBackPressed;

            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes SplashActivity below, so Back exits the app instead of
        // returning without an accepted result.
        finishAffinity();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @OnClick(R.id.term_privacy_rl)
    public void termrlOnClick() {
        // Tapping the row toggles the checkbox, and the change fires onCheckedChange, which
        // updates the Next button.
        if (cbTermPrivacy.isChecked()) cbTermPrivacy.setChecked(false);
        else cbTermPrivacy.setChecked(true);
    }

    @OnCheckedChanged(R.id.term_privacy_checkbox)
    public void onCheckedChange() {
        // Next is enabled exactly while the box is checked.
        btnTermPrivacyNext.setEnabled(cbTermPrivacy.isChecked());
    }

    @OnClick(R.id.term_private_next_button)
    public void onNext() {
        // The stored flag makes SplashActivity.isTermsSkipped true, so later launches skip this
        // screen.
        PreferenceStore.putBoolean2("term_privacy_skip", Boolean.TRUE);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void openTermsConditions(){
        Intent intent = new Intent(this, WebViewActivity.class);
        // Both pages are opened with only a title extra.
        intent.putExtra("x-title", "Syarat dan Ketentuan");
        this.startActivity(intent);
    }

    public final void openPrivacyPolicy(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("x-title", "Kebijakan Privasi");
        this.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer runs only while the screen is visible, paired with stop in onStop.
        layoutObserver.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        layoutObserver.stop();
    }
}
