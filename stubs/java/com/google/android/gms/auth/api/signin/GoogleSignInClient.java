/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient of play-services-auth
 * (Google sign-in), which is not served here. Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    /**
     * The action of the sign-in Intent; a host that signs the user in answers it.
     */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * The request for the host: the server client id ("serverClientId"), whether a server auth
     * code and an id token are wanted, and the scopes asked for ("scopes", their URIs). The host
     * answers as GoogleSignIn.getSignedInAccountFromIntent reads it.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("serverClientId", options.getServerClientId());
        intent.putExtra("serverAuthCodeRequested", options.isServerAuthCodeRequested());
        intent.putExtra("idTokenRequested", options.isIdTokenRequested());
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        intent.putStringArrayListExtra("scopes", scopes);
        intent.putExtra("callingPackage", activity.getPackageName());
        return intent;
    }

    /**
     * The stand-in keeps no signed-in account, so signing out completes at once.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
