/*
 * Shows a closable, auto-sliding carousel of ads in a ViewPager, fetched for an ad unit through
 * ApiClient and merged with ads the app injects itself. Construction reads XML attributes,
 * inflates one of two layouts by style, computes the image size to request and sets the starting
 * visibility. loadAd then schedules a LoadAdsTask on a Timer that resolves the device id and
 * requests ads; success and failure both lead to onAdLoaded or a failure report, and failed
 * fetches are retried two minutes apart up to five times. onAdLoaded builds the displayed list as
 * head-injected ads, then fetched ads, then tail-injected ads, and restarts the SliderTimer, which
 * turns pages on the main thread while the banner is on screen. Visibility changes, drags, holds
 * and pop-up dialogs start, pause or stop that timer, and clicks, views, swipes, holds and load
 * results are recorded through ApiClient unless ads were turned off with toggleAd.
 */
package com.dorbetec.tarakan.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dorbetec.tarakan.sdk.R;
import com.dorbetec.tarakan.sdk.data.AdData;
import com.dorbetec.tarakan.sdk.datasource.local.data.Ad;
import com.dorbetec.tarakan.sdk.datasource.local.data.AdAction;
import com.dorbetec.tarakan.sdk.datasource.local.data.ApplicationInfo;
import com.dorbetec.tarakan.sdk.datasource.remote.ApiClient;
import com.dorbetec.tarakan.sdk.datasource.remote.CountlyApiClient;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdRequest;
import com.dorbetec.tarakan.sdk.exception.MobileAdsInitializationException;
import com.dorbetec.tarakan.sdk.interfaces.IMobileAdFetchListener;
import com.dorbetec.tarakan.sdk.listener.AdCustomEventListener;
import com.dorbetec.tarakan.sdk.listener.MobileAdViewListener;
import com.dorbetec.tarakan.sdk.util.Logger;
import com.dorbetec.tarakan.sdk.util.StringUtils;
import com.dorbetec.tarakan.sdk.util.SystemUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Inflated layouts attach their children to this LinearLayout, and the banner itself is the click
 * listener for the close button.
 */
public class MobileAdBanner extends LinearLayout implements View.OnClickListener {

    /**
     * Number of retries allowed after a failed fetch; with 5, one load makes at most six requests
     * in total.
     */
    private static final int LOAD_ADS_RETRY_THRESHOLD = 5;

    /**
     * Applies only to retries; the first request of a load is scheduled after 1 ms.
     */
    private static final int LOAD_ADS_DELAY = 120 * 1000; // (in milisecond) -> default it's 2 mins

    private ImageButton mCloseButton;

    private String adUnitId;

    private boolean isCloseable = true;

    private PowerManager pm;

    private KeyguardManager km;

    private AdsSliderPagerAdapter adsSliderPagerAdapter;

    private RelativeLayout parentRelative;

    private TextView indicator;

    private FrameLayout adsIndicatorLayout;

    private AdsViewPager promotionPager;

    private int primaryTextSize;

    private int secondaryTextSize;

    private String textColor;

    private int textStyle;

    private int textAlign;

    private boolean isAdEnabled;

    private String adViewName;

    private boolean isLoaded;

    private String objId;

    private boolean isSwipeByUser = false;

    private boolean isBannerTouched = false;

    private ArrayList<Ad> adList;

    /**
     * Ads injected at the front, keyed by the package-prefixed id from getInjectAdId; they are
     * merged in reverse insertion order, so the most recently injected batch is shown first.
     */
    LinkedHashMap<String, Ad> adListInjectHeadMap;
    /**
     * Ads injected at the end, keyed the same way and merged in insertion order after the fetched
     * ads.
     */
    LinkedHashMap<String, Ad> adListInjectTailMap;

    private MobileAdsBannerStyle bannerStyle = MobileAdsBannerStyle.BASIC;

    private MobileAdsBannerShow bannerShow = MobileAdsBannerShow.ON_LOADED;

    /**
     * Milliseconds between automatic page turns; it is read only when createTimer schedules a new
     * Timer.
     */
    private long sliderPeriod;

    /**
     * Pixel size of the image requested from the server, snapped by approximateBannerDimension to
     * one of three fixed sizes.
     */
    private int bannerWidth;

    private int bannerHeight;

    private boolean mAdRemoveOnItemFailed = false;

    private SliderTimer sliderTimer;

    private Timer loadAdsTimer;

    /**
     * elapsedRealtime of the last accepted ad click, used to drop taps less than one second apart.
     */
    private long mLastClickTime = 0;

    /**
     * Retries left for the current load; reset to LOAD_ADS_RETRY_THRESHOLD each time loadAd starts
     * a new load.
     */
    private int retryCounter;

    private boolean timerIsRunning = false;

    /**
     * Set to 1 when a drag starts, so that the next non-dragging scroll state resumes the slider
     * exactly once.
     */
    private int flagTimer = 0;

    private MobileAdViewListener mListener;

    private AdCustomEventListener mAdCustomEventListener;

    private String TAG = getClass().getName();

    private String deviceId;

    /**
     * init maps the mAdStyle attribute to a constant by position in values(), so BASIC must stay
     * at 0 and SPAY at 1.
     */
    public enum MobileAdsBannerStyle{
        BASIC,
        SPAY
    }

    /**
     * Scales by densityDpi over 160 and rounds, using system metrics rather than this view's
     * context; for example 16 dp at 480 dpi gives 16 × 3 = 48 px.
     */
    public static float convertDpToPixel(float dp){
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * init maps mAdShow values 0, 1 and 2 to these constants with an explicit switch, so their
     * order can change; any other value keeps ON_LOADED.
     */
    public static enum MobileAdsBannerShow{
        ON_LOADED,
        ALWAYS,
        NEVER
    }

    public MobileAdBanner(Context context) {
        super(context);
        init(null);
    }

    public MobileAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MobileAdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void setAdViewListener(MobileAdViewListener listener){
        mListener = listener;
    }

    public void setAdCustomEventListener(AdCustomEventListener listener){
        mAdCustomEventListener = listener;
    }

    /**
     * Matches by ad id; returns false on a null or empty list.
     */
    private boolean adListContain(String id){
        if(adList!=null && adList.size()>0){
            for(Ad ad: adList){
                if(ad.getId().equals(id))
                    return true;
            }
        }

        return false;
    }

    /**
     * Removes every entry with the id, not just the first, and reports whether anything was
     * removed.
     */
    private boolean adListRemove(String id){
        boolean res = false;
        if(adList!=null && adList.size()>0){
            Iterator<Ad> iterator = adList.iterator();
            while(iterator.hasNext()){
                if(iterator.next().getId().equals(id)){
                    iterator.remove();
                    res = true;
                }
            }
        }

        return res;
    }

    /**
     * Snaps the height-to-width ratio to the nearest of 1/3, 1/2 and 1 and replaces both
     * dimensions with a fixed image size; on a tie the earlier check wins, so 1/3 beats 1/2. Both
     * callers set the height to width/3, so for example 1080 × 360 gives a ratio of 0.333 and
     * becomes 1440 × 480.
     */
    private void approximateBannerDimension(){
        double ratio = (double)bannerHeight/(double)bannerWidth;
        double rdiffSmall = Math.abs((double)1/(double)3-ratio);
        double rdiff = Math.abs((double)1/(double)2-ratio);
        double rdiffLarge = Math.abs((double)1/(double)1-ratio);

        double minDiff = Math.min(rdiffSmall, rdiff);
        minDiff = Math.min(minDiff, rdiff);
        minDiff = Math.min(minDiff, rdiffLarge);

        // use image of 1440x480
        if(minDiff==rdiffSmall){
            bannerWidth = 1440;
            bannerHeight = 480;
        }
        // use image of 1440x720
        else if(minDiff==rdiff){
            bannerWidth = 1440;
            bannerHeight = 720;
        }
        // use image of 866x866
        else if(minDiff==rdiffLarge){
            bannerWidth = 866;
            bannerHeight = 866;
        }
    }

    /**
     * Uses the context's float density without rounding, unlike convertDpToPixel.
     */
    private float convertDpToPx(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float px = dp * metrics.density;
        return px;
    }

    private float convertPxToDp(Context context, float px) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float dp = px / metrics.density;
        return dp;
    }

    /**
     * Prefixes the app's package name so injected ids are kept apart from server ids; id "promo1"
     * in package com.example.app becomes "com.example.app_promo1".
     */
    private String getInjectAdId(String id){
        PackageInfo pInfo = SystemUtils.getPackageInfo(getContext());
        return pInfo.packageName + "_" + id;
    }

    /**
     * Returns the size in pixels of the default display, used by the slider to check that the
     * banner lies on screen.
     */
    private Pair<Integer, Integer> getScreenSize() {
        Display disp = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point p = new Point();
        disp.getSize(p);
        return new Pair<Integer, Integer>(p.x, p.y);
    }

    private void hide(){
        setVisibility(GONE);
    }

    /**
     * Sets defaults, reads XML attributes, inflates the layout chosen by the style, wires the
     * pager and close button, derives the view name and ad unit id, sets the first visibility and
     * sizes the image request.
     */
    private void init(AttributeSet attrs){
        sliderPeriod = 3000;
        isLoaded = false;
        // Random tag from 0 to 99, used only in log lines to tell banner instances apart.
        objId = Integer.toString(new Random().nextInt(100));
        pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        km = (KeyguardManager)getContext().getSystemService(Context.KEYGUARD_SERVICE);
        isAdEnabled = true;
        isBannerTouched = false;
        isSwipeByUser = false;
        retryCounter = LOAD_ADS_RETRY_THRESHOLD;

        // Attributes must be read before inflation, because bannerStyle decides which layout is
        // inflated and the text settings are passed to the adapter below.
        if (attrs != null) {
            Resources.Theme theme = this.getContext().getTheme();
            TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.MobileAdBanner, 0, 0);
            isCloseable = ta.getBoolean(R.styleable.MobileAdBanner_mAdCloseable, true);
            int bannerStyleId = ta.getInt(R.styleable.MobileAdBanner_mAdStyle, 0);
            // An mAdStyle value other than 0 or 1 would throw ArrayIndexOutOfBoundsException here.
            bannerStyle = MobileAdsBannerStyle.values()[bannerStyleId];
            adUnitId = ta.getString(R.styleable.MobileAdBanner_mAdUnitId);
            mAdRemoveOnItemFailed = ta.getBoolean(R.styleable.MobileAdBanner_mAdRemoveOnItemFailed, false);

            switch (ta.getInt(R.styleable.MobileAdBanner_mAdShow, 0)){
                case 0:
                    bannerShow = MobileAdsBannerShow.ON_LOADED;
                    break;
                case 1:
                    bannerShow = MobileAdsBannerShow.ALWAYS;
                    break;
                case 2:
                    bannerShow = MobileAdsBannerShow.NEVER;
                    break;
                default:
                    break;
            }

            primaryTextSize = ta.getInt(R.styleable.MobileAdBanner_titleTextSize, 18);
            secondaryTextSize = ta.getInt(R.styleable.MobileAdBanner_subtitleTextSize, 14);
            textColor = ta.getString(R.styleable.MobileAdBanner_textColor);
            textStyle = ta.getInt(R.styleable.MobileAdBanner_textStyle, 0);
            // When the view is built in code, none of these are read: sizes and style stay 0 and
            // textColor stays null.
            textAlign = ta.getInt(R.styleable.MobileAdBanner_textAlign, Gravity.LEFT);

            ta.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if(bannerStyle == MobileAdsBannerStyle.SPAY){
            inflater.inflate(R.layout.mobile_ads_banner_spay_tarakan, this, true);
        }else {
            inflater.inflate(R.layout.mobile_ads_banner_tarakan, this, true);
        }

        // The adapter has to exist before initViewPager, which attaches it to the pager.
        adsSliderPagerAdapter = new AdsSliderPagerAdapter(getContext(), adsPagerActionListener, bannerStyle,
                primaryTextSize, secondaryTextSize, textColor, textStyle, textAlign);

        initViewPager();

        mCloseButton = (ImageButton) findViewById(R.id.mobile_ads_banner_close_button_tarakan);

        mCloseButton.setOnClickListener(MobileAdBanner.this);

        // unwrap the context until the hosting activity is reached
        Context context;
        // Each step unwraps one ContextWrapper layer, stopping at the first Activity or at a
        // context that is not a wrapper.
        for(context = getContext();
            context instanceof ContextWrapper && !(context instanceof Activity);
            context = ((ContextWrapper)context).getBaseContext()){};

        if(context instanceof Activity){
            adViewName = ((Activity)context).getLocalClassName();
        } else {
            adViewName = context.getClass().getCanonicalName();
        }

        // Fallback id built from the host name and the view id; getId() is already set from
        // android:id by the View constructor, or is -1 for a view built in code.
        if (StringUtils.isEmpty(adUnitId)) adUnitId = adViewName + "-" + getId();

        // Created before the first visibility change, so the slider exists before any visibility
        // change or load tries to use it.
        sliderTimer = new SliderTimer();

        // With ON_LOADED or NEVER the banner starts hidden; with ON_LOADED, onAdLoaded later shows
        // it once it has ads.
        if (bannerShow == MobileAdsBannerShow.ALWAYS) show();
        else hide();

        setViewLayout();
    }

    /**
     * Binds whichever pager the inflated layout contains and starts it with an empty adapter.
     */
    private void initViewPager(){
        parentRelative = (RelativeLayout) findViewById(R.id.parent_relative_tarakan);

        // adList is still null when this runs from init, so the container starts hidden until
        // onAdLoaded fills it.
        if (adList == null || adList.size() == 0) {
            parentRelative.setVisibility(GONE);
        } else {
            parentRelative.setVisibility(VISIBLE);
        }

        if(bannerStyle == MobileAdsBannerStyle.SPAY){
            promotionPager = (AdsViewPager) findViewById(R.id.ads_pager_spay_tarakan);
            // Only the SPAY pager gets a 16 dp gap between pages.
            int pixels = (int) convertDpToPixel(16f); // margin between the left and right banner (in dp to pixel)
            promotionPager.setPageMargin(pixels);
        }else {
            promotionPager = (AdsViewPager) findViewById(R.id.ads_pager_tarakan);
        }

        promotionPager.setAdapter(adsSliderPagerAdapter);
        promotionPager.addOnPageChangeListener(onPageChangeListener);

        adsSliderPagerAdapter.clearItem();
        adsSliderPagerAdapter.notifyDataSetChanged();

        // Only the basic layout has a page indicator; setIndicator does nothing while indicator is
        // null.
        if(bannerStyle != MobileAdsBannerStyle.SPAY) {
            indicator = (TextView)findViewById(R.id.ads_indicator_tarakan);
            adsIndicatorLayout = (FrameLayout)findViewById(R.id.layout_ads_indicator_tarakan);
        }
    }

    /**
     * Records the banner appearing, keyed by ad unit id; skipped while ads are turned off.
     */
    private void onBannerShowOnScreen(){
        if(!isAdEnabled)return;
        ApiClient.getInstance(getContext()).recordOnBannerShowOnScreen(adUnitId);
    }

    private void onBannerHideFromScreen(){
        if(!isAdEnabled)return;
        ApiClient.getInstance(getContext()).recordOnBannerHideFromScreen(adUnitId);
    }

    /**
     * Cancels the slide Timer entirely; resumeAutoSlider builds a new one.
     */
    public void pauseAutoSlider(){
        sliderTimer.destroyTimer();
    }

    /**
     * Same as injectAdsToLast; the new ads appear only on the next onAdLoaded.
     */
    public void pushAd(List<AdData> injectedAdObjs){
        injectAdsToLast(injectedAdObjs);
    }

    /**
     * Drives automatic page turns with a java.util.Timer whose task posts each step to the main
     * thread.
     */
    public class SliderTimer{
        /**
         * True while sliding is allowed: createTimer and resumeTimer set it, and destroyTimer and
         * pauseTimer clear it. While it is false the Timer keeps firing, but each tick does
         * nothing.
         */
        boolean isPause = false;
        Timer timer;
        Ttask tTask;

        /**
         * Gives the nested task access to the outer banner view.
         */
        final MobileAdBanner getBanner() {
            return MobileAdBanner.this;
        }

        public class Ttask extends TimerTask{
            private Ttask() {}

            @Override
            public void run() {
                // Timer callbacks run on a background thread, so pager changes are posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPause) return;

                        View v = getBanner();
                        // When the banner is no longer shown, this task cancels itself; the Timer
                        // object remains until the next createTimer replaces it.
                        if(!v.isShown()) {
                            Ttask.this.cancel();
                            return;
                        }

                        Rect scrollBounds = new Rect();
                        v.getGlobalVisibleRect(scrollBounds);
                        // Advances only while part of the banner lies inside the screen rectangle.
                        // getScreenSize reads the default display from the window service.
                        if (scrollBounds.intersect(new Rect(0,0,getScreenSize().first, getScreenSize().second))) {
                            // Wraps around: with 3 ads, from page 2 it goes back to 0, otherwise
                            // forward by one.
                            if(promotionPager.getCurrentItem()+1 < adsSliderPagerAdapter.getCount()) {
                                promotionPager.setCurrentItem(promotionPager.getCurrentItem()+1);
                            } else {
                                promotionPager.setCurrentItem(0);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Cancels any earlier Timer first, so at most one slide schedule is active; the first turn
         * comes after one full sliderPeriod.
         */
        public void createTimer(){
            if(timer!=null) {
                timer.cancel();
                timer.purge();
            }
            timer = new Timer();
            tTask = new Ttask();
            timer.scheduleAtFixedRate(tTask, sliderPeriod, sliderPeriod);
            isPause = true;
        }

        /**
         * Keeps the cancelled Timer reference; a later createTimer cancels it again harmlessly and
         * replaces it.
         */
        public void destroyTimer(){
            if(timer!=null) {
                timer.cancel();
                timer.purge();
            }
            isPause = false;
        }

        public void pauseTimer(){
            isPause = false;
        }

        public void resumeTimer(){
            isPause = true;
        }
    }

    /**
     * On a first load, replaces any earlier load Timer and runs a task almost at once; on a retry,
     * reuses that Timer with a two-minute delay while retries remain. With a counter of 5, the
     * fifth retry leaves 0, and later failures schedule nothing more.
     */
    private void loadAdHelper(boolean firstTime){

        if(firstTime){
            retryCounter = LOAD_ADS_RETRY_THRESHOLD;
            if(loadAdsTimer!=null) {
                loadAdsTimer.cancel();
                loadAdsTimer.purge();
            }
            loadAdsTimer = new Timer();
            loadAdsTimer.schedule(new LoadAdsTask(), 1);
        } else {
            if(retryCounter>0){
                retryCounter--;
                loadAdsTimer.schedule(new LoadAdsTask(), LOAD_ADS_DELAY);
            }
        }
    }

    /**
     * Fails fast through onAdFailedToLoad when ApiClient is not initialized; otherwise starts a
     * fresh load with a full retry budget.
     */
    public void loadAd(){
        if (!ApiClient.getInstance(this.getContext()).isInitialized()) {
            onAdFailedToLoad(new MobileAdsInitializationException("Mobile Ads SDK has not been initialized"));
            return;
        }

        loadAdHelper(true);
    }

    /**
     * Records one view of a single ad; both page selection and clicks call this.
     */
    private void onAdItemView(Ad ad){
        if (!isAdEnabled) return;

        Logger.getInstance(getContext()).i(this.getClass().getName(), "onAdItemView: " + ad.getId() + " id :" + objId);

        ApiClient.getInstance(getContext()).recordOnAdItemView(ad);
    }

    /**
     * The listener is told of the click before the click is recorded.
     */
    private void onAdItemClicked(Ad ad) {
        if (!isAdEnabled) return;

        if (mListener != null) mListener.onAdClicked();

        ApiClient.getInstance(getContext()).recordOnAdItemClicked(ad);
    }

    private void onAdItemSwipe(Ad ad){
        if(!isAdEnabled)return;
        ApiClient.getInstance(getContext()).recordOnAdItemSwipe(ad);
    }

    /**
     * Pausing only clears the flag, so the slide schedule stays intact for onBannerKeyUp.
     */
    private void onBannerKeyDown(Ad ad){   // hold
        sliderTimer.pauseTimer();
    }

    private void onBannerKeyUp(Ad ad){
        sliderTimer.resumeTimer();
    }

    private void onAdItemLongClick(Ad ad){   // hold
        if(!isAdEnabled)return;
        ApiClient.getInstance(getContext()).recordOnAdItemHold(ad);
    }

    /**
     * Shows the HTML in a WebView dialog and stops sliding while it is open; dismissing it, by OK
     * or otherwise, builds a new slide Timer.
     */
    private void onClickPopUp(String htmlContent, Context context){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                sliderTimer.createTimer();
            }
        };

        WebView wv = new WebView(context);
        // CSS placed before the content so that images shrink to the dialog width and keep their
        // aspect ratio.
        String imgLayout = "<style>img{display: inline;height: auto;max-width: 100%;}</style>";
        wv.loadDataWithBaseURL(null, imgLayout + htmlContent, "text/html", "UTF-8", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getContext(), R.style.Theme_AppCompat_Light));
        builder.setView(wv).setNeutralButton("OK", dialogClickListener);
        Dialog d = builder.create();
        d.setOnDismissListener(dismissListener);
        d.show();
        // Runs after show(), so the slider is stopped only once the dialog is up.
        sliderTimer.destroyTimer();
    }

    /**
     * Does nothing while ads are turned off; otherwise hides the banner, which also runs
     * onVisibilityChanged with GONE and stops the slider.
     */
    private void onAdClosed(){
        if(!isAdEnabled)return;
        setVisibility(GONE);
        parentRelative.setVisibility(GONE);
        if(mListener!=null) mListener.onAdClosed();
        ApiClient.getInstance(getContext()).recordOnAdClosedByUser(adUnitId);
    }

    /**
     * Reports to the listener and records the failure; both are skipped while ads are turned off.
     */
    private void onAdFailedToLoad(Throwable exc){
        if(!isAdEnabled)return;
        if(mListener!=null) mListener.onAdFailedToLoad(exc);
        ApiClient.getInstance(getContext()).recordOnAdsFailedToLoad();
    }

    /**
     * Rebuilds adList from head-injected ads, the given ads and tail-injected ads, pushes it into
     * the pager while keeping the current page when it still exists, and restarts the slider.
     * isLoaded is set even in NEVER mode, which skips everything visible.
     */
    public void onAdLoaded(ArrayList<Ad> list){
        adList = new ArrayList<>();
        if(adListInjectHeadMap!=null) {
            // Inserting each head entry at index 0 reverses the map order; injectAdsToFirst stores
            // its list back to front, so [A, B, C] shows as A, B, C.
            for(Map.Entry<String, Ad> entry: adListInjectHeadMap.entrySet()) {
                adList.add(0, entry.getValue());
            }
        }
        for(Ad ad: list) adList.add(ad);
        if(adListInjectTailMap!=null)
            for(Map.Entry<String, Ad> entry: adListInjectTailMap.entrySet()) adList.add(entry.getValue());

        if (adList.size() == 0) parentRelative.setVisibility(GONE);
        else parentRelative.setVisibility(VISIBLE);

        if(adsSliderPagerAdapter == null) return;

        if(bannerShow != MobileAdsBannerShow.NEVER){

            if(adList != null && adList.size() > 0) {
                promotionPager.setVisibility(VISIBLE);

                if(adsIndicatorLayout!=null)
                    adsIndicatorLayout.setVisibility(VISIBLE);

                // The page index is read before the adapter is reset, so it can be restored; for
                // example page 4 with a new count of 3 falls back to 0.
                int i = promotionPager.getCurrentItem();

                // Setting the adapter again makes the pager rebuild its pages for the new list.
                promotionPager.setAdapter(adsSliderPagerAdapter);
                adsSliderPagerAdapter.setItem(adList);
                adsSliderPagerAdapter.notifyDataSetChanged();

                if(adsSliderPagerAdapter.getCount()>i){
                    promotionPager.setCurrentItem(i);
                } else {
                    promotionPager.setCurrentItem(0);
                }

                show();
            }else {
                hide();
            }

            setIndicator();

            // Started explicitly because show() on an already visible banner does not change
            // visibility and so would not restart the timer.
            sliderTimer.createTimer();

            if (mListener != null) mListener.onAdLoaded();
        }

        // Recorded even in NEVER mode, but only while ads are turned on.
        if (isAdEnabled) ApiClient.getInstance(getContext()).recordOnAdsLoaded();

        isLoaded = true;
    }

    private void setAdStyle(MobileAdsBannerStyle style){
        bannerStyle = style;
    }

    private void setBannerSize(){
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        Display mDisplay = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();

        int rotation = mDisplay.getRotation();

        int h = metrics.heightPixels;

        float hpx = convertPxToDp(getContext(), h);

        float dp = 32f;

        if(hpx>400 && hpx<720) dp = 50f;
        else if(hpx>720) dp = 90f;

        bannerWidth = metrics.widthPixels;
        bannerHeight = (int)convertDpToPx(getContext(), dp);

        if(rotation==Surface.ROTATION_90 || rotation==Surface.ROTATION_270){
           bannerWidth = (int)(bannerWidth*0.8);
        }
    }

    /**
     * Shows a one-based position, for example "2/4" for the second of four ads.
     */
    private void setIndicator(){
        if(indicator==null)return;
        int adsCount = adsSliderPagerAdapter.getCount();
        String txt = (promotionPager.getCurrentItem()+1) + "/" + adsCount;
        indicator.setText(txt);
    }

    /**
     * Requests an image sized from the screen width at a 1:3 ratio, then snapped; the SPAY pager's
     * own layout is left unchanged.
     */
    private void setSpayStyle(){
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        Display disp = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);

        int viewPortWidth = metrics.widthPixels;
        bannerWidth = viewPortWidth;
        bannerHeight = viewPortWidth/3;

        approximateBannerDimension();
    }

    /**
     * Like setSpayStyle, but also sets the pager's height to the snapped height in pixels, for
     * example 480 px for a 1440 × 480 image.
     */
    private void setBasicStyle(){
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);

        Display mDisplay = windowManager.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        mDisplay.getMetrics(metrics);

        int viewPortWidth = metrics.widthPixels;
        bannerWidth = viewPortWidth;
        bannerHeight = viewPortWidth/3;

        approximateBannerDimension();

        promotionPager.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                bannerHeight));
    }

    /**
     * Runs from init after the pager is bound, because setBasicStyle resizes it.
     */
    private void setViewLayout(){
        switch (bannerStyle){
            case BASIC:
                setBasicStyle();
                break;
            case SPAY:
                setSpayStyle();
                break;
            default:
                break;
        }
    }

    /**
     * Creates both maps on first use so the inject methods need no null checks, and rejects ids
     * repeated within one call before anything changes. An id already injected in an earlier call
     * is allowed and replaced.
     */
    private void validateInject(List<AdData> injectedAdObjs){
        if(adListInjectHeadMap==null){
            adListInjectHeadMap = new LinkedHashMap<>();
        }
        if(adListInjectTailMap == null){
            adListInjectTailMap = new LinkedHashMap<>();
        }

        Set<String> tmp = new HashSet<>();
        for(AdData obj: injectedAdObjs){
            if(tmp.contains(obj.getId())) {
                throw new IllegalArgumentException("duplicate ad id in your list");
            } else {
                tmp.add(obj.getId());
            }
        }
    }

    /**
     * Walks the list back to front so the head map holds it reversed, which onAdLoaded turns back
     * into the given order; a later call puts its ads in front of earlier ones.
     */
    public void injectAdsToFirst(List<AdData> injectedAdObjs){

        validateInject(injectedAdObjs);

        for(int i=injectedAdObjs.size()-1; i>=0; i--){
            AdData tmp = injectedAdObjs.get(i);
            String injectAdId = getInjectAdId(tmp.getId());
            // Removing first is needed because put on an existing key keeps its old position in a
            // LinkedHashMap; this also moves an id out of the tail map into the head map.
            if(adListInjectHeadMap.containsKey(injectAdId)){
                adListInjectHeadMap.remove(injectAdId);
            }
            if(adListInjectTailMap.containsKey(injectAdId)){
                adListInjectTailMap.remove(injectAdId);
            }
            adListInjectHeadMap.put(injectAdId, new Ad(
                    injectAdId,
                    tmp.getAction(),
                    tmp.getUrl(),
                    tmp.getImgUrl(),
                    tmp.getHtmlContent(),
                    tmp.getCustomData(),
                    tmp.getTitle(),
                    tmp.getSubtitle()
            ));
        }
    }

    /**
     * Appends ads that appear after the fetched ads from the next onAdLoaded on; the shown list is
     * not refreshed here.
     */
    public void injectAdsToLast(List<AdData> injectedAdObjs){
        validateInject(injectedAdObjs);

        for(AdData tmp: injectedAdObjs){
            String injectAdId = getInjectAdId(tmp.getId());
            // As in injectAdsToFirst, removing before put moves a re-injected id to the end and
            // out of the head map.
            if(adListInjectHeadMap.containsKey(injectAdId)){
                adListInjectHeadMap.remove(injectAdId);
            }
            if(adListInjectTailMap.containsKey(injectAdId)){
                adListInjectTailMap.remove(injectAdId);
            }
            adListInjectTailMap.put(injectAdId, new Ad(
                    injectAdId,
                    tmp.getAction(),
                    tmp.getUrl(),
                    tmp.getImgUrl(),
                    tmp.getHtmlContent(),
                    tmp.getCustomData(),
                    tmp.getTitle(),
                    tmp.getSubtitle()
            ));
        }
    }

    /**
     * Takes the caller's raw id and applies the package prefix itself. It drops the id from both
     * maps and, if ads have been loaded, from the shown list with an immediate refresh. It returns
     * true whenever the id was injected, even if it was not yet shown.
     */
    public boolean removeInjectedAdItem(String id){
        String injectAdId = getInjectAdId(id);

        boolean res = false;

        if(adListInjectHeadMap!=null && adListInjectHeadMap.containsKey(injectAdId)){
            res = true;
        }

        if(adListInjectTailMap!=null && adListInjectTailMap.containsKey(injectAdId)){
            res = true;
        }

        if(!res){   // not found previous injected data
            return false;
        }

        if(adListInjectHeadMap!=null && adListInjectHeadMap.containsKey(injectAdId)){
            adListInjectHeadMap.remove(injectAdId);
        }

        if(adListInjectTailMap!=null && adListInjectTailMap.containsKey(injectAdId)){
            adListInjectTailMap.remove(injectAdId);
        }

        if(isLoaded && adList!=null){
            res = adListRemove(injectAdId);
            if(res){
                refreshBanner();
            }
        }

        return true;
    }

    /**
     * The close button's visibility follows the mAdCloseable attribute each time the banner is
     * shown.
     */
    private void show(){
        setVisibility(VISIBLE);
        if(isCloseable) mCloseButton.setVisibility(VISIBLE);
        else mCloseButton.setVisibility(GONE);
    }

    private AdsSliderPagerAdapter.AdsPagerActionListener adsPagerActionListener = new AdsSliderPagerAdapter.AdsPagerActionListener() {
        @Override
        public void onAdsPageClicked(Ad ad) {
            // Drops clicks less than 1000 ms after the last accepted one; taps at 5000 ms and 5600
            // ms keep only the first, while one at 6100 ms is accepted. Ignored taps do not move
            // the window.
            if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            onAdItemClicked(ad);
            onAdItemView(ad);

            if (mAdCustomEventListener!=null){
                AdData adData = new AdData(ad);
                mAdCustomEventListener.onAdClicked(adData);
            }

            AdAction action = ad.getAction();

            // Only BROWSER, PLAY_STORE and POP_UP open anything; other actions just do the
            // recording above.
            switch(action){

                case BROWSER:
                    final Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
                    try {
                        getContext().startActivity(intentWeb);
                    } catch (Exception exc) {
                        Toast.makeText(getContext(), "Error opening browser", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case PLAY_STORE:
                    final Intent intentPlay = new Intent(Intent.ACTION_VIEW);
                    intentPlay.setData(Uri.parse(ad.getUrl()));
                    // Restricting the intent to the store package makes it fail instead of opening
                    // another handler, which falls to the toast below.
                    intentPlay.setPackage("com.android.vending");
                    try {
                        getContext().startActivity(intentPlay);
                    } catch (Exception exc) {
                        Toast.makeText(getContext(), "Error opening Google Play Store", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case POP_UP:
                    onClickPopUp(ad.getHtmlContent(), getContext());
                    break;
            }
        }

        @Override
        public void onAdsPageHeld(Ad ad) {
          onAdItemLongClick(ad);
        }

        // Records the failed image and, with mAdRemoveOnItemFailed set, removes the ad from the
        // adapter only; adList and the injected maps keep it.
        @Override
        public void onFailedLoadImage(Ad ad, int position) {   // if the item has failed to be received
            if(!isAdEnabled) return;

            ApiClient.getInstance(getContext()).recordOnAdsItemFailed(ad);

            if(!mAdRemoveOnItemFailed) return;

            adsSliderPagerAdapter.deleteItemById(ad.getId());
        }

        @Override
        public void onSuccessLoadImage(Ad ad, int position) {   // a successfully received item
            if(!isAdEnabled) return;

            ApiClient.getInstance(getContext()).recordOnAdsItemLoaded(ad);
        }

        @Override
        public void onKeyDown(Ad ad) { // hold
            onBannerKeyDown(ad);
        }

        @Override
        public void onkeyUp(Ad ad) {
            onBannerKeyUp(ad);
        }
    };

    /**
     * Only the close button is registered with this listener in the shown code.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.mobile_ads_banner_close_button_tarakan) {
            onAdClosed();
        }
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so hiding a parent stops the
     * slider too.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // INVISIBLE is handled like GONE: the hide is recorded and the slide Timer is cancelled,
        // not just paused.
        switch(visibility) {
            case View.GONE:   // totally invisible
                onBannerHideFromScreen();
                sliderTimer.destroyTimer();
                break;
            case View.VISIBLE:
                onBannerShowOnScreen();
                sliderTimer.createTimer();
                break;
            case View.INVISIBLE:
                onBannerHideFromScreen();
                sliderTimer.destroyTimer();
                break;
        }
    }

    /**
     * Shows adList as it stands, without merging the injected maps again.
     */
    public void refreshBanner(){
        adsSliderPagerAdapter.setItem(adList);
        adsSliderPagerAdapter.notifyDataSetChanged();
        setIndicator();
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if(!isShown()) return;

            // A drag pauses sliding; the next state, settling or idle, resumes it and clears the
            // flag, so a drag leads to exactly one resume.
            if(state==ViewPager.SCROLL_STATE_DRAGGING){
                isBannerTouched = true;
                Logger.getInstance(getContext()).d(TAG, "Banner Dragged");
                sliderTimer.pauseTimer();
                flagTimer = 1;
            } else if(flagTimer ==1){
                Logger.getInstance(getContext()).d(TAG, "Banner Released");
                sliderTimer.resumeTimer();
                flagTimer = 0;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isShown()) return;

            // A touch becomes a user swipe once the page has moved more than three quarters of the
            // way; the flag is used up by the next onPageSelected.
            if (positionOffset > 0.75 & isBannerTouched){
                isSwipeByUser = true;
                isBannerTouched = false;
            }

        }

        // Records a view for each newly selected page while the banner is shown, plus a swipe when
        // the user caused it, and always updates the indicator.
        @Override
        public void onPageSelected(int position) {
            if(isShown()) {
                // Indexes adList directly, so it assumes the adapter's positions match adList.
                Ad ad = adList.get(position);
                onAdItemView(ad);

                if (isSwipeByUser) {
                    isSwipeByUser = false;
                    onAdItemSwipe(ad);
                }

                if (mAdCustomEventListener!=null){
                    AdData adData = new AdData(ad);
                    mAdCustomEventListener.onAdChanged(adData);
                }
            }

            setIndicator();
        }
    };

    /**
     * Needs an initialized ApiClient; turning ads off stops all ApiClient recording, listener
     * callbacks that check isAdEnabled, and further LoadAdsTask runs.
     */
    @Deprecated
    public void toggleAd(boolean flag){
        if (!ApiClient.getInstance(this.getContext()).isInitialized()) {
            onAdFailedToLoad(new MobileAdsInitializationException("Mobile Ads SDK has not been initialized"));
            return;
        }

        isAdEnabled = flag;
    }

    public void setFont(Typeface font){
        if(adsSliderPagerAdapter != null)
            adsSliderPagerAdapter.setFont(font);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Takes effect on the next createTimer, as a running Timer keeps the period it was created
     * with.
     */
    public void setSliderPeriod(long sliderPeriod) {
        this.sliderPeriod = sliderPeriod;
    }

    public void resumeAutoSlider(){
        sliderTimer.createTimer();
    }

    public long getSliderPeriod() {
        return sliderPeriod;
    }

    /**
     * Counts the adapter's items, which can be fewer than adList after failed images were removed.
     */
    public int getAdListCount(){
        return adsSliderPagerAdapter.getCount();
    }

    public MobileAdsBannerStyle getAdStyle() {
        return bannerStyle;
    }

    /**
     * Stays null until the first LoadAdsTask receives a device id.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Runs one fetch on the load Timer's thread and acts as the fetch listener, sending results to
     * onAdLoaded or scheduling a retry.
     */
    public class LoadAdsTask extends TimerTask implements IMobileAdFetchListener {
        /**
         * Keeps a reference to the task because, inside the anonymous device-id callback below,
         * this would mean that callback instead.
         */
        IMobileAdFetchListener fetchListener = this;

        private LoadAdsTask() {}

        @Override
        public void run() {

            // A task that finds ads turned off ends without a request, so no retry follows.
            if(!isAdEnabled) return;

            ApiClient.getInstance(getContext()).getDeviceIdAsync(new CountlyApiClient.GetDevIceIdListener() {
                @Override
                public void onCompleted(String deviceId) {
                    MobileAdBanner.this.deviceId = deviceId;
                    ApiClient.getInstance(getContext()).recordLoadAds();

                    // The size is the snapped image size from setViewLayout, not the view's
                    // on-screen size.
                    AdRequest request = new AdRequest()
                            .deviceId(MobileAdBanner.this.deviceId)
                            .adUnitId(adUnitId)
                            .appPackageId(ApplicationInfo.getInstance(getContext()).getId())
                            .size(new AdRequest.AdSize(bannerWidth, bannerHeight));

                    ApiClient.getInstance(getContext()).requestAd(fetchListener, request);
                }
            });
        }

        /**
         * When injected ads exist, shows them alone as a successful load and still records the
         * failure; otherwise reports the failure. In both cases a retry is scheduled while retries
         * remain.
         */
        @Override
        public void onFailedFetch(Throwable exc) {

            Logger.getInstance(getContext()).d(TAG, "requestAds onFailedFetch exc : " + exc.getMessage());

            boolean hasInjectedAds = false;

            if(adListInjectHeadMap!=null && adListInjectHeadMap.size()>0){
                hasInjectedAds = true;
            }

            if(adListInjectTailMap!=null && adListInjectTailMap.size()>0){
                hasInjectedAds = true;
            }

            if(hasInjectedAds) {
                onAdLoaded(new ArrayList<Ad>());
            } else {
                onAdFailedToLoad(exc);
            }

            if(isAdEnabled && hasInjectedAds) {
                ApiClient.getInstance(getContext()).recordOnAdsFailedToLoad();
            }

            loadAdHelper(false);
        }

        /**
         * A successful fetch schedules no more retries; the remaining count is reset by the next
         * loadAd.
         */
        @Override
        public void onSuccessFetch(ArrayList<Ad> ads) {
            Logger.getInstance(getContext()).d(TAG, "requestAds onSuccessFetch ads list : " + ads.size());
            onAdLoaded(ads);
        }
    }
}
