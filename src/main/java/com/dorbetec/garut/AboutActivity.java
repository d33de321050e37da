/*
 * Shows an about screen for the app. The activity builds a plain FrameLayout with a fixed id, adds
 * AboutFragment to it on first creation, and records whether it was opened from a VIEW intent with
 * a data path; onResume reports that flag in a screen event. The fragment fills its layout and
 * starts two separate network requests: one supplies the latest version name shown in the text,
 * and the other returns a build number that decides whether the update button appears. The
 * installed version name comes from the package manager. The update button logs an event and opens
 * the app's store listing, and each of the three document buttons opens WebViewActivity with a
 * title extra.
 */
package com.dorbetec.garut;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorbetec.garut.model.response.AppUpdateResponse;
import com.dorbetec.garut.model.response.LatestAppVerResponse;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUpdateClient;
import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.DebugLog;
import unnamed.PreferenceStore;
import unnamed.RestProxy;

public class AboutActivity extends Activity {

    /**
     * Set only in onCreate on a fresh start. A recreated activity skips that block, so the new
     * instance keeps false. onResume reads this value.
     */
    public boolean isDeepLink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);

        FrameLayout fragmentContainer = new FrameLayout(this);
        // The fragment transaction below adds into id 5002, so the container must carry this id
        // before the add is committed.
        fragmentContainer.setId(5002);
        setContentView(fragmentContainer, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        AppUtils2.setEdgeToEdgeLight(this);
        AppUtils2.setupActionBar(this, "SubMenu", getResources().getString(R.string.setting_about_text));

        // Runs on first creation only. After a recreate, the fragment manager restores the
        // existing fragment, and adding again would put a second AboutFragment in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new AboutFragment();
            getFragmentManager().beginTransaction()
                    .add(5002, fragment, AboutFragment.TAG)
                    .commit();
        }

        // A VIEW intent whose data URI has a non-null last path segment sets the flag. Any other
        // action, a null URI, or a URI with no path segments leaves it false.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri uri = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && uri != null && uri.getLastPathSegment() != null) {
                this.isDeepLink = true;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the call still falls through to super, whose result
        // is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        Map<String, String> params = new HashMap<>();
        // Logged on every resume, so coming back from the store or a WebViewActivity page logs the
        // screen again.
        params.put("deeplink", this.isDeepLink ? "true" : "false");
        Analytics.logEvent("SCREEN_ABOUT", params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied each time the window regains focus.
        if (hasFocus) {
            AppUtils2.setImmersiveMode(this);
        }
    }

    /**
     * Holds view references and version strings. setRetainInstance keeps this object when the
     * activity is recreated, so a latestVersionName that is already set lets onCreateView redraw
     * it without another request.
     */
    public static class AboutFragment extends Fragment {
        public static final String TAG = "about_tag";
        public TextView currentVersionView;
        public TextView latestVersionView;
        public Button updateButton;
        public Button openSourceButton;
        public TextView descriptionView;
        /**
         * Starts from the stored preference value. It is overwritten by the build number from
         * getLatestAppVersion2 when that request returns status 200.
         */
        public int installedVersionCode = PreferenceStore.getInt2("installed_version_code");

        public Button tocButton;
        public Button privacyButton;
        public String latestVersionName, currentVersionName;
        /**
         * Set in onAttach. It is used for the package lookups and as the context for the
         * WebViewActivity intents.
         */
        public Activity activity;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A retained instance keeps fields such as latestVersionName across activity
            // recreation, while its views are inflated again in onCreateView.
            this.setRetainInstance(true);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_about_v2, container, false);
            descriptionView = (TextView) rootView.findViewById(R.id.about_description);
            currentVersionView = (TextView) rootView.findViewById(R.id.currentVersion);
            latestVersionView = (TextView) rootView.findViewById(R.id.latestVersion);
            updateButton = (Button) rootView.findViewById(R.id.about_update);
            openSourceButton = (Button) rootView.findViewById(R.id.about_opensource_button);
            tocButton = (Button) rootView.findViewById(R.id.about_toc_button);
            privacyButton = (Button) rootView.findViewById(R.id.about_privacy_button);

            // Lets links inside the description text respond to taps.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

            AppUpdateClient updateClient = new AppUpdateClient(getActivity());
            // Only an instance with no latest version name yet asks the server. A retained
            // instance with the name already set shows it directly.
            if (latestVersionName == null) {
                updateClient.getAppUpdate(new Callback<AppUpdateResponse>() {
                    @Override
                    public void success(AppUpdateResponse appUpdateResponse, Response response) {
                        showLatestVersion(appUpdateResponse.getData().getAppUpdate().getAppVersion());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network error, the empty string makes showLatestVersion fall back
                        // to the stored version name. Other errors leave the latest-version text
                        // as inflated.
                        if (error.isNetworkError()) {
                            showLatestVersion("");
                        }
                    }
                });
            } else {
                showLatestVersion(latestVersionName);
            }

            try {
                // The text is built as label, space, version name.
                String versionTemplate = GlobalApplication.getResources2().getString(R.string.about_current_version);
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentVersionName = pInfo.versionName;
                currentVersionView.setText(versionTemplate + " " + currentVersionName);
            } catch (PackageManager.NameNotFoundException e) {
                DebugLog.error(getClass().getSimpleName(), e.getMessage());
            }

            // Runs alongside the update request above and neither waits for the other, so the
            // button may change before or after the latest-version text does.
            RestProxy.getInstance(GlobalApplication.getApplication()).getLatestAppVersion2(new Callback<LatestAppVerResponse>() {
                @Override
                public void success(LatestAppVerResponse latestAppVerResponse, Response response) {
                    // A non-200 response changes nothing, so the button keeps its inflated
                    // visibility.
                    if (response.getStatus() == 200) {
                        installedVersionCode = latestAppVerResponse.getBuild();

                        // 83 is compared against the build reported by the server
                        if (83 < installedVersionCode) {
                            // A build above 83 shows the button and exactly 83 hides it. A lower
                            // build leaves visibility unchanged; for example, build 84 shows it
                            // and build 82 leaves it as it was.
                            updateButton.setVisibility(View.VISIBLE);
                        } else if (83 == installedVersionCode) {
                            updateButton.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Any failure of this request hides the button.
                    updateButton.setVisibility(View.GONE);
                }
            });

            updateButton.setOnClickListener(view -> onUpdateClick());
            openSourceButton.setOnClickListener(view -> openOpenSourceLicenses());
            tocButton.setOnClickListener(view -> openTermsAndConditions());
            privacyButton.setOnClickListener(view -> openPrivacyPolicy());

            return rootView;
        }

        public final void onUpdateClick() {
            openPlayStore();
        }

        /**
         * Logs the current and latest version names, either of which may still be null. It then
         * tries the market scheme and, if no activity handles that, the web listing for the same
         * package name.
         */
        public final void openPlayStore() {
            String packageName = activity.getPackageName();
            Map<String, String> params = new HashMap<>();
            params.put("current_version", currentVersionName);
            params.put("latest_version_available", latestVersionName);
            Analytics.logEvent("SCREEN_GOOGLE_PLAY", params);
            // The map is cleared after the event is logged and is not used again here.
            params.clear();

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                // NEW_TASK starts the store in its own task rather than on top of this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * The three document buttons differ only in the title extra given to WebViewActivity. No
         * other extra is passed.
         */
        public final void openPrivacyPolicy() {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("x-title", "Kebijakan Privasi");
            startActivity(intent);
        }

        public final void openOpenSourceLicenses() {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("x-title", "Lisensi Open Source");
            startActivity(intent);
        }

        public final void openTermsAndConditions() {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("x-title", "Syarat dan Ketentuan");
            startActivity(intent);
        }

        /**
         * An empty input is replaced by the stored preference value before it is cached and
         * displayed. For example, an empty string with a stored name set shows label, space,
         * stored name.
         */
        public final void showLatestVersion(String version) {
            if (version.equals("")) version = PreferenceStore.getString2("latest_version_name");
            this.latestVersionName = version;
            String versionTemplate = GlobalApplication.getResources2().getString(R.string.about_latest_version);
            latestVersionView.setText(versionTemplate + " " + version);
        }
    }
}
