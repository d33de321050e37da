/*
 * Displays a document in a WebView that can only be scrolled vertically, choosing the document by
 * a title string. The title comes from the launch URI with its scheme prefix removed, from the
 * x-title extra, or from saved state. onCreate uses the title to pick the page to load, and
 * onResume uses it to pick the analytics screen event. A folding-layout helper, started in onStart
 * and stopped in onStop, reports posture changes that set the analytics screen name.
 */
package com.dorbetec.garut;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import unnamed.FoldingLayoutHelper;
import unnamed.AppUtils;
import unnamed.Analytics;

public class WebViewActivity extends FragmentActivity {

    public WebView webView;
    public String title;
    public FoldingLayoutHelper layoutObserver;

    /**
     *
     * Matikan scroll bar horizontal, dan kunci posisi X sentuhan
     * ke posisi awal agar webview tidak bergeser ke samping.
     * Sentuhan multi jari diabaikan.
     *
     */
    public void configureWebView(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);

        // The listener keeps its own starting X, so each configured WebView tracks its touches
        // separately.
        webView.setOnTouchListener(new View.OnTouchListener() {

            /**
             * posisi X saat jari pertama kali menyentuh layar
             */
            public float mLastTouchX;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();

                int pointerCount = event.getPointerCount();

                // Any event with two or more pointers is consumed and never reaches the WebView,
                // which blocks pinch zoom and other multi-finger gestures.
                if (pointerCount > 1) return true;

                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        mLastTouchX = event.getX();
                        // Returns false so the WebView still receives the down event at its real
                        // position.
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_MOVE: {
                        // Each later event is moved back to the down X while keeping its Y. A
                        // touch that goes down at x=120 and moves to (180, 400) reaches the
                        // WebView as (120, 400), so the WebView only sees vertical motion.
                        event.setLocation(mLastTouchX, event.getY());
                        break;
                    }
                }

                // Returning false passes the event, possibly rewritten, on to the WebView's own
                // handling.
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        AppUtils.setEdgeToEdgeLight(this);

        webView = (WebView) findViewById(R.id.webViewData);
        // latar belakang transparan
        webView.setBackgroundColor(0x00000000);

        if (savedInstanceState == null) {
            final String dataString = getIntent().getDataString();
            if (dataString != null) {
                title = dataString.replace("slimescheme://", "");
            }else {
                title = getIntent().getStringExtra("x-title");
            }
        }else {
            // After recreation the title comes from onSaveInstanceState rather than from the
            // intent.
            title = savedInstanceState.getString("title");
        }

        layoutObserver = new FoldingLayoutHelper(this, new Handler(Looper.getMainLooper()),null, findViewById(R.id.activity_webview));
        // The screen name becomes flex_mode_main in flex mode and unfolded in tabletop mode, and
        // it is cleared otherwise.
        layoutObserver.setListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onFlexMode(Rect foldSize) {
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onUnfoldedChanged(boolean isTableTopMode) {
                if (isTableTopMode) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }
        });
        AppUtils.setupActionBar(this, "SubMenu", title);
        // Accessibility Label
        webView.setContentDescription(title);
        configureWebView(webView);

        // The title must be non-null, because a switch on a null string throws
        // NullPointerException, and a title that matches no case loads nothing. For example, an
        // x-title of Service Policy loads the bundled ServicePolicy.html asset.
        switch (title) {
            case "Syarat dan Ketentuan":
                webView.loadUrl("file:///android_asset/toc.html");
                break;
            case "Lisensi Open Source":
                webView.loadUrl("file:///android_asset/OpenSourceLicense.html");
                break;
            case "Service Policy":
                webView.loadUrl("file:///android_asset/ServicePolicy.html");
                break;
            case "Kebijakan Privasi":
                webView.loadUrl("https://cdn.readerapp.example/privacy-policy/");
                break;
            case "Payment Terms and Condition":
                webView.loadUrl("http://readerapp.example/");
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history together with the title, so onRestoreInstanceState can restore
        // the page state and onCreate can recover the title.
        webView.saveState(outState);
        outState.putString("title", title);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same titles as onCreate, so a renamed page must be changed in both switches; a
        // title that matches no case logs nothing.
        switch (title) {
            case "Syarat dan Ketentuan":
                Analytics.logEventWithDefaults("SCREEN_TERMS_CONDITION");
                break;
            case "Lisensi Open Source":
                Analytics.logEventWithDefaults("SCREEN_OPENSOURCE_LICENSE");
                break;
            case "Service Policy":
                Analytics.logEventWithDefaults("SCREEN_SERVICE_POLICY");
                break;
            case "Kebijakan Privasi":
                Analytics.logEventWithDefaults("SCREEN_PRIVACY_POLICY");
                break;
            case "Payment Terms and Condition":
                Analytics.logEventWithDefaults("SCREEN_PAYMENT_TERMS_CONDITION");
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper created in onCreate is started and stopped in step with the visible
        // lifecycle.
        layoutObserver.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        layoutObserver.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils.setImmersiveMode(this);
        }
    }

}
