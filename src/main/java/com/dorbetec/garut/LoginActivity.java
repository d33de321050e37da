/*
 * Runs a sign-in flow chosen by the "login_type" launch extra: either the Google Sign-In client or
 * a chain of external account-app activities started with startActivityForResult. Each of these
 * results comes back through onActivityResult and is routed by request code. A successful login
 * hands its token and ids to LoginController, together with publicationModel (parsed from
 * "push_data" JSON) or pendingIntent (the launching intent when it carries a data URI).
 * loginExtras is shared scratch state for analytics events. onCreate must run first, since it
 * builds the controller, progress dialog and sign-in client that the later callbacks use.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.model.PublicationModel;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.Analytics;
import unnamed.DebugLog;
import com.google.gson.Gson;
import unnamed.PreferenceStore;
import unnamed.SamsungAccountUtils;

public class LoginActivity extends Activity {

    static final String LOG_TAG = "LoginActivity";
    /**
     * Request code that routes the Google result in onActivityResult; it must stay distinct from
     * the codes 1, 2 and 3 used for the external account-app steps.
     */
    static final int RC_SIGN_IN = 696969;

    /**
     * Set in onCreate only when a "push_data" extra is present, and otherwise null; it is passed
     * as is to both loginWith... calls.
     */
    public PublicationModel publicationModel;

    /**
     * Filled by ButterKnife.bind in onCreate through LoginActivity_ViewBinding;
     * showFirstLoginPromo shows one of these two strings depending on the stored eligibility flag.
     */
    @BindString(R.string.promo_status_ok) String txtPromoStatusOK;
    @BindString(R.string.promo_status_not_ok) String txtPromoStatusNOK;

    /**
     * True only when the launching intent carried push_data; it decides whether finishIfNotNeeded
     * and showFirstLoginPromo call loginController.handlePostLogin.
     */
    public boolean hasPushData;
    /**
     * The launching intent itself, kept only when it has a data URI and no push_data.
     */
    public Intent pendingIntent;

    /**
     * Created in onCreate, then dismissed and set to null in onStop, so code running after onStop
     * finds null here.
     */
    public Dialog progressDialog;
    /**
     * Left null when onCreate finds no network; onCreate's sign-in block and onDestroy check for
     * that, while the other methods dereference it directly and may only run after a connected
     * onCreate.
     */
    public LoginController loginController;
    public GoogleSignInClient googleSignInClient;
    /**
     * Analytics parameters reused across events; onLoginResult and showFirstLoginPromo clear it
     * before writing, which drops the "start_login" entry added in onCreate.
     */
    public Map<String, String> loginExtras = new HashMap<>();

    /**
     * Read from the launching intent at the end of onCreate and sent as "true" or "false" in
     * onResume.
     */
    public boolean isFromDeeplink = false;

    /**
     * Registered in onCreate for the "todex" and "tophone" local actions. Either broadcast
     * rebuilds the activity with recreate(), which runs onDestroy and then onCreate with a
     * saved-state bundle, so the rebuilt instance does not launch sign-in again.
     */
    public BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    /**
     * Iterates every key so that each value is fetched with Bundle.get; a null bundle, as from a
     * result intent with no extras, is skipped.
     */
    public final void logBundleExtras(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                // values are read but not logged
                Objects.toString(bundle.get(key));
            }
        }
    }

    /**
     * Adds the extras shared by all three external account-app requests: client id and secret, the
     * package name under two keys, and a protocol version tag. The last saved access token is
     * attached as expired_access_token only when the stored value is non-null, which happens after
     * an earlier successful token request.
     */
    public final void addCommonExtras(Intent intent) {
        String CLIENT_SECRET = getResources().getString(R.string.client_secret);

        String packageName = this.getPackageName();
        String expired_access_token = PreferenceStore.getString2("access token");
        if (expired_access_token != null) {
            intent.putExtra("expired_access_token", expired_access_token); 
        }
        intent.putExtra("client_id", "YOUR_SAMSUNG_CLIENT_ID");
        intent.putExtra("client_secret", CLIENT_SECRET);
        intent.putExtra("package_name", packageName);
        intent.putExtra("mypackage", packageName);
        intent.putExtra("OSP_VER", "OSP_03");
    }

    /**
     * Starts the account app's sign-in popup under request code 1; on RESULT_OK, onActivityResult
     * continues with requestSamsungAccessToken. If no app handles the action,
     * startActivityForResult throws ActivityNotFoundException, which onCreate catches.
     */
    public final void launchSamsungSignInPopup() {
        final String ACTION = "com.msc.action.samsungaccount.SIGNIN_POPUP";// Launch login popup
        Intent intent = new Intent(ACTION);
        addCommonExtras(intent);
        startActivityForResult(intent, 1);
    }

    /**
     * Requests an access token under request code 2. It is reached after either the popup (code 1)
     * or checklist validation (code 3) succeeds, and its result branch stores the token and logs
     * in through the controller.
     */
    public final void requestSamsungAccessToken() {
        final String ACTION = "com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN";
        // Splitting on ';' yields a nine-element array, from "user_id" to
        // "device_physical_address_text"; a new field must be appended with its own separating
        // semicolon.
        String[]		additional = ("user_id;" +
            "birthday;" +
            "email_id;" +
            "mcc;" +
            "server_url;" +
            "cc;" +
            "api_server_url;" +
            "auth_server_url;" +
            "device_physical_address_text").split(";");
        Intent intent = new Intent(ACTION);
        addCommonExtras(intent);
        intent.putExtra("additional", additional); 
        startActivityForResult(intent, 2);
    }

    /**
     * Used instead of the popup when a user id is already known; request code 3 leads to the same
     * token request on success.
     */
    public final void launchChecklistValidation() {
        final String ACTION = "com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION";
        Intent intent = new Intent(ACTION);
        addCommonExtras(intent);
        startActivityForResult(intent, 3);
    }

    public final boolean isSamsungAccountLinked() {
        // TextUtils.isEmpty treats null and "" alike, so either one means not linked.
        return !TextUtils.isEmpty(SamsungAccountUtils.getUserId(this));
    }

    public LoginController getLoginController() {
        return loginController;
    }

    // google
    public final void startGoogleSignIn() {
        // Needs googleSignInClient, which onCreate builds just before calling this.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Turns the sign-in Task into the string map that onLoginResult expects. On success the map
     * holds id, server auth code, GMT offset and email; when getResult throws, it holds only a
     * google_plus_exception entry.
     */
    public final void handleGoogleSignInResult(@NonNull Task<GoogleSignInAccount> task) {
        HashMap<String, String> rawLogin = new HashMap<>();
        try {
            GoogleSignInAccount idToken = task.getResult(ApiException.class);
            String authCode = idToken.getServerAuthCode();
            String id = idToken.getId();
            String email = idToken.getEmail();
            String timezone = AppUtils.getGmtOffsetString();

            // put to rawLogin data
            rawLogin.put("google_plus_id", id);
            rawLogin.put("google_plus_auth", authCode);
            rawLogin.put("google_plus_timezone", timezone);
            rawLogin.put("google_plus_email", email);
        } catch (Exception e) {
            // Catching Exception rather than only ApiException also sends other getResult
            // failures, or a null account, down the error path in onLoginResult.
            rawLogin.put("google_plus_exception", e.toString());
        }
        onLoginResult(rawLogin);
    }
    // google

    public final void onLoginResult(HashMap<String, String> data) {
        // Clearing here means the failure events below carry only their message entry.
        loginExtras.clear();
        if (data != null) {
            // The exception key is checked first, so a map holding both an exception and an id
            // takes the failure path; a map holding neither key reaches only the final Google
            // check.
            if (data.get("google_plus_exception") != null) {
                loginExtras.put("message", data.get("google_plus_exception"));
                Toast.makeText(this, GlobalApplication.getResources2().getString(R.string.error_google_plus), Toast.LENGTH_SHORT).show();
                Analytics.logEvent("BUTTON_LOGIN_GOOGLE", loginExtras);
                // A failure closes the activity; there is no retry from this screen.
                finish();
            } else if (data.get("google_plus_id") != null) {
                // On success the activity is not finished here; the flow continues in the
                // controller with whichever of publicationModel or pendingIntent was set.
                loginController.loginWithGoogle(
                        data.get("google_plus_auth"),
                        data.get("google_plus_id"),
                        data.get("google_plus_timezone"),
                        data.get("google_plus_email"),
                        publicationModel,
                        pendingIntent
                );
            }
        } else {
            // if google login is failed. result is null
            DebugLog.error(LOG_TAG, "onLoginResult data is NULL! (handle as login exception from google??");
            // Unlike the exception branch, this path logs and toasts but does not call finish(),
            // so the activity stays open.
            loginExtras.put("message", "login exception : empty login result from google");
            Analytics.logEvent("BUTTON_LOGIN_GOOGLE", loginExtras);
            Toast.makeText(this, getResources().getString(R.string.error_google_plus), Toast.LENGTH_SHORT).show();
        }

        // Runs after every branch above and only writes a debug log when AppUtils2 reports a
        // Google login.
        if (AppUtils2.isGoogleLoggedIn()) {
            DebugLog.error(LOG_TAG, "TODO : refresh publication status after login gPlus is success");
        }
    }

    /**
     * Without push data this always finishes; with push data it finishes only when
     * loginController.handlePostLogin() returns true. The promo dialog's OK button calls it.
     */
    public void finishIfNotNeeded() {
        boolean needToFinish = true;
        if (hasPushData) {
            needToFinish = loginController.handlePostLogin();
        }
        if (needToFinish) {
            finish();
        }
    }
    
    /**
     * Dispatches by request code: RC_SIGN_IN for Google, 1 for the sign-in popup, 2 for the access
     * token and 3 for checklist validation. Codes 1 and 3 both lead to the token request on
     * RESULT_OK, and any non-OK result for 1, 2 or 3 shows the same error toast and finishes.
     * Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) { // google
            // The Task carries either the account or the failure, and handleGoogleSignInResult
            // unpacks both cases.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (requestCode == 1) {
            if (data != null) {
                logBundleExtras(data.getExtras());
            }
            
            if (resultCode == Activity.RESULT_OK) {
                // get access token
                requestSamsungAccessToken();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_samsung), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 2) {
            if (data != null) {
                logBundleExtras(data.getExtras());
                if (resultCode == Activity.RESULT_OK) {
                    // Bundle.getString returns null for a missing key, and such a null is stored
                    // and passed on unchanged.
                    String accessToken = data.getExtras().getString("access_token");
                    String userName = data.getExtras().getString("user_id");

                    // Saving the token lets addCommonExtras send it as expired_access_token on the
                    // next request.
                    PreferenceStore.putString2("access token", accessToken);

                    // userName holds the result's "user_id" extra, while userId is read again from
                    // SamsungAccountUtils; loginWithSamsung receives both.
                    String userId = SamsungAccountUtils.getUserId(this);

                    loginController.loginWithSamsung(accessToken, userName, userId, publicationModel, pendingIntent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.error_samsung), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // A null result intent counts as a failure whatever resultCode says.
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_samsung), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 3) {// checklist validation result
            if (data != null) {
                logBundleExtras(data.getExtras());
            }
            if (resultCode == Activity.RESULT_OK) {
                // get access token
                requestSamsungAccessToken();
            } else {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_samsung), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    
    /**
     * Sets up the window, bindings and progress dialog. Only on a fresh start with network does it
     * read the launch extras and start the chosen sign-in. The local receiver and deeplink flag
     * are set up in every case, even after finish() was called for lack of network.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onCreate");
        AppUtils2.setEdgeToEdgeLight(this); // set edge to edge light
        super.onCreate(savedInstanceState);

        
        // Fills txtPromoStatusOK and txtPromoStatusNOK through LoginActivity_ViewBinding; no
        // content view is set, so only resource bindings apply.
        ButterKnife.bind(this);
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);
        // create progress dialog
        progressDialog = AppUtils2.createDialog(this, R.layout.dialog_progress, false);
        // Looked up once here and given a title per login type below.
        TextView progressDialogTitle = (TextView)progressDialog.findViewById(R.id.dialog_progress_title);

        // With no network the activity finishes and loginController stays null, which skips the
        // whole sign-in block below.
        if (!AppUtils.isNetworkConnected(this)) {
            ErrorNotificationManager.showNoNetworkToast(this, LOG_TAG);
            finish();
        } else {
            // create controller
            loginController = new LoginController(this);
        }
        // savedInstanceState is non-null after recreate() or a configuration change, so sign-in is
        // launched only once per fresh start.
        if (loginController != null && savedInstanceState == null) {

            Intent intent = getIntent();
            String loginType = intent.getStringExtra("login_type");
            String pushData = intent.getStringExtra("push_data");
            // push_data takes precedence over a data URI: when both are present, only
            // publicationModel is set and pendingIntent stays null.
            if (pushData != null) {
                Gson parser = new Gson();
                publicationModel = parser.fromJson(pushData, PublicationModel.class);
                hasPushData = true;
                loginExtras.put("start_login", "after login -> download");
            } else if(getIntent().getData() != null) {
                pendingIntent = getIntent();
                loginExtras.put("start_login", "after login -> read content");
            }

            // Only "login_google" and "login_samsung" start a flow; any other value leaves the
            // activity open with nothing launched.
            if (loginType.equals("login_google")) {
                progressDialogTitle.setText(GlobalApplication.getResources2().getString(R.string.connecting_google));
                progressDialog.show();

                // requestServerAuthCode is what makes getServerAuthCode return a code in
                // handleGoogleSignInResult, and requestEmail does the same for getEmail; the added
                // scope asks for read access to the user's birthday.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestServerAuthCode(getResources().getString(R.string.google_client_id))
                        .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
                        .requestEmail() // GoogleSignInOptions.Builder
                        .build();

                googleSignInClient = GoogleSignIn.getClient(this, gso);
                startGoogleSignIn();
            } else if (loginType.equals("login_samsung")) {
                progressDialogTitle.setText(GlobalApplication.getResources2().getString(R.string.connecting_samsung));

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // launch login popup from samsung account
                try {
                    // A known user id skips the popup and goes straight to checklist validation;
                    // both paths end in the token request.
                    if (isSamsungAccountLinked()) {
                        launchChecklistValidation();
                    } else {
                        launchSamsungSignInPopup();
                    }
                } catch (ActivityNotFoundException ex) {
                    // handle exception
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.error_samsung), Toast.LENGTH_SHORT).show();
                    // Either launch throws ActivityNotFoundException when no installed app handles
                    // its action; the user sees the error toast and the activity closes.
                    finish();
                }
            }
        }
        // Registered on every onCreate, including after recreate(), and unregistered in onDestroy,
        // so each instance holds one registration.
        IntentFilter intentFilter = new IntentFilter("todex");
        intentFilter.addAction("tophone");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);

        isFromDeeplink = getIntent().getBooleanExtra("isFromDeeplink", false);
    }

    @Override
    public void onDestroy() {
        DebugLog.info(LOG_TAG, "onDestroy");
        
        // loginController is null when onCreate found no network, so the download controller is
        // released only when one exists.
        if(loginController != null) {
            loginController.getDownloadController().release();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);

        // call super
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        // The map always holds the deeplink entry, so both events below are sent on every resume
        // with the same parameter.
        Map<String, String> map = new HashMap<>();
        map.put("deeplink", isFromDeeplink ? "true" : "false"); // get deeplink parameter and send it to analytics
        // send main screen name to analytics
        Analytics.logEvent("SCREEN_LOGIN", map);
        if (!map.isEmpty()) {
            Analytics.logEvent("BUTTON_LOGIN_GOOGLE", map);
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        // call super
        super.onStart();
    }
    
    @Override
    public void onStop() {
        // onStop runs when another activity fully covers this one; after that, progressDialog is
        // null until the next onCreate.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        // call super
        super.onStop();
    }

    /**
     * Acts only when the stored is_first_login flag is set: it builds a promo dialog, picks the
     * eligible or not-eligible text from is_device_eligible, writes that flag back, and logs the
     * result. Otherwise, when push data is present, it calls loginController.handlePostLogin
     * directly.
     */
    public void showFirstLoginPromo(final String loginType) {
        if (PreferenceStore.getBoolean2("is_first_login")) {
            final Dialog statusPromoDialog = AppUtils2.createDialog(this, R.layout.dialog_plain, true);
            TextView promoDialogTitle = (TextView) statusPromoDialog.findViewById(R.id.dialog_plain_title);
            TextView promoDialogBody = (TextView) statusPromoDialog.findViewById(R.id.dialog_plain_body);
            Button promoDialogOk = (Button) statusPromoDialog.findViewById(R.id.dialog_plain_ok);
            
            promoDialogTitle.setText(GlobalApplication.getResources2().getString(R.string.title_dialog_promo_status));
            // This text is replaced below by one of the two bound promo strings.
            promoDialogBody.setText(GlobalApplication.getResources2().getString(R.string.promo_status_ok));
            promoDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first, then lets finishIfNotNeeded decide whether the activity
                    // closes.
                    statusPromoDialog.dismiss();
                    // finish login activity if not needed
                    finishIfNotNeeded();
                }
            });

            loginExtras.clear();
            // Each branch stores the same value it just read, so is_device_eligible keeps its
            // value here.
            if (PreferenceStore.getBoolean2("is_device_eligible")) {
                loginExtras.put("message", "device_eligible");
                promoDialogBody.setText(txtPromoStatusOK);
                PreferenceStore.putBoolean2("is_device_eligible", true);
            } else {
                loginExtras.put("message", "device_not_eligible");
                promoDialogBody.setText(txtPromoStatusNOK);
                PreferenceStore.putBoolean2("is_device_eligible", false);
            }
            statusPromoDialog.dismiss();
            
            // Analytics
            String campaign = loginType.equals("login_samsung") ? "BUTTON_LOGIN_SAMSUNG" : "BUTTON_LOGIN_GOOGLE";
            // The event name comes from loginType: "login_samsung" gives BUTTON_LOGIN_SAMSUNG, and
            // any other value gives BUTTON_LOGIN_GOOGLE.
            Analytics.logEvent(campaign, loginExtras);
        } else {
            // The return value of handlePostLogin is ignored here, and the activity is not
            // finished on this path.
            if (hasPushData) {
                loginController.handlePostLogin();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive mode is applied again each time the window regains focus, because other
            // windows taking focus can bring the system bars back.
            AppUtils2.setImmersiveMode(this);
        }
    }
}
