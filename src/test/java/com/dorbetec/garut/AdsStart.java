package com.dorbetec.garut;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dorbetec.tarakan.sdk.listener.AdCustomEventListener;
import com.dorbetec.tarakan.sdk.listener.MobileAdViewListener;
import com.dorbetec.tarakan.sdk.listener.RequestPermissionListener;
import com.dorbetec.tarakan.sdk.view.MobileAdBanner;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import backend.BackendServer;

/**
 * Not a test: the ads SDK's example (README, "The ads SDK's example"): what an app that uses the SDK does, with
 * Robolectric as the host and the backend stand-in (stubs/server) as the ad and analytics server. It initializes
 * MobileAds with a MobileAdsConfig and a UserInfo, puts a MobileAdBanner with the ad unit id of -Dads.unit and the
 * style of -Dads.style (basic or spay) into an Activity, and prints what comes back. The user's steps are given in
 * -Dgarut.taps as in AppStart: "permission" asks MobileAdsPermission, "allow" or "deny" answers the system's
 * permission request, "ad" taps the ad the banner shows, "next" slides to the next ad, "ok" closes a pop-up, "wait"
 * gives one more second, and a view id name (mobile_ads_banner_close_button_tarakan) taps that view. An intent for
 * another app is printed as leaving the app. At the end it prints the analytics events the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsStart {

    @Test
    public void start() throws Exception {
        TestBackend.startForScreens();
        BackendServer server = TestBackend.start();
        System.out.println("== backend stand-in " + server.url());
        Activity activity = host();

        UserInfo user = new UserInfo.Builder().userName("reader").fullName("Rina Reader").email("reader@example.com")
                .phone("081200000001").gender(Gender.FEMALE).build();
        MobileAds.initialize(activity, "garut-ads", new MobileAdsConfig(DeploymentEnv.DEV, user));
        MobileAds.updateFirebaseTokenInfo(activity, "", "firebase-token-1");
        System.out.println("== MobileAds initialized");
        MobileAdsAnalytic.onActivityStart(activity);
        MobileAdsAnalytic.record(activity, "example_opened", new HashMap<>(Collections.singletonMap("screen", "example")));

        MobileAdBanner banner = new MobileAdBanner(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mAdUnitId, System.getProperty("ads.unit", "home-banner"))
                .addAttribute(R.attr.mAdStyle, System.getProperty("ads.style", "spay")).build());
        banner.setAdViewListener(new MobileAdViewListener() {
            public void onAdClicked() { System.out.println("-- banner: ad clicked"); }
            public void onAdClosed() { System.out.println("-- banner: closed"); }
            public void onAdFailedToLoad(Throwable t) { System.out.println("-- banner: failed to load: " + t); }
            public void onAdLoaded() { System.out.println("-- banner: " + banner.getAdListCount() + " ads loaded"); }
        });
        banner.setAdCustomEventListener(new AdCustomEventListener() {
            public void onAdChanged(AdData ad) { System.out.println("-- banner shows " + ad.getId() + " (" + ad.getAction() + ")"); }
            public void onAdClicked(AdData ad) {
                System.out.println("-- app's listener: " + ad.getAction() + " " + ad.getId() + " url=" + ad.getUrl() + " data=" + ad.getCustomData());
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner);
        // the slider moves on by itself once a minute, so that the steps choose the ad shown
        banner.setSliderPeriod(60_000);
        banner.loadAd();
        System.out.println("== " + banner.getAdStyle() + " banner, ad unit " + banner.getAdUnitId());
        idle();
        print(activity, banner);

        for (String step : System.getProperty("garut.taps", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("<< " + step);
            step(activity, banner, step.trim());
            idle();
            for (Intent intent; (intent = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                // the system's permission request is answered by the "allow" and "deny" steps
                if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) System.out.println("-> leaves the app: " + intent);
            }
            print(activity, banner);
        }
        MobileAdsAnalytic.onActivityStop(activity);
        idle();
        System.out.println("== the server received:");
        for (JsonObject event : server.ads.events()) {
            JsonObject segmentation = event.getAsJsonObject("segmentation");
            System.out.println("   " + event.get("key").getAsString() + (segmentation == null ? "" : " " + segmentation));
        }
    }

    private static void step(Activity activity, MobileAdBanner banner, String step) {
        switch (step) {
            case "permission":
                MobileAdsPermission.getInstance(activity).requestPermission(new RequestPermissionListener() {
                    public void onPermissionGranted() { System.out.println("-- permissions granted"); }
                    public void onPermissionDenied(String[] permissions) { System.out.println("-- permissions denied: " + Arrays.toString(permissions)); }
                });
                // the host starts the base library's permission screen that the SDK asked for
                Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
                System.out.println("== " + intent.getComponent().getShortClassName());
                permissionScreen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
                ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(permissionScreen).getLastRequestedPermission();
                if (asked != null) System.out.println("== the system asks for " + Arrays.toString(asked.requestedPermissions));
                break;
            case "allow":
            case "deny":
                ShadowActivity.PermissionsRequest request = permissionScreen == null ? null
                        : Shadows.shadowOf(permissionScreen).getLastRequestedPermission();
                if (request == null || permissionScreen.isFinishing()) {
                    System.out.println("-- nothing asks for permissions");
                    break;
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, "allow".equals(step) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if ("allow".equals(step)) Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                // as on a device, once denied the system wants the app to show why it asks
                for (String permission : request.requestedPermissions) {
                    Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, "deny".equals(step));
                }
                permissionScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "ad":
                current(banner).performClick();
                break;
            case "next":
                ViewPager pager = (ViewPager) current(banner).getParent();
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
                break;
            case "ok":
                Dialog popUp = ShadowDialog.getLatestDialog();
                if (popUp != null && popUp.isShowing()) popUp.dismiss();
                else System.out.println("-- no pop-up to close");
                break;
            case "wait":
                break;
            default:
                activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName())).performClick();
        }
    }

    private static PermissionActivity permissionScreen;

    /** The page of the ad the banner shows: its pager's current item, or while it slides the page nearest to it. */
    static View current(MobileAdBanner banner) {
        ViewPager pager = banner.findViewById(banner.getAdStyle() == MobileAdBanner.MobileAdsBannerStyle.SPAY
                ? R.id.ads_pager_spay_tarakan : R.id.ads_pager_tarakan);
        int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (shown == null || Math.abs(page.getLeft() - left) < Math.abs(shown.getLeft() - left)) shown = page;
        }
        return shown;
    }

    /** An app's activity on the screen, as the top of its task (the SDK reads it with its events). */
    static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        Shadows.shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        return activity;
    }

    /** The server's answers arrive on other threads: the screen gets a second to take them. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity, MobileAdBanner banner) {
        System.out.println("== banner " + (banner.isShown() ? "shown" : "hidden") + ", " + banner.getAdListCount() + " ads"
                + (banner.isShown() ? ", the one shown:" : ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== pop-up: " + Shadows.shadowOf((android.webkit.WebView) find(dialog.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadDataWithBaseURL().data);
        }
        View page = current(banner);
        if (banner.isShown() && page != null) printTexts(page);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("   " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
