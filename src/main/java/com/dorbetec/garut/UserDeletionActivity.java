/*
 * Shows a settings screen where the signed-in user can delete their account. The activity hosts a
 * retained DeletionFragment in a plain FrameLayout. It records whether it was started by a VIEW
 * intent carrying a URI and logs that flag on each resume. The fragment fills in the name and
 * email from default preferences, logs the delete-button tap and opens a confirmation dialog.
 * Confirming signs out of Google first when the stored login flag says Google was used, then asks
 * LoginController to delete the user; cancelling logs a cancelled event to both analytics systems.
 */
package com.dorbetec.garut;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorbetec.garut.controller.LoginController;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.PreferenceStore;
import unnamed.Analytics;

public class UserDeletionActivity extends Activity {
    /**
     * Flag untuk melacak apakah activity dibuka lewat deeplink.
     */
    public boolean openedByDeepLink = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setEdgeToEdgeLight(this);
        AppUtils.lockOrientationIfSmall(this);
        AppUtils.setImmersiveMode(this);
		
        // konten fragment
        FrameLayout layout = new FrameLayout(this);
        // The container id 5002 is also the target of the fragment transaction below; the two must
        // stay equal or the fragment has no view to attach to.
        layout.setId(5002);
        setContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        AppUtils.setupActionBar(this, "SubMenu", getResources()
                .getString(R.string.setting_data_deletion));

        // tambahkan fragment hapus akun
        if (savedInstanceState == null) {
            // Added only on a fresh start, because after recreation the FragmentManager restores
            // the existing retained fragment itself, and adding here again would stack a second
            // copy.
            Fragment fragment = new DeletionFragment();
            getFragmentManager().beginTransaction()
                    .add(5002, fragment, "about_tag").commit();
        }

        /**
         * Saat activity baru dibuat
         * Cek apakah activity ini dibuka lewat deeplink atau bukan
         */

        if (savedInstanceState == null) {

            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            // Counts as a deep link only when the intent is ACTION_VIEW and its URI has a last
            // path segment; a start with no data leaves the flag false. The check runs only on a
            // fresh start and the flag is not put into saved state, so a recreated activity
            // reports false.
            if(Intent.ACTION_VIEW.equals(action)&&data!=null&&data.getLastPathSegment()!=null){
                // kalau app kebuka lewat deeplink
                // tandai flag bahwa activity dibuka lewat deeplink
                openedByDeepLink = true;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen, but the item is still passed to super, whose return
        // value is what the caller receives.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * saat onResume dieksekusi artinya user membuka activity ini
         * kirim analytics apakah layar ini dibuka lewat deeplink atau bukan
         *
         */

        HashMap<String,String> aboutParams = new HashMap<>();

        // Sent on every resume, so coming back from the background or from another screen logs the
        // screen again with the same flag.
        aboutParams.put("deeplink",openedByDeepLink ? "true" : "false");

        Analytics.logEvent("SCREEN_ABOUT", aboutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is reapplied whenever the window regains focus, for example after the
        // confirmation dialog closes.
        if (hasFocus) {
            AppUtils.setImmersiveMode(this);
        }
    }

    /**
     * class yang berisi layout user deletion activity
     * dibuat agar mengikuti lifecycle dari activitynya
     *
     */
    public static class DeletionFragment extends Fragment {

        public TextView usernameView;
        public TextView emailView;
        public Button deleteButton;
        /**
         * Updated on every attach, so after a configuration change it points to the new host; the
         * dialog, sign-in client and controller are created from it.
         */
        public Activity activity;
        /**
         * Rebuilt against the current activity in each onCreateView; showConfirmDialog calls
         * methods on it, so it is only usable once the view has been created.
         */
        public Dialog confirmDialog;
        public GoogleSignInClient signInClient;
        public LoginController loginController;
        /**
         * Carries whether the dialog was open across a view teardown; it survives only because the
         * fragment instance is retained.
         */
        private boolean reopenConfirmDialog;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            // Retaining the instance keeps fields such as reopenConfirmDialog alive when the
            // activity is recreated, while the view and dialog are still rebuilt.
            super.onActivityCreated(savedInstanceState);
            /**
             * pertahankan instance fragment saat konfigurasi berubah
             */
            setRetainInstance(true);
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_user_deletion,
                    container, false);

            usernameView = (TextView) view.findViewById(R.id.deletion_username);
            emailView = (TextView) view.findViewById(R.id.deletion_email);
            deleteButton = (Button) view.findViewById(R.id.deletion_button);

            SharedPreferences appPref = PreferenceStore
                    .getDefaultPrefs();

            // Missing preference keys yield empty text rather than null, so a user with no stored
            // profile sees blank fields.
            String notNull = "";

            String email = appPref.getString("user_email", notNull);
            String username = appPref.getString("user_name", notNull);

            usernameView.setText(username);

            emailView.setText(email);

            // A tap logs the same event name to the app's Analytics and to Firebase, then opens
            // the confirmation dialog; nothing is deleted at this step.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String,String> aboutParams = new HashMap<>();
                    aboutParams.put("delete user  clicked","true");
                    Analytics.logEvent("BUTTON_HAPUS_AKUN",aboutParams);

                    Bundle params = new Bundle();

                    params.putString("delete_user_button_firebase", "true");

                    // Firebase is obtained from the application context of the host activity
                    // stored at attach time.
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getHostActivity(DeletionFragment.this).getApplicationContext());
                    firebaseAnalytics.logEvent("BUTTON_HAPUS_AKUN", params);


                    showConfirmDialogFor(DeletionFragment.this);

                }
            });
            // Requests an ID token for the configured client id plus the email; in this class the
            // resulting client is used only for signOut in deleteAccount.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getResources().getString(R.string.google_client_id))
                    .requestEmail()
                    .build();

            signInClient = GoogleSignIn.getClient(activity, gso);
            loginController = new LoginController(activity);
            // A fresh dialog is built for the new activity each time the view is created; if the
            // old one was showing when the previous view was destroyed, it is shown again at once,
            // so a rotation keeps the prompt visible.
            confirmDialog = AppUtils.createDialog(activity, R.layout.dialog_user_deletion, true);
            if (reopenConfirmDialog) {
                reopenConfirmDialog = false;
                showConfirmDialog();
            }
            return view;
        }

        @Override
        public void onDestroyView() {
            // Records whether the prompt is open and dismisses it before the view goes away, since
            // the dialog belongs to the old activity's window; onCreateView reads the flag to
            // reopen it.
            reopenConfirmDialog = confirmDialog != null && confirmDialog.isShowing();
            if (reopenConfirmDialog) {
                confirmDialog.dismiss();
            }
            super.onDestroyView();
        }

        /**
         * Static entry used by the delete button listener; it only forwards to the instance
         * method.
         */
        public static void showConfirmDialogFor(DeletionFragment deletionFragment) {
            deletionFragment.showConfirmDialog();
        }

        public final void showConfirmDialog(){

            // Listeners are reassigned on every show because the dialog object is replaced on each
            // view creation. This one fires when the dialog is cancelled, such as by a back press.
            // The Cancel button calls dismiss rather than cancel, so each cancellation logs the
            // cancelled event once.
            confirmDialog.setOnCancelListener(dialogInterface -> {
                HashMap<String,String> aboutParams = new HashMap<>();
                aboutParams.put("status","cancelled");
                Analytics.logEvent("HAPUS_AKUN_CONFIRMATION",aboutParams);

                Bundle params = new Bundle();
                params.putString("delete_user_firebase","cancelled");

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                firebaseAnalytics.logEvent("HAPUS_AKUN_CONFIRMATION", params);

                dialogInterface.dismiss();
            });


            Button yesButton = confirmDialog.findViewById(R.id.dialog_user_deletion_ok);
            // Confirming starts the deletion and closes the dialog immediately; the Google
            // sign-out path in deleteAccount may still be pending.
            yesButton.setOnClickListener(view -> {
                deleteAccount();
                confirmDialog.dismiss();
            });

            Button cancelButton = confirmDialog.findViewById(R.id.dialog_user_deletion_cancel);
            // The Cancel button is drawn bold to set it apart from the confirm button.
            cancelButton.setTypeface(null, Typeface.BOLD);
            cancelButton.setOnClickListener(view -> {
                HashMap<String,String> aboutParams = new HashMap<>();
                aboutParams.put("status","cancelled");
                Analytics.logEvent("HAPUS_AKUN_CONFIRMATION",aboutParams);

                Bundle params = new Bundle();
                params.putString("delete_user_firebase","cancelled");

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
                firebaseAnalytics.logEvent("HAPUS_AKUN_CONFIRMATION", params);

                confirmDialog.dismiss();
            });

            confirmDialog.show();
        }

        public final void deleteAccount(){

            // The stored flag decides the path: with a Google login the client signs out first,
            // otherwise the deletion request starts right away.
            boolean isUsingGmail = PreferenceStore.getBoolean2("is_gplus_login");

            if (isUsingGmail){
                // The completion callback runs whether sign-out succeeded or failed, and it clears
                // the flag before calling deleteUser; the callback is scoped to the host activity
                // passed here.
                signInClient.signOut()
                        .addOnCompleteListener(activity, task -> {
                            PreferenceStore
                                    .putBoolean2("is_gplus_login", false);
                            loginController.deleteUser();
                        });
            }else {
                loginController.deleteUser();
            }
        }


        /**
         * Static accessor for the attached activity; it returns null until onAttach has run.
         */
        public static Activity getHostActivity(DeletionFragment fragment){
            return fragment.activity;
        }

    }
}
