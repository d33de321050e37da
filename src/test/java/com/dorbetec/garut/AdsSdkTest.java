package com.dorbetec.garut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorbetec.library.android.standard.permission.PermissionActivity;
import com.dorbetec.tarakan.sdk.MobileAds;
import com.dorbetec.tarakan.sdk.MobileAdsAnalytic;
import com.dorbetec.tarakan.sdk.MobileAdsConfig;
import com.dorbetec.tarakan.sdk.MobileAdsPermission;
import com.dorbetec.tarakan.sdk.R;
import com.dorbetec.tarakan.sdk.data.AdData;
import com.dorbetec.tarakan.sdk.data.DeploymentEnv;
import com.dorbetec.tarakan.sdk.data.Gender;
import com.dorbetec.tarakan.sdk.data.UserInfo;
import com.dorbetec.tarakan.sdk.datasource.local.Preferences;
import com.dorbetec.tarakan.sdk.datasource.local.data.AdAction;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdRequest;
import com.dorbetec.tarakan.sdk.exception.MobileAdsInitializationException;
import com.dorbetec.tarakan.sdk.listener.AdCustomEventListener;
import com.dorbetec.tarakan.sdk.listener.RequestPermissionListener;
import com.dorbetec.tarakan.sdk.view.MobileAdBanner;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

/** The ads SDK's jobs (initialize, banner, analytics, permissions) against the ad server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {

    private BackendServer server;
    private Activity activity;

    /** Each test starts as a new process of the app would: the SDK's singletons are made anew. */
    @Before
    public void setUp() throws Exception {
        for (String name : new String[]{"datasource.local.Preferences.sInstance", "datasource.remote.ApiClient.sInstance",
                "util.Logger.sInstance", "datasource.remote.RetrofitClient.retrofit", "MobileAdsPermission.sInstance",
                "datasource.local.data.ApplicationInfo.sInstance", "datasource.local.data.DeviceInfo.sInstance"}) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName("com.dorbetec.tarakan.sdk." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        Field requester = unnamed.PermissionRequester.class.getDeclaredField("instance");
        requester.setAccessible(true);
        requester.set(null, null);
        TestBackend.startForScreens();
        server = TestBackend.start();
        activity = AdsStart.host();
        MobileAds.initialize(activity, "garut-ads", new MobileAdsConfig(DeploymentEnv.DEV, null));
        AdsStart.idle();
    }

    @Test
    public void initializeSendsDeviceAppAndUserInfoAndKeepsTokens() throws Exception {
        int from = server.ads.events().size();
        MobileAds.updateUserInfo(activity, new UserInfo.Builder().phone("0812").email("reader@example.com").userName("reader").build());
        MobileAds.updateFirebaseTokenInfo(activity, "token-1", "token-2");
        AdsStart.idle();
        List<JsonObject> sent = events(from, "basic_info");
        assertEquals(2, sent.size());
        JsonObject info = sent.get(1).getAsJsonObject("segmentation");
        assertEquals("com.dorbetec.garut", info.get("app_package_id").getAsString());
        assertEquals("Robolectric", info.get("device_model").getAsString());
        assertEquals("reader@example.com", info.get("email").getAsString());
        assertEquals("token-2", info.get("current_firebase_token").getAsString());
        assertEquals("token-1", info.get("previous_firebase_token").getAsString());
        assertEquals("garut-ads", sent.get(1).get("app_key").getAsString());
        assertEquals("token-2", Preferences.getInstance(activity).getCurrFirebaseToken());

        try {
            MobileAds.initialize(activity, "", new MobileAdsConfig());
            fail("an empty client app id is refused");
        } catch (MobileAdsInitializationException expected) {
        }
    }

    @Test
    public void userInfoOutlivesATokenUpdate() throws Exception {
        int from = server.ads.events().size();
        MobileAds.updateUserInfo(activity, new UserInfo.Builder().email("reader@example.com").gender(Gender.MALE)
                .userName("reader").fullName("Rina Reader").build());
        AdsStart.idle();
        MobileAds.updateFirebaseTokenInfo(activity, "token-1", "token-2");
        AdsStart.idle();
        JsonObject info = events(from, "basic_info").get(1).getAsJsonObject("segmentation");
        assertEquals(Gender.MALE.toString(), info.get("gender").getAsString());
        assertEquals("reader", info.get("username").getAsString());
        assertEquals("Rina Reader", info.get("fullname").getAsString());
        // the app's target from its manifest, not the device's version (35 here)
        assertEquals("34", info.get("app_target_sdk_version").getAsString());

        MobileAds.updateUserInfo(activity, new UserInfo.Builder().email("reader@example.com").gender(Gender.UNKNOWN).build());
        AdsStart.idle();
        MobileAds.updateFirebaseTokenInfo(activity, "token-2", "token-3");
        AdsStart.idle();
        info = events(from, "basic_info").get(3).getAsJsonObject("segmentation");
        assertEquals("reader@example.com", info.get("email").getAsString());
        // unknown values are left out of what is sent
        assertNull(info.get("gender"));
    }

    @Test
    public void testDeviceSendsNothing() throws Exception {
        int from = server.ads.events().size();
        MobileAds.setTestDevice(activity, true);
        MobileAds.updateUserInfo(activity, new UserInfo.Builder().email("tester@example.com").build());
        MobileAdsAnalytic.record(activity, "opened", new HashMap<>(Collections.singletonMap("screen", "home")));
        MobileAdsAnalytic.onActivityStart(activity);
        AdsStart.idle();
        assertEquals(from, server.ads.events().size());
        assertNull(Preferences.getInstance(activity).getUserInfo());
    }

    @Test
    public void bannerShowsItsUnitsAdsInEachStyleAndCloses() throws Exception {
        MobileAdBanner basic = banner("home-banner", "basic");
        assertEquals(5, basic.getAdListCount());
        assertEquals("1/5", ((android.widget.TextView) basic.findViewById(R.id.ads_indicator_tarakan)).getText().toString());
        MobileAdBanner spay = banner("home-banner", "spay");
        assertEquals(5, spay.getAdListCount());
        View page = AdsStart.current(spay);
        assertEquals("Promo Ramadan", ((android.widget.TextView) page.findViewById(R.id.ad_title_tarakan)).getText().toString());

        spay.findViewById(R.id.mobile_ads_banner_close_button_tarakan).performClick();
        assertEquals(View.GONE, spay.getVisibility());
    }

    @Test
    public void adsAreKeptForTheirPeriod() throws Exception {
        MobileAdBanner first = banner("home-banner", "basic");
        int asked = server.ads.adRequests().size();
        banner("home-banner", "basic");
        assertEquals("within its period the cache answers", asked, server.ads.adRequests().size());

        // the last fetch was longer ago than the server's period (300 s)
        AdRequest request = new AdRequest().deviceId(first.getDeviceId()).adUnitId("").appPackageId(activity.getPackageName())
                .size(new AdRequest.AdSize(1440, 480)).isTestDevice(false);
        Preferences.getInstance(activity).setLastReqAds(request, System.currentTimeMillis() - 301_000);
        MobileAdBanner banner = banner("home-banner", "basic");
        assertEquals(asked + 1, server.ads.adRequests().size());
        assertEquals(5, banner.getAdListCount());
    }

    @Test
    public void eachAdActionOnTap() throws Exception {
        MobileAdBanner banner = banner("home-banner", "spay");
        List<AdData> toApp = new ArrayList<>();
        banner.setAdCustomEventListener(new AdCustomEventListener() {
            public void onAdChanged(AdData ad) {}
            public void onAdClicked(AdData ad) { toApp.add(ad); }
        });
        ViewPager pager = banner.findViewById(R.id.ads_pager_spay_tarakan);
        List<Intent> left = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            AdsStart.idle();
            AdsStart.current(banner).performClick();
            for (Intent intent; (intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) left.add(intent);
        }
        assertEquals(5, toApp.size());
        assertEquals(2, left.size());
        assertEquals("https://promo.example/ramadan", left.get(0).getDataString());
        assertEquals("com.android.vending", left.get(1).getPackage());
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        assertEquals(AdAction.DEEP_LINK, toApp.get(3).getAction());
        assertEquals(AdAction.ACTIVITY_EVENT, toApp.get(4).getAction());
        assertEquals("{\"event\":\"quiz\",\"id\":7}", toApp.get(4).getCustomData());
    }

    @Test
    public void analyticsAndTheBannersImpressionsReachTheServer() throws Exception {
        int from = server.ads.events().size();
        MobileAdsAnalytic.onActivityStart(activity);
        MobileAdsAnalytic.record(activity, "opened", new HashMap<>(Collections.singletonMap("screen", "home")));
        MobileAdsAnalytic.recordPushNotificationReceived(activity, "push-9");
        MobileAdBanner banner = banner("home-banner", "basic");
        AdsStart.current(banner).performClick();
        MobileAdsAnalytic.onActivityStop(activity);
        AdsStart.idle();
        assertEquals(1, events(from, "begin_session").size());
        assertEquals("opened", events(from, "live_event").get(0).getAsJsonObject("segmentation").get("live_event_action").getAsString());
        assertEquals("push-9", events(from, "on_ads_push_received").get(0).getAsJsonObject("segmentation").get("push_notification_id").getAsString());
        assertEquals("home-banner", events(from, "on_banner_attached").get(0).getAsJsonObject("segmentation").get("ad_id").getAsString());
        assertEquals("ad-101", events(from, "on_ads_item_clicked").get(0).getAsJsonObject("segmentation").get("ad_id").getAsString());
        assertTrue(events(from, "on_ads_item_viewed").size() >= 1);
        assertEquals(1, events(from, "load_ads").size());
        assertEquals(1, events(from, "end_session").size());
    }

    @Test
    public void permissionsGrantedDeniedOrRationale() throws Exception {
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        List<String> heard = new ArrayList<>();
        RequestPermissionListener listener = new RequestPermissionListener() {
            public void onPermissionGranted() { heard.add("granted"); }
            public void onPermissionDenied(String[] permissions) { heard.add("denied " + permissions.length); }
        };
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        PermissionActivity screen = askPermissions(listener);
        assertArrayEquals(asked, Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.onRequestPermissionsResult(690, asked, results);
        AdsStart.idle();
        results[1] = PackageManager.PERMISSION_GRANTED;
        askPermissions(listener).onRequestPermissionsResult(690, asked, results);
        AdsStart.idle();
        Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        screen = askPermissions(listener);
        assertNull(Shadows.shadowOf(screen).getLastRequestedPermission());
        AdsStart.idle();
        assertEquals(List.of("denied 2", "granted", "denied 1"), heard);
    }

    private PermissionActivity askPermissions(RequestPermissionListener listener) {
        MobileAdsPermission.getInstance(activity).requestPermission(listener);
        Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** A banner with that ad unit and style (basic or spay) in the activity, once it has loaded. */
    private MobileAdBanner banner(String unit, String style) throws Exception {
        MobileAdBanner banner = new MobileAdBanner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mAdUnitId, unit).addAttribute(R.attr.mAdStyle, style).build());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        // its slider stays on an ad for a minute
        banner.setSliderPeriod(60_000);
        banner.loadAd();
        AdsStart.idle();
        return banner;
    }

    private List<JsonObject> events(int from, String key) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = server.ads.events();
        for (JsonObject event : all.subList(from, all.size())) if (key.equals(event.get("key").getAsString())) found.add(event);
        return found;
    }
}
