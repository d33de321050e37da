/*
 * Runs the app's home screen. onCreate starts a device provisioning check and fold-state tracking.
 * If the intro was skipped, it also starts the shared download controller and publication list
 * provider and installs the home fragment, adding a login showcase overlay for logged-out users;
 * otherwise it opens the service intro. It then requests packages, and that callback always chains
 * into an app update check, which may show an update dialog. Deeplinks in the current intent are
 * routed by handleDeeplink, both on fresh creation and in onNewIntent. onResume handles
 * notification extras, logs analytics and refreshes the inbox unread dot.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.downloader.EReaderDownloadService;
import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.GeneralErrorModel;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.model.PublicationModelGroup;
import com.dorbetec.garut.model.UserSubscriptionDataModel;
import com.dorbetec.garut.model.request.InboxRequest;
import com.dorbetec.garut.model.response.AppUpdateResponse;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.model.response.PackageRespond;
import com.dorbetec.garut.model.response.ProvisionResponse;
import com.dorbetec.garut.ui.component.VoucherDialog;
import com.dorbetec.garut.ui.fragment.HomePortraitFragment;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;
import com.dorbetec.garut.view.BookDetailActivity;
import com.dorbetec.garut.view.CollectionListActivity;
import com.dorbetec.garut.view.TransactionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import moco.drm.reader.MocoDRMReaderApp;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AnalyticsConstants;
import unnamed.ActivityStack;
import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.DownloadTriggerEvent;
import unnamed.FoldingLayoutHelper;
import unnamed.InboxService;
import unnamed.KioskItemView;
import unnamed.Listener;
import unnamed.MemoryTrimHelper;
import unnamed.OverflowMenuHelper;
import unnamed.PackageService;
import unnamed.Preferences;
import unnamed.PriceUpdateEvent;
import unnamed.ProductService;
import unnamed.ProvisionListener;
import unnamed.ProvisionTask;
import unnamed.PublicationDownloadController;
import unnamed.PublicationListProvider;
import unnamed.ReaderLauncher;
import unnamed.SessionStore;
import unnamed.SubscriptionStatusChecker;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;

/**
 * Implements Listener so that a KioskItemView can hand itself over through notifyChanged as the
 * download to start once the storage permission is granted.
 */
public class HomeActivity extends AppCompatActivity implements Listener {
    /**
     * Static, so it outlives this activity. It is created once the intro is skipped, or by the
     * "screen_read" deeplink when that comes first.
     */
    public static PublicationListProvider publicationListProvider;
    // binder for butterKnife
    public Unbinder butterKnifeUnbinder;

    /**
     * These strings are filled by ButterKnife.bind in onCreate, after setContentView, and stay
     * null before that call.
     */
    @BindString(R.string.title_home)
    String homeTitle;
    @BindString(R.string.label_action_login)
    String loginString;
    @BindString(R.string.label_action_logout)
    String logoutString;
    @BindString(R.string.label_action_profile)
    String profileString;
    @BindString(R.string.label_action_setting)
    String settingString;
    @BindString(R.string.label_action_voucher)
    String voucherString;

    /**
     * Static, so it is shared by every HomeActivity instance. It is created and its download queue
     * started only on the first onCreate whose intro state is not 0; later instances reuse it and
     * point it at themselves in onResume through setActivity.
     */
    public static PublicationDownloadController publicationDownloadController;
    public static List<PublicationModelGroup> publicationGroups = new ArrayList<>();
    /**
     * Created in onCreate; onDestroy resumes downloads on the download controller it exposes.
     */
    public LoginController loginController;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu is first created.
     * onPrepareOptionsMenu uses it without a check, onResume wraps its use in a try, and the inbox
     * callback checks it for null.
     */
    public MenuItem notifyMenuItem;
    public MenuItem moreMenuItem;
    /**
     * Holds the review dialog from AppUtils2.showReviewDialog; onResume creates a new one only
     * when this is null or not showing, so repeated resumes do not stack dialogs.
     */
    public Dialog updateDialog;
    /**
     * Set to true by handleDeeplink for any VIEW intent with a path, even one that matches no
     * route, and never set back to false here. It is passed to the login dialog, the view-more
     * screen and home analytics.
     */
    public boolean isDeeplink = false;
    public FoldingLayoutHelper foldingManager;

    public OverflowMenuHelper overflowMenuHelper;
    /**
     * Filled from deeplink path segments 4 and 3. An empty string keeps the key out of the
     * analytics parameters, and a later deeplink without those segments leaves the previous values
     * in place.
     */
    public String sourceId = "";
    public String campaignId = "";
    public View overflowView;
    /**
     * Built at field initialisation with this activity, before onCreate runs; onResume uses it for
     * the inbox request.
     */
    public InboxService inboxService = new InboxService(this);

    /**
     * Captured in onCreate, and only on the branch where the intro was skipped.
     */
    public int screenOrientation;

    /**
     * Static and replaced on every onCreate. packageCallback reads it to start the app update
     * check, so it must be assigned before the package request can answer.
     */
    public static PackageService packageService;

    /**
     * Set by notifyChanged and consumed by onRequestPermissionsResult. A newer notifyChanged call
     * overwrites an older pending view.
     */
    public KioskItemView pendingPermissionCallback;

    /**
     * Stays null until setupOverflowMenu runs from onCreateOptionsMenu; showOverflowMenu depends
     * on that having happened.
     */
    public PopupWindow popupWindow = null;

    /**
     * An instance field, so a newly created activity starts with null here; reuse of a kept
     * fragment in onCreate only applies within the same instance.
     */
    public Fragment homePortraitFragment;

    /**
     * Created lazily by showVoucherDialog and reused for every later voucher request.
     */
    public VoucherDialog voucherDialog;

    @SuppressWarnings("deprecation")
    public Callback<ProvisionResponse> provisionCallback = new Callback<ProvisionResponse>() {

        @Override
        public void success(ProvisionResponse data, Response response) {
            String deviceStatus = data.getData().getStatus();
            if (deviceStatus.equalsIgnoreCase("suspended")) {
                ErrorNotificationManager.showDialog(getActivity2(),
                        getString(R.string.title_dialog_device_suspended),
                        getString(R.string.message_dialog_device_suspended),
                        true,
                        false);
            } else if (deviceStatus.equalsIgnoreCase("disabled")) {
                ErrorNotificationManager.showDialog(getActivity2(),
                        getString(R.string.title_dialog_device_disabled),
                        getString(R.string.message_dialog_device_disabled),
                        true,
                        false);
            }
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    /**
     * Registered during field initialisation because registerForActivityResult must be called
     * before the activity starts. openProfile launches through it. A RESULT_OK carrying an
     * "activity_name" extra is passed to onNewIntent, which makes it the current intent and routes
     * it through handleDeeplink like any other deeplink.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if(result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if(intent.hasExtra("activity_name")) {
                        onNewIntent(intent);
                    }
                }
            });


    /**
     * Reached from packageCallback after the package request, whether that request succeeded or
     * failed. Any success response clears the offline-mode flag before the HTTP status is checked.
     * A 200 with a body logs UPDATE_LAST_VERSION, and result code 0 then stores the version data.
     */
    public Callback<AppUpdateResponse> appUpdateCallback = new Callback<AppUpdateResponse>() {
        @Override
        public void success(AppUpdateResponse appUpdateResponse, Response response) {
            DebugLog.debug("HomeActivity", "App Update Success" + response.getStatus() + " data = " + appUpdateResponse);
            Preferences.putBoolean("is_offline_mode", false);
            if (response.getStatus() == 200) {
                if (appUpdateResponse != null) {
                    // Analytic Data
                    Map<String, String> params = new HashMap<>();
                    Map<String, String> paramsInner = new HashMap<>();
                    // The inner map is serialised by Gson into a JSON string under "version", for
                    // example {"is_force_update":"false","current_version":...}. HashMap does not
                    // fix the key order.
                    paramsInner.put("is_force_update", Boolean.toString(appUpdateResponse.getData().getAppUpdate().getForceUpdate()));
                    paramsInner.put("current_version", GlobalApplication.getAppVersionName());
                    paramsInner.put("latest_version_available", appUpdateResponse.getData().getAppUpdate().getAppVersion());
                    Gson jparser = new Gson();
                    String value = jparser.toJson(paramsInner);
                    params.put("version", value);
                    
                    params.put("screen", "Home");
                    params.put("status", "success");
                    params.put("description", "");

                    Analytics.logEvent("UPDATE_LAST_VERSION", params);
                    // Only result code 0 stores the latest version code and name and the installed
                    // version code; other codes stop after the analytics event.
                    if (appUpdateResponse.getResultCode() == 0) {
                        int version_code = appUpdateResponse.getData().getAppUpdate().getAppVersionCode();
                        String version_name = appUpdateResponse.getData().getAppUpdate().getAppVersion();
                        Preferences.putInt("latest_version_code", version_code);
                        Preferences.putString("latest_version_name", version_name);
                        try {
                            Preferences.putInt("installed_version_code", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }


                        // Tablets go through checkForcedUpdate, which shows a dialog only when the
                        // intro state is 2. Other devices get no dialog and start
                        // EReaderDownloadService instead.
                        if (AppUtils2.isTablet(getActivity2())) {
                            checkForcedUpdate(HomeActivity.this, appUpdateResponse.getData().getAppUpdate().getForceUpdate());
                        } else {
                            Intent intent = new Intent(getActivity2(), EReaderDownloadService.class);
                            getActivity2().startService(intent);
                        }

                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            DebugLog.debug("HomeActivity", "App Update Failure");
            if (AppUtils2.isTablet(getActivity2())) {

                boolean isForceUpdate = Preferences.getBoolean("is_force_update");
                checkForcedUpdate(HomeActivity.this, isForceUpdate);
            } else {
                if (error != null)
                {
                    Map<String, String> params = new HashMap<>();
                    Map<String, String> paramsInner = new HashMap<>();
                    paramsInner.put("current_version", GlobalApplication.getAppVersionName());
                    Gson jparser = new Gson();
                    String value = jparser.toJson(paramsInner);
                    params.put("version", value);
                    
                    params.put("screen", "Home");
                    params.put("status", "fail");
                    params.put("description", error.getMessage());
                    Analytics.logEvent("UPDATE_LAST_VERSION", params);
                    DebugLog.debugFor(getActivity2(), "Retrofit error >> "+error.getMessage());
                    
                }
            }


        }
    };

    /**
     * Takes the first package in the response, collects the ids of its excluded products and hands
     * them to GlobalApplication.setTimestamps. For example, excluded products with ids 5 and 9
     * become the list [5, 9]. An empty or missing package list only logs an error.
     */
    public Callback<PackageRespond> packageCallback = new Callback<PackageRespond>() {

        @Override
        public void success(PackageRespond data, Response response) {
            DebugLog.debug("HomeActivity", "Get Package Success" + response.getStatus() + " data = " + data);
            if (response.getStatus() == 200) {
                if (data != null) {
                    if (data.getResultCode() == 0) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            PackageRespond.Data packageObj = data.getData().get(0);
                            List<PackageRespond.ExcludedProducts> excludedProducts = packageObj.getExcludedProducts();
                            List<Long> productIds = new ArrayList<>();
                            for (int i = 0; i < excludedProducts.size(); i++) {
                                productIds.add(excludedProducts.get(i).getId());
                            }
                            GlobalApplication.setTimestamps(productIds);
                        } else {
                            DebugLog.error("HomeActivity", "ERROR in CMS, no valid Package exist. Please fix it!");
                        }
                    }
                }
            }
            // Runs on every success, whatever the inner checks decided, so the app update check
            // always follows the package request.
            packageService.checkAppUpdate(appUpdateCallback);
        }

        @Override
        public void failure(RetrofitError error) {
            DebugLog.debug("HomeActivity", "Get Package Failure");
            // The failure path also continues to the update check, so a package failure never
            // blocks it.
            packageService.checkAppUpdate(appUpdateCallback);
        }
    };

    /**
     * Returns true while the first-install and last-update times match, which holds for the whole
     * life of the first installed version until it is updated, not just on the first launch. If
     * the package lookup fails, it also returns true. handleDeeplink uses this to decide on
     * opening SplashActivity.
     */
    public static boolean isFirstInstall(Context context) {
        try {
            long firstInstallTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            if (firstInstallTime == lastUpdateTime) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            return true;
        }
    }

    /**
     * Static accessor used by the inbox callback; it returns null before onCreateOptionsMenu has
     * run.
     */
    public static MenuItem getNotifyMenuItem(HomeActivity homeActivity) {
        return homeActivity.notifyMenuItem;
    }

    /**
     * Static bridge from the anonymous update callback to the instance method showUpdateAlert.
     */
    public static void checkForcedUpdate(HomeActivity homeActivity, boolean isForceUpdate) {
        homeActivity.showUpdateAlert(isForceUpdate);
    }

    /**
     * Called from onCreateOptionsMenu, so the popup and its view are rebuilt each time the menu is
     * created. The width comes from an integer resource converted from dp to pixels, the height
     * wraps its content, and focusable is true. Every item closes the popup after it acts.
     */
    public final void setupOverflowMenu() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overflowView = inflater.inflate(R.layout.overflow_window_custom, null);


        popupWindow = new PopupWindow(overflowView, AppUtils2.dpToPx(getResources().getInteger(R.integer.bookstore_menu_size)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        overflowView.findViewById(R.id.overflowmenu_profile).setOnClickListener(view -> {
            openProfile(getActivity2());
            // The profile item also dismisses the overflow menu helper when one is set.
            if(getOverflowMenuHelper() != null) {
                getOverflowMenuHelper().dismiss();
            }
            popupWindow.dismiss();
        });
        overflowView.findViewById(R.id.overflowmenu_voucher).setOnClickListener(view -> {
            showVoucherDialog(null);
            popupWindow.dismiss();
        });

        overflowView.findViewById(R.id.overflowmenu_transaction).setOnClickListener(view -> {
            startActivity(new Intent(getActivity2(), TransactionActivity.class));
            popupWindow.dismiss();
        });
        overflowView.findViewById(R.id.overflowmenu_setting).setOnClickListener(view -> {
            startActivity(new Intent(getActivity2(), SettingActivity.class));
            popupWindow.dismiss();
        });
        overflowView.findViewById(R.id.overflowmenu_contact).setOnClickListener(view -> {
            startActivity(new Intent(getActivity2(), ContactUsActivity.class));
            popupWindow.dismiss();
        });
        overflowView.findViewById(R.id.overflowmenu_logout).setOnClickListener(view -> {
            // Login and logout invalidate the options menu so that it is created again, which
            // rebuilds the popup through setupOverflowMenu.
            openLogout();
            invalidateOptionsMenu();
            popupWindow.dismiss();
        });
        overflowView.findViewById(R.id.overflowmenu_login).setOnClickListener(view -> {
            showLoginDialog();
            invalidateOptionsMenu();
            popupWindow.dismiss();
        });
    }

    /**
     * Returns this activity; it is used inside anonymous callbacks and lambdas where a bare this
     * would mean the inner object.
     */
    public Activity getActivity2() {
        return HomeActivity.this;
    }

    /**
     * Passes isDeeplink under "isFromDeeplink" so the login dialog knows a deeplink led here.
     */
    public final void showLoginDialog() {
        Bundle args = new Bundle();
        args.putBoolean("isFromDeeplink",isDeeplink);
        AlertDialogManager.getInstance().showNeedLoginDialog(this, args);
    }

    public final void openLogout() {
        Intent intent = new Intent(HomeActivity.this, LogoutActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only when the intro state is 2, meaning the intro was skipped. It stores the force flag
     * so appUpdateCallback's failure path can reuse it, then shows dialog code 301 for a forced
     * update or 300 for an optional one.
     */
    public final void showUpdateAlert(boolean isForceUpdate) {
        int state = getIntroState();
        if (state == 2) {
            if (isForceUpdate) {
                Preferences.putBoolean("is_force_update", true);
                DebugLog.info("kobi", "show alert forced");
                showUpdateDialog(301);
            } else {
                Preferences.putBoolean("is_force_update", false);
                DebugLog.info("kobi", "show alert not forced");
                showUpdateDialog(300);
            }
        }
    }

    /**
     * Builds the dialog on GlobalApplication.getCurrentActivity(), which may be a different
     * activity from this one, while the isFinishing check below looks at this activity. Code 300
     * offers update or skip, 301 offers update or exit, and 303 shows a permission error with one
     * OK button. Any other code shows the layout without setting its texts or listeners.
     */
    public void showUpdateDialog(int label) {
        Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_home_update, false);
        TextView dialog_update_body = (TextView) dialog.findViewById(R.id.dialog_home_update_body);
        TextView dialog_update_title = (TextView) dialog.findViewById(R.id.dialog_home_update_title);
        Button dialog_update_positive = (Button) dialog.findViewById(R.id.dialog_home_update_positive);
        Button dialog_update_negative = (Button) dialog.findViewById(R.id.dialog_home_update_negative);
        dialog_update_title.setTextColor(Color.BLACK);
        dialog_update_body.setTextColor(Color.BLACK);
        if (label == 300) {
            DebugLog.info("HomeActivity", "OUTDATED_CLIENT");
            dialog_update_title.setText(getResources().getString(R.string.dialog_update_title));
            dialog_update_body.setText(getResources().getString(R.string.outdated_client));

            dialog_update_positive.setText(getResources().getString(R.string.btn_update));
            dialog_update_negative.setText(getResources().getString(R.string.btn_skip));
            dialog_update_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Update opens the Play Store and finishes this activity.
                    AppUtils2.openPlayStore(HomeActivity.this);
                    getActivity2().finish();
                }
            });
            dialog_update_negative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Skip only cancels the dialog and leaves the user on the home screen.
                    dialog.cancel();

                }
            });

        } else if (label == 301) {
            DebugLog.info("HomeActivity", "FORCE_UPDATE");
            dialog_update_title.setText(getResources().getString(R.string.dialog_update_title));
            dialog_update_body.setText(getResources().getString(R.string.force_update));
            dialog_update_positive.setText(getResources().getString(R.string.btn_update));
            dialog_update_negative.setText(getResources().getString(R.string.btn_exit));
            dialog_update_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppUtils2.openPlayStore(HomeActivity.this);
                    getActivity2().finish();

                }
            });
            dialog_update_negative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Exit cancels the dialog and finishes this activity, so a forced update
                    // cannot be skipped from this dialog.
                    dialog.cancel();
                    getActivity2().finish();
                }
            });
        } else if (label == 303) {

            // The permission error variant hides the title and the negative button, and its OK
            // button finishes this activity.
            dialog_update_title.setVisibility(View.GONE);
            dialog_update_negative.setVisibility(View.GONE);
            dialog_update_body.setText(getResources().getString(R.string.permission_error));
            dialog_update_positive.setText(getResources().getString(R.string.okay));
            dialog_update_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity2().finish();
                }
            });
        }
        // if activity not finish (ex: swipe out), show dialog
        if (!isFinishing()) {
            dialog.show();
        } else {
            DebugLog.error("HomeActivity", "isFinishing()");
        }

    }

    public final void showOverflowMenu(boolean isLoggedIn) {

        // The popup is anchored to the decor view at top-end, offset 16 dp and 46 dp. Item
        // visibility is set after showing, and the visible popup picks up those changes.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.END, AppUtils2.dpToPx(16), AppUtils2.dpToPx(46));

        //we need to hide those buttons when the user is not logged in.

        overflowView.findViewById(R.id.overflowmenu_setting).setVisibility(View.VISIBLE);
        // Profile, voucher, logout and transaction show only when the user is logged in, and login
        // shows only when logged out. Settings is always visible, and the contact item is left
        // unchanged.
        overflowView.findViewById(R.id.overflowmenu_profile).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        overflowView.findViewById(R.id.overflowmenu_voucher).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        overflowView.findViewById(R.id.overflowmenu_logout).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        overflowView.findViewById(R.id.overflowmenu_transaction).setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        overflowView.findViewById(R.id.overflowmenu_login).setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    }




    /**
     * Returns only 0 or 2: 2 when the "intro_skip" preference is true and 0 otherwise. Callers
     * test for != 0 or == 2, which mean the same thing here.
     */
    public final int getIntroState() {
        if (!Preferences.getBoolean("intro_skip")) {
            return 0;
        } else {
            return 2;
        }
    }


    public OverflowMenuHelper getOverflowMenuHelper() {
        return overflowMenuHelper;
    }

    /**
     * Stores the view so that a granted permission can start its download later.
     */
    @Override
    public void notifyChanged(KioskItemView kioskItemView) {
        pendingPermissionCallback = kioskItemView;
    }

    /**
     * Routes an ACTION_VIEW intent by the segments of its encoded path, not by the URI authority.
     * For example, "/x/screen_magazine/55/abc" splits into "", "x", "screen_magazine", "55" and
     * "abc", which gives host "screen_magazine", campaignId "55" and sourceId "abc". The branches
     * are tried in order, and only the first match acts.
     */
    public final void handleDeeplink() {

        // Reads getIntent(), so onNewIntent must call setIntent before calling this method.
        Intent intent = getIntent();

        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {

            String url = data.getEncodedPath();
            if (url != null) {
                DebugLog.info("kobi", "get url: " + url);

                String[] splitter = url.split("/");
                isDeeplink = true;

                String host = "";

                // The leading slash yields an empty first segment, so the route name sits at index
                // 2. A path with fewer than three segments leaves host empty, and no branch
                // matches an empty host.
                if (splitter.length > 2) {
                    host = splitter[2];
                }

                if (splitter.length > 3) {
                    DebugLog.info("kobi", "get url campaign id: " + splitter[3]);
                    campaignId = splitter[3];
                }

                if (splitter.length > 4) {
                    DebugLog.info("kobi", "get url source id: " + splitter[4]);
                    sourceId = splitter[4];
                }

                // On a first-install build, logs SCREEN_KIOSK_HOME with the deeplink data and
                // starts SplashActivity for result 1001. Routing below still runs in the same
                // call.
                if (isFirstInstall(this)) {

                    Map<String, String> params = new HashMap<>();
                    params.put("deeplink", (isDeeplink ? "true" : "false"));
                    if (campaignId != null && !campaignId.equals("")) {
                        params.put("campaign_id", campaignId);
                    }
                    if (sourceId != null && !sourceId.equals("")) {
                        params.put("source_id", sourceId);
                    }
                    Analytics.logEvent("SCREEN_KIOSK_HOME", params);
                    Intent intentSplash = new Intent(this, SplashActivity.class);
                    startActivityForResult(intentSplash, 1001);
                }

                // Logged-out users who ask for a login-gated route get the login dialog instead.
                // Because this branch comes first, the logged-in branches below only see logged-in
                // users for those routes.
                if (!SessionStore.isLoggedIn() && (host.equals("screen_login") ||
                        host.equals("screen_read") ||
                        host.equals("screen_profile") ||
                        host.equals("screen_mylibrary") ||
                        host.equals("voucher"))) {

                    showLoginDialog();

                } else if (SessionStore.isLoggedIn() && host.equals("screen_read")) {

                    // The provider may still be null when the intro was not skipped, so it is
                    // created here on demand.
                    if (publicationListProvider == null) {
                        publicationListProvider = new PublicationListProvider(this);
                    }
                    // The last-read publication is cast to PublicationModel; a null result shows
                    // the no-last-read dialog instead.
                    PublicationModel lastReadPub = (PublicationModel) publicationListProvider.getLastReadPublication();
                    if (lastReadPub == null) {

                        AlertDialogManager.getInstance().showNoLastReadDialog(getActivity2());
                    } else {

                        // The first category decides the reader, so the list must hold at least
                        // one entry. Category id 4 goes to the DRM reader with the user id and
                        // zalvivio id, any other id to ReaderLauncher.
                        if (((Categories) lastReadPub.getCategories().get(0)).getId() != 4L) {
                            ReaderLauncher.open(this,lastReadPub);
                        } else {
                            // If the DRM reader instance is null, nothing opens and no message is
                            // shown.
                            MocoDRMReaderApp mocoDRMReaderApp = MocoDRMReaderApp.Companion.getInstance();
                            if(mocoDRMReaderApp != null) {
                                mocoDRMReaderApp.openBook(String.valueOf(SessionStore.getUserId()), lastReadPub.getZalvivioId());
                            }
                        }

                    }

                } else if (SessionStore.isLoggedIn() && host.equals("screen_profile")) {

                    // Opens the profile as a VIEW intent with the "screen_profile" flag set.
                    Intent toProfile = new Intent(this, ProfileActivity.class);
                    toProfile.setAction(Intent.ACTION_VIEW);
                    toProfile.putExtra("screen_profile", true);
                    startActivity(toProfile);

                } else if (host.equals("screen_view_more")) {

                    // Category links are read from the end.
                    // "/x/screen_view_more/category/Sports/7/12" splits into seven parts: name
                    // "Sports", category id 7, group id 12. An id segment that does not parse as
                    // a long is left out, with any id after it.
                    String[] viewMoreType = data.getEncodedPath().split("/");

                    // Needs at least four segments so that index 3, the view type, exists. Shorter
                    // links launch nothing.
                    if (viewMoreType.length > 3) {
                        Intent intentObj = new Intent(this, PublicationGridListActivity.class);

                        String fragmentType = viewMoreType[3];

                        // The fixed groups promo, recommended, newspaper and magazine map to group
                        // ids 0 to 3. An unknown type still launches the grid screen, with only
                        // the deeplink extra set.
                        if (fragmentType.equals("promo")) {
                            intentObj.putExtra("selected_pub_group_name", "promo");
                            intentObj.putExtra("selected_pub_group_id", Long.valueOf(0L));

                        } else if (fragmentType.equals("recommended")) {
                            intentObj.putExtra("selected_pub_group_name", "recommended");
                            intentObj.putExtra("selected_pub_group_id", Long.valueOf(1L));

                        } else if (fragmentType.equals("newspaper")) {
                            intentObj.putExtra("selected_pub_group_name", "newspaper");
                            intentObj.putExtra("selected_pub_group_id", Long.valueOf(2L));

                        } else if (fragmentType.equals("magazine")) {
                            intentObj.putExtra("selected_pub_group_name", "magazine");
                            intentObj.putExtra("selected_pub_group_id", Long.valueOf(3L));

                        } else if (fragmentType.equals("category")) {
                            // With exactly four segments, as in "/x/screen_view_more/category",
                            // the name reads "x" and parsing "screen_view_more" throws, so neither
                            // id is set.
                            if (viewMoreType.length > 3) {
                                intentObj.putExtra("selected_pub_group_name", viewMoreType[viewMoreType.length - 3]);
                            }
                            try {
                                if (viewMoreType.length > 2) {
                                    intentObj.putExtra("selected_pub_category_id", Long.valueOf(Long.parseLong(viewMoreType[viewMoreType.length - 2])));
                                }
                                if (viewMoreType.length > 1) {
                                    intentObj.putExtra("selected_pub_group_id", Long.valueOf(Long.parseLong(viewMoreType[viewMoreType.length - 1])));
                                }
                            } catch (NumberFormatException e) {
                                // a malformed category or group id is ignored
                            }
                        }
                        intentObj.putExtra("deeplink", isDeeplink);
                        startActivity(intentObj);
                    }

                } else if ((host.equals("screen_magazine") ||
                        host.equals("screen_newspaper")) && splitter.length > 3) {

                    Intent intentObj = new Intent(this, DetailPublication2Activity.class);
                    intentObj.setAction(Intent.ACTION_VIEW);
                    intentObj.setData(getIntent().getData());
                    int addFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

                    intentObj.addFlags(addFlag);

                    startActivity(intentObj);

                } else if (host.equals("screen_magazine") || host.equals("screen_newspaper") ||
                        (host.equals("screen_collection") && splitter.length > 3)) {

                    // magazine or newspaper links without an id open the collection list too
                    Intent intentObj = new Intent(this, CollectionListActivity.class);
                    // The whole URI goes along as the data, so the collection screen parses it
                    // itself.
                    intentObj.setAction(Intent.ACTION_VIEW);
                    intentObj.setData(getIntent().getData());
                    int addFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                    intentObj.addFlags(addFlag);
                    startActivity(intentObj);

                } else if (SessionStore.isLoggedIn() && host.equals("screen_mylibrary")) {
                    Intent intentObj = new Intent(this, MyLibraryActivity.class);
                    intentObj.setData(getIntent().getData());
                    intentObj.setAction(Intent.ACTION_VIEW);
                    int addFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                    intentObj.setFlags(addFlag);
                    startActivity(intentObj);
                } else if (host.equals("screen_book")) {

                    // The book id must be at index 3 and parse as an int.
                    if (splitter.length >= 4) {
                        try {
                            int bookId = Integer.parseInt(splitter[3]);
                            Intent intentObj = new Intent(this, BookDetailActivity.class);
                            intentObj.putExtra("book_id", bookId);
                            startActivity(intentObj);
                        } catch (Exception e) {
                            // a malformed book id is ignored
                        }
                    }
                } else if (SessionStore.isLoggedIn() && host.equals("voucher")) {

                    // Reads the "voucherCode" query parameter; a link without it does nothing.
                    // Logged-out users were already sent to the login dialog above.
                    String voucherCode = data.getQueryParameter("voucherCode");
                    if(voucherCode != null) {
                        // IF THE USER IS ALREADY LOGGED IN, WE DON'T ASK PASSWORD
                        showVoucherDialog(voucherCode);
                    }

                } else if(host.equals("screen_about")) {
                    startActivity(new Intent(this,AboutActivity.class));
                } else if(host.equals("screen_setting")) {
                    startActivity(new Intent(this,SettingActivity.class));
                }
            }
        }
    }

    /**
     * Always launches through this activity's activityResultLauncher, whatever activity is passed
     * in, so the profile result returns here. Logged-out users get the login dialog with no
     * arguments.
     */
    public void openProfile(Activity activity) {

        if (SessionStore.isLoggedIn()) {
            Intent intent = new Intent(activity, ProfileActivity.class);
            activityResultLauncher.launch(intent);
        } else {
            AlertDialogManager.getInstance().showNeedLoginDialog(activity, null);
        }
    }

    /**
     * Static accessor returning the raw Callback type for the update check.
     */
    public static Callback getAppUpdateCallback(HomeActivity homeActivity) {
        return homeActivity.appUpdateCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null to super means the fragment manager does not restore fragments from saved
        // state. The home fragment is rebuilt below, while savedInstanceState is still read for
        // CATEGORY and for skipping deeplink handling.
        super.onCreate(null);

        AppUtils2.setupStatusBar(this);
        // Registered with the activity stack here and removed again in onDestroy.
        ActivityStack.getInstance().add(getClass());
        setContentView(R.layout.activity_home);
        // bind this activity with butterKnife
        butterKnifeUnbinder = ButterKnife.bind(this);
        // The listener callbacks are empty; the device status result is handled by
        // provisionCallback.
        new ProvisionTask(this, new ProvisionListener() {
            @Override
            public void onFault(String faultMessage) {
            }

            @Override
            public void onNotification(String notificationMessage) {
            }
        }, provisionCallback).execute();
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        // The fold helper watches the fragment_home container using a handler on the main looper;
        // onStart and onStop start and stop it.
        foldingManager = new FoldingLayoutHelper(this, mainThreadHandler, null, findViewById(R.id.fragment_home));
        foldingManager.setKeyboardListener(new FoldingLayoutHelper.KeyboardListener() {

            @Override
            public void onOpenRectChanged(Rect openRect) {
                // Fold changes only set the analytics screen name: "flex_mode_main" when the open
                // area changes, and "unfolded" or null for hinge-less mode.
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onHingeLessModeChanged(boolean isHingeLessMode) {
                if (isHingeLessMode) {
                    Analytics.setScreenName("unfolded");
                } else {
                    Analytics.setScreenName(null);
                }
            }
        });

        // every fold state currently keeps the screen in portrait
        foldingManager.setOpenModeListener(isOpenMode -> {
            if (isOpenMode) {
                if (AppUtils2.isSmallScreen(HomeActivity.this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        // Resets full search each time the home screen is created; onResume does the same.
        SearchResultsActivity.setFullSearch(false);
        loginController = new LoginController(this);

        // A non-zero state means the intro was skipped, so the catalogue, downloads and home
        // fragment can be set up.
        if (getIntroState() != 0) {
            AppUtils2.loadSubscriptions();
            // initialize publication download controller
            if (publicationDownloadController == null) {
                publicationDownloadController = new PublicationDownloadController(this, true);
                // The download queue is started only when the controller is first created, while
                // startQueue runs on every such onCreate.
                publicationDownloadController.getDownloadQueue().start();
            }
            publicationDownloadController.startQueue();
            if (publicationListProvider == null) {
                publicationListProvider = new PublicationListProvider(this);
            }

            screenOrientation = getResources().getConfiguration().orientation;


            FragmentManager fm = getFragmentManager();

            // Looks for a home fragment already attached under its tag, which is usually absent
            // because super.onCreate received null.
            Fragment homeFragment = fm.findFragmentByTag("HOME_PORTRAIT_TAG");

            FragmentTransaction transaction = fm.beginTransaction();

            // Without an attached fragment, reuse the one kept by this activity or create a new one
            if (homeFragment == null) {
                homeFragment = homePortraitFragment;
                if (homeFragment == null) {
                    homeFragment = new HomePortraitFragment();
                    homePortraitFragment = homeFragment;
                    // A new fragment receives the saved CATEGORY as its argument; a kept fragment
                    // has CATEGORY updated in its existing arguments instead.
                    if (savedInstanceState != null) {
                        Bundle args = new Bundle();
                        args.putString("CATEGORY", savedInstanceState.getString("CATEGORY"));
                        homeFragment.setArguments(args);
                    }
                } else if (savedInstanceState != null) {
                    homeFragment.getArguments().putString("CATEGORY", savedInstanceState.getString("CATEGORY"));
                }
            }

            // Removes any old showcase overlay before adding a new one, so the overlay never
            // stacks.
            Fragment loginShowCase = fm.findFragmentByTag("LOGIN_SHOW_CASE_TAG");
            if (loginShowCase != null) {
                transaction.remove(loginShowCase);
            }
            transaction.replace(R.id.fragment_home, homeFragment, "HOME_PORTRAIT_TAG");


            // The showcase is added on top of the home fragment only for logged-out users while
            // the "FALSE" preference is not set.
            if (!SessionStore.isLoggedIn() && !Preferences.getBoolean("FALSE")) {

                transaction.add(R.id.fragment_home,new LoginShowcaseFragment(), "LOGIN_SHOW_CASE_TAG");
            }
            transaction.commit();
        } else {
            // openServiceIntro finishes this activity, but onCreate keeps running: the package
            // request and deeplink handling below still happen.
            openServiceIntro();
        }

        // Assigned before the package request because packageCallback reads this static field when
        // it answers.
        packageService = new PackageService(this);

        ProductService productService = new ProductService(this);
        productService.getPackages(1, 10, packageCallback);


        // Deeplinks are handled only on a fresh creation, so recreating the activity does not
        // route the same intent twice.
        if (savedInstanceState == null) {
            handleDeeplink();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions, menu);
        // Rebuilds the overflow popup every time the menu is created, including after
        // invalidateOptionsMenu.
        setupOverflowMenu();
        notifyMenuItem = menu.findItem(R.id.action_notify);

        moreMenuItem = menu.findItem(R.id.action_more);

        if (notifyMenuItem != null) {
            // Opening the inbox clears the new-message flag first. Returning false lets the
            // framework continue its normal item handling, whereas the more item returns true to
            // consume the click.
            notifyMenuItem.setOnMenuItemClickListener(item -> {
                if (SessionStore.isLoggedIn()) {
                    Preferences.putBoolean("notification_preference_is_new_message", false);
                    Intent intent = new Intent(getActivity2(), InboxActivity.class);
                    getActivity2().startActivity(intent);
                } else {
                    AlertDialogManager.getInstance().showNeedLoginDialog(getActivity2(), null);
                }
                return false;
            });
            notifyMenuItem.setVisible(true);
        }

        if (moreMenuItem != null) {
            moreMenuItem.setOnMenuItemClickListener(item -> {
                // Login state is read at click time, so the popup items always match the current
                // session.
                showOverflowMenu(SessionStore.isLoggedIn());
                return true;
            });
            moreMenuItem.setVisible(true);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Downloads are resumed on both controllers while the activity is destroyed; the static
        // controller outlives this instance.
        ActivityStack.getInstance().remove(getClass());
        if (publicationDownloadController != null) {
            publicationDownloadController.resumeDownload();
        }
        if (loginController != null) {
            loginController.getDownloadController().resumeDownload();
        }

        super.onDestroy();
    }

    /**
     * An EventBus handler, found by its onEvent name, that is active only between registration in
     * onResume and unregistration in onPause. It saves the subscriptions and posts
     * PriceUpdateEvent so that prices can refresh.
     */
    public void onEvent(UserSubscriptionDataModel userSubscriptionDataModel) {
        AppUtils2.saveSubscriptionsAsync(userSubscriptionDataModel.getSubscriptions());
        EventBus.getDefault().post(new PriceUpdateEvent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come before handleDeeplink, which reads getIntent(); the notification
        // extras in onResume then also come from the new intent.
        setIntent(intent);
        super.onNewIntent(intent);
        handleDeeplink();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so events are only received
        // while the activity is in the foreground.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        GlobalApplication.cancelRunningTasks();

        if (overflowMenuHelper != null) {
            overflowMenuHelper.dismiss();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes onCreateOptionsMenu has already assigned both items.
        notifyMenuItem.setVisible(true);
        moreMenuItem.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Handles only request 900001 with at least one result; an empty result array leaves the
     * pending view in place. The first denied permission shows the storage rationale and stops the
     * loop. For example, results [GRANTED, DENIED] show the rationale at index 1 and keep the
     * pending view.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 900001 && grantResults.length > 0) {
            boolean requestFailed = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils2.showPermissionRationale(this, 900001, Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.ask_for_permission_explanation);
                    requestFailed = true;
                    break;
                }
            }

            if (!requestFailed) {
                // Only when every permission was granted does the pending view start its download,
                // and it is then cleared so it runs once.
                if (pendingPermissionCallback != null) {
                    pendingPermissionCallback.startDownload();
                    pendingPermissionCallback = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SearchResultsActivity.setFullSearch(false);
        DebugLog.info("HomeActivity", "onResume");
        // Points the shared download controller at the instance now in the foreground.
        if (publicationDownloadController != null) {
            publicationDownloadController.setActivity(this);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A sticky download trigger left on the bus is removed without being acted on.
        DownloadTriggerEvent triggerEvent = EventBus.getDefault().getStickyEvent(DownloadTriggerEvent.class);
        if (triggerEvent != null) {
            EventBus.getDefault().removeStickyEvent(triggerEvent);
        }
        // The try absorbs failures such as the menu items still being null before the menu exists.
        try {
            ImageView imageView = (ImageView) findViewById(android.R.id.home);
            imageView.setOnClickListener(null);
            notifyMenuItem.setVisible(true);
            moreMenuItem.setVisible(true);
        } catch (Exception e) {
        }

        // The subscription status is checked on every resume.
        SubscriptionStatusChecker subscriptionStatusChecker = new SubscriptionStatusChecker(this);
        subscriptionStatusChecker.checkSubscription(false);

        Map<String, String> params = new HashMap<>();
        params.put("deeplink", (isDeeplink ? "true" : "false"));
        if (campaignId != null && !campaignId.equals("")) {
            params.put("campaign_id", campaignId);
        }
        if (sourceId != null && !sourceId.equals("")) {
            params.put("source_id", sourceId);
        }
        // SCREEN_KIOSK_HOME is logged on every resume, with the latest deeplink campaign and
        // source ids when they are present.
        Analytics.logEvent("SCREEN_KIOSK_HOME", params);

        // The product id is read before the flags are reset below, so a notification's product
        // still opens once.
        int productId = getIntent().getIntExtra("EXTRA_PRODUCT_ID", -1);
        if (getIntent().getBooleanExtra("OPEN_FROM_NOTIFICATION", false)) {
            String notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
            Map<String, String> paramAnalyticsWrapper = new HashMap<>();
            Map<String, String> paramAnalytics = new HashMap<>();
            if (productId != -1) {
                paramAnalytics.put("product_id", String.valueOf(productId));
            }
            // A missing notification id becomes the text "null", because String.valueOf turns a
            // null reference into that word.
            paramAnalytics.put("notification_id", String.valueOf(notificationId));
            paramAnalytics.put("type", getIntent().getStringExtra("NOTIFICATION_TYPE"));
            Gson jparser = new Gson();
            String value = jparser.toJson(paramAnalytics);
            paramAnalyticsWrapper.put("notification_detail", value);
            Analytics.logEvent("NOTIFICATION_OPEN", paramAnalyticsWrapper);
        }
        // The flag is cleared so later resumes do not log the notification open again.
        getIntent().putExtra("OPEN_FROM_NOTIFICATION", false);
        // check by product id
        if (productId != -1) {
            // The id is reset to -1 before the detail opens, so the publication opens only once
            // per intent.
            getIntent().putExtra("EXTRA_PRODUCT_ID", -1);
            DetailPublication2Activity.openPublicationById(this, productId);
        }

        // go to book detail
        if (getIntent().getBooleanExtra("OPEN_BOOK_DETAIL", false)) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("book_id",
                    getIntent().getIntExtra("NOTIF_BOOK_ID", 0));
            getIntent().putExtra("OPEN_BOOK_DETAIL", false);
            startActivity(intent);
        }
        // go to transaction failed detail
        else if (getIntent().getBooleanExtra("OPEN_TRANSACTION_FAILED_DETAIL", false)) {
            Intent intent = new Intent(this, TransactionActivity.class);
            intent.putExtra("OPEN_TRANSACTION_FAILED_DETAIL", true);
            intent.putExtra("NOTIF_TRANSACTION_ID",
                    getIntent().getStringExtra("NOTIF_TRANSACTION_ID"));
            getIntent().putExtra("OPEN_TRANSACTION_FAILED_DETAIL", false);
            startActivity(intent);
        }
        // open all newspapers
        else if (getIntent().getBooleanExtra("OPEN_ALL_NEWSPAPER", false)) {
            Intent intent = new Intent(this, CollectionListActivity.class);
            intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_newspaper));
            intent.putExtra("SELECTED_COLLECTION_ID", 2);
            intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_NEWSPAPER");
            getIntent().putExtra("OPEN_ALL_NEWSPAPER", false);
            startActivity(intent);
            // EXIT_APP_AFTER_NOTIF_OPEN defaults to true, so the home screen finishes after
            // opening the newspaper list unless the extra is explicitly false.
            if (getIntent().getBooleanExtra(AnalyticsConstants.EXIT_APP_AFTER_NOTIF_OPEN, true)) {
                finish();
            }
        }
        // open all magazines
        else if (getIntent().getBooleanExtra("OPEN_ALL_MAGAZINE", false)) {
            Intent intent = new Intent(this, CollectionListActivity.class);
            intent.putExtra("SELECTED_COLLECTION_NAME", getString(R.string.title_magazine));
            intent.putExtra("SELECTED_COLLECTION_ID", 3);
            intent.putExtra("SELECTED_COLLECTION_TYPE", "GROUP_MAGAZINE");
            getIntent().putExtra("OPEN_ALL_MAGAZINE", false);
            startActivity(intent);
            if (getIntent().getBooleanExtra(AnalyticsConstants.EXIT_APP_AFTER_NOTIF_OPEN, true)) {
                finish();
            }
        } else if (getIntent().getBooleanExtra("OPEN_INBOX", false)) {
            // The inbox flag is cleared even when the user is logged out, in which case nothing
            // opens.
            getIntent().putExtra("OPEN_INBOX", false);
            if (SessionStore.isLoggedIn()) {
                Preferences.putBoolean("notification_preference_is_new_message", false);
                Intent intent = new Intent(getActivity2(), InboxActivity.class);
                startActivity(intent);
            }
        }
        // Asks for the first page of ten inbox messages, and only for logged-in users.
        InboxRequest inboxRequest = new InboxRequest();
        inboxRequest.setPage(1);
        inboxRequest.setCount(10);
        if (SessionStore.isLoggedIn()) {
            inboxService.getInbox(inboxRequest, new Callback<InboxResponse>() {
                @Override
                public void success(InboxResponse inboxResponse, Response response) {
                    // The inbox counts as unread when any returned message id is missing from the
                    // read-id set cached as JSON under "inboxactivitytag". For example, cached ids
                    // ["a","b"] with messages a and c mark c as unread and show the dot. Without a
                    // cache, any message counts as unread; a cache that parses to null counts
                    // every message as read.
                    if (inboxResponse.getData().size() > 0) {
                        boolean hasUnread = false;

                        String messages = Preferences.getString("inboxactivitytag");

                        if (messages != null) {
                            // Parsing readID inbox message from cache
                            Type type = new TypeToken<HashSet<String>>() {
                            }.getType();
                            HashSet<String> readMessageID = (HashSet<String>) new Gson().fromJson(messages, type);
                            for (InboxResponse.InboxMessage msg : inboxResponse.getData()) {
                                if (readMessageID == null || readMessageID.contains(msg.getId())) {
                                } else {
                                    hasUnread = true;
                                    break;
                                }
                            }
                        } else {
                            if (inboxResponse.getData().size() != 0)
                                hasUnread = true;
                        }
                        // The menu item may not exist yet when the response arrives, so the icon
                        // is set only when it does. An empty response leaves the icon as it was.
                        if (getNotifyMenuItem(HomeActivity.this) != null) {
                            getNotifyMenuItem(HomeActivity.this).setIcon(hasUnread ? R.drawable.ic_notification_blue_with_dot : R.drawable.ic_notification_blue);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                }
            });
        }
        // The review dialog is shown only when AppUtils2 asks for it and no earlier one is still
        // on screen.
        if (AppUtils2.shouldShowReviewRequest()) {
            if (updateDialog == null || !updateDialog.isShowing()) {
                updateDialog = AppUtils2.showReviewDialog(this);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fold tracking runs only between onStart and onStop.
        foldingManager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        foldingManager.stop();
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_LOW clears the Picasso image cache; other levels just reach the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_LOW) {
            MemoryTrimHelper.clearCache(Picasso.get());
        }
    }

    /**
     * Errors posted on the bus are only logged here.
     */
    public void onEvent(GeneralErrorModel model) {
        DebugLog.warn("HomeActivity", "GeneralError: " + model.message);
    }

    public final void openServiceIntro() {

        Intent intentObj = new Intent(this, ServiceIntroActivity.class);
        // CLEAR_TOP removes activities above an existing intro instance. This activity then
        // finishes itself, though callers keep running after the call.
        int addFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intentObj.setFlags(addFlag);
        startActivity(intentObj);
        finish();
    }

    /**
     * Reuses one dialog and sets the code every time, so a null from the overflow menu clears any
     * code left by an earlier deeplink.
     */
    public final void showVoucherDialog(String voucher) {
        if(voucherDialog == null) {
            voucherDialog = new VoucherDialog(this, null);
        }
        voucherDialog.setVoucherCode(voucher);
        voucherDialog.setCancelable(true);
        voucherDialog.setCanceledOnTouchOutside(true);
        voucherDialog.show();
    }

    /**
     * Overlay shown to logged-out users on the home screen. When its view is created, it asks for
     * acceptance of the terms if they were not accepted yet; accepting, or an earlier acceptance,
     * removes the fragment from the activity.
     */
    public static class LoginShowcaseFragment extends Fragment {
        public Unbinder unbinder;

        /**
         * Static helper so that the ClickableSpan can reach the fragment's instance method.
         */
        public static void showPrivacyPolicy(LoginShowcaseFragment fragment) {
            fragment.openPrivacyPolicy();
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Retain this fragment across configuration changes.
            setRetainInstance(true);
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View view = inflater.inflate(R.layout.fragment_login_showcase, container, false);

            // Bind this fragment with butterKnife
            unbinder = ButterKnife.bind(this, view);

            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Binding happens in onCreateView, so unbinder stays null if no view was ever created.
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Bundle args = new Bundle();
            // This argument bundle is built but not passed to anything here.
            args.putBoolean("do_not_dim", true);
            if(!Preferences.getBoolean("has_accept_toc")) {
                // The dialog is built on the application's current activity rather than on
                // getActivity().
                final Dialog dialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_toc, false);

                Button b = (Button) dialog.findViewById(R.id.toc_accept_button);
                String hyperlink = getResources().getString(R.string.privacy);
                String link = getResources().getString(R.string.new_privacy_policy_2, hyperlink);

                SpannableStringBuilder spanText = new SpannableStringBuilder(link);

                ClickableSpan clickableLinkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showPrivacyPolicy(LoginShowcaseFragment.this);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue_primary));
                        ds.setUnderlineText(false);
                    }
                };

                // The link text must appear inside the formatted text; otherwise indexOf returns
                // -1 and setSpan throws. For example, with text "See the privacy policy" and link
                // text "privacy", the span covers offsets 8 to 15, and only the first occurrence
                // is linked.
                spanText.setSpan(clickableLinkSpan, link.indexOf(hyperlink), link.indexOf(hyperlink) + hyperlink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tnc = (TextView) dialog.findViewById(R.id.toc_link);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                tnc.setMovementMethod(LinkMovementMethod.getInstance());
                tnc.setText(spanText);
                b.setText("Setuju");
                b.setTypeface(null, Typeface.BOLD);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Storing the acceptance means later views of this fragment dismiss
                        // themselves at once.
                        Preferences.putBoolean("has_accept_toc", true);
                        dialog.dismiss();
                        dismissSelf();
                    }
                });
                dialog.show();
            } else {
                dismissSelf();
            }
        }

        public final void dismissSelf() {
            // Removes this fragment through the host activity's fragment manager and commits right
            // away.
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
        }

        public final void openPrivacyPolicy(){
            // Opens the privacy policy web view, passing only the page title as an extra.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("x-title", "Kebijakan Privasi");
            startActivity(intent);
        }


    }
}
