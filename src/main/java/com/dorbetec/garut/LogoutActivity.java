/*
 * Shows a logout confirmation dialog as soon as the activity is created, and closes the activity
 * whenever that dialog is dismissed. Confirming runs performLogout with the checkbox state. When
 * the box is checked, performLogout first deletes downloaded items, two repository tables and the
 * external files directories with their images folders. It then signs out of Google if a Google
 * login was recorded, and finally asks LoginController to log out. Cancelling only dismisses the
 * dialog, which also finishes the activity.
 */
package com.dorbetec.garut;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dorbetec.garut.controller.LoginController;
import com.dorbetec.garut.utility.PubUtils;

import java.util.List;

import unnamed.AppUtils2;
import unnamed.FileUtils;
import unnamed.ModelRepository;
import unnamed.PreferenceStore;

public class LogoutActivity extends Activity {
    public GoogleSignInClient googleSignInClient;
    public LoginController loginController;

    /**
     * Static accessor for the controller field, which is null until onCreate has run.
     */
    public static LoginController loginControllerOf(LogoutActivity activity) {return activity.loginController;}

    public final void showLogoutDialog() {
        final LogoutActivity p = this;
        final Dialog logoutDialog = AppUtils2.createDialog(this, R.layout.dialog_logout, true);
        AppUtils2.setEdgeToEdgeDialog(logoutDialog);

        Button logoutOk = (Button) logoutDialog.findViewById(R.id.dialog_logout_ok);
        final CheckBox deleteIcon = (CheckBox) logoutDialog.findViewById(R.id.cbDeleteData);
        logoutOk.setOnClickListener(view -> {
            boolean	deleteData = deleteIcon.isChecked();
            // The dialog is dismissed only after performLogout returns; on the Google path, logout
            // finishes later, in the sign-out callback, after the dismiss listener has already
            // called finish().
            p.performLogout(deleteData);
            logoutDialog.dismiss();
        });
        Button logoutCancel = (Button) logoutDialog.findViewById(R.id.dialog_logout_cancel);
        logoutCancel.setTypeface(null, Typeface.BOLD);
        logoutCancel.setOnClickListener(view -> logoutDialog.dismiss());
        // Every dismissal, from either button or otherwise, finishes the activity.
        logoutDialog.setOnDismissListener(dialogInterface -> finish());
        logoutDialog.show();
    }

    /**
     * deleteData must be non-null because the if unboxes it; the dialog always passes a primitive
     * value.
     */
    public final void performLogout(Boolean deleteData) {
        if (deleteData) {
            PubUtils.deleteDownloadedItems();
            ModelRepository.getInstance().deleteTable(40);
            ModelRepository.getInstance().deleteTable(50);
            List<String> filesPath=FileUtils.getExternalFilesDirs(getApplicationContext());
            // For each returned directory, both the directory and its "/images" path are passed to
            // FileUtils.deleteFile; an empty list deletes nothing.
            for (int i=0;i<filesPath.size();i++){
                FileUtils.deleteFile(filesPath.get(i), true);
                FileUtils.deleteFile(filesPath.get(i)+"/"+"images", true);
            }
        }

        // When the flag is set, the controller's logout waits for Google sign-out; onComplete runs
        // on success and on failure alike, so the flag is cleared either way.
        if (PreferenceStore.getBoolean2("is_gplus_login")) { // previously google login performed
            googleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            PreferenceStore.putBoolean2("is_gplus_login", false);
                            loginController.logout(false);
                        }
                    });
        } else {
            loginController.logout(false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setEdgeToEdgeLight(this); // set edge to edge light
        setContentView(R.layout.layout_blank);
        // setup google sign in client
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.google_client_id))
                .requestEmail()
                .build();

        // Built with requestIdToken, unlike LoginActivity's server auth code; here the client is
        // only used to call signOut.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // create login controller
        loginController = new LoginController(this);

        // launch dialog popup
        showLogoutDialog();
    }
}
