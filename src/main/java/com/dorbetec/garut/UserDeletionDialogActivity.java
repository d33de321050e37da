/*
 * Shows a confirmation dialog on a blank screen and signs the user out if they confirm. onCreate
 * builds the Google sign-in client, the login controller and the dialog, then setupDialog wires
 * the dialog and shows it. Confirming signs the user out and closes the activity. Cancelling, by
 * the cancel button or by cancelling the dialog, records a "cancelled" event with both the event
 * tracker and Firebase Analytics before closing. The listeners read the fields set in onCreate, so
 * setupDialog must run only after they are assigned.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorbetec.garut.controller.LoginController;

import java.util.HashMap;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.EventTracker;
import unnamed.PreferenceStore;

public class UserDeletionDialogActivity extends Activity {
    public Dialog dialog;
    public Activity activity;
    public GoogleSignInClient googleSignInClient;
    public LoginController loginController;

    public final void setupDialog() {
        // Fires only when the dialog is cancelled rather than dismissed, so it covers leaving the
        // dialog without either button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Map<String, String> cancelHapusProperty = new HashMap<String, String>();
                cancelHapusProperty.put("status", "cancelled");
                EventTracker.trackEvent("HAPUS_AKUN_CONFIRMATION", cancelHapusProperty);

                Bundle hapusAkunConfirmationParam = new Bundle();
                hapusAkunConfirmationParam.putString("delete_user_firebase", "cancelled");
                FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent("HAPUS_AKUN_CONFIRMATION", hapusAkunConfirmationParam);

                // The activity exists only to host the dialog, so it closes along with it.
                finish();
            }
        });

        Button buttonOk = (Button) dialog.findViewById(R.id.dialog_user_deletion_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signOutUser can return before a Google sign-out finishes; in that case logout
                // runs later in the completion listener, possibly after this activity has begun
                // finishing.
                signOutUser();
                Log.i("UserDeletionDialog", "ok clicked");
                dialog.dismiss();
                finish();
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_user_deletion_cancel);
        buttonCancel.setTypeface(null, Typeface.BOLD);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("UserDeletionDialog", "cancel clicked");

                Map<String, String> cancelHapusProperty = new HashMap<String, String>();
                cancelHapusProperty.put("status", "cancelled");
                EventTracker.trackEvent("HAPUS_AKUN_CONFIRMATION", cancelHapusProperty);

                Bundle hapusAkunConfirmationParam = new Bundle();
                hapusAkunConfirmationParam.putString("delete_user_firebase", "cancelled");
                FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent("HAPUS_AKUN_CONFIRMATION", hapusAkunConfirmationParam);

                // dismiss, unlike cancel, does not fire the cancel listener, so this path records
                // the cancelled event only once.
                dialog.dismiss();
                finish();
            }
        });

        // Shown only after both buttons and the cancel listener are wired, so no tap can arrive
        // before its handler is set.
        dialog.show();
    }

    /**
     * Signs out of Google first only when the stored flag shows a Google login, then clears that
     * flag and logs out through the controller. Otherwise it logs out at once.
     */
    public final void signOutUser() {
        if (PreferenceStore.getBoolean("is_gplus_login")) {
            googleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // onComplete runs whether sign-out succeeded or failed, so the flag is
                            // cleared and logout happens in both cases.
                            PreferenceStore.putBoolean("is_gplus_login", Boolean.FALSE);
                            loginController.logout();
                        }
                    });
        } else {
            loginController.logout();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_blank);

        // The client built from these options, which ask for an ID token for the configured client
        // id and for the email, is the one signOutUser uses.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.google_client_id))
                .requestEmail()
                .build();
        // Kept so the anonymous listeners can reach the application context for Firebase
        // Analytics.
        activity = this;

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        loginController = new LoginController(this);
        // Must be assigned before setupDialog, which looks up the buttons inside this layout.
        dialog = DialogFactory.createDialog(this, R.layout.dialog_user_deletion, true);
        setupDialog();
    }
}
