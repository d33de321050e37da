/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn of play-services-auth (Google
 * sign-in), which is not served here. Only the members the app calls. The sign-in itself is done by
 * a host that answers the Intent of GoogleSignInClient.getSignInIntent(); GoogleSignInOptions,
 * GoogleSignInAccount, Scope, Task and ApiException are the served play-services classes.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /**
     * Reads the account from the result Intent the sign-in host returned: the String extras "id"
     * (required), "email", "serverAuthCode" and "idToken". No result, or one without an id, is a
     * cancelled sign-in (an ApiException with status RESULT_CANCELED).
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        try {
            JSONObject json = new JSONObject();
            json.put("id", data.getStringExtra("id"));
            putIfPresent(json, "email", data.getStringExtra("email"));
            putIfPresent(json, "serverAuthCode", data.getStringExtra("serverAuthCode"));
            putIfPresent(json, "tokenId", data.getStringExtra("idToken"));
            // valid for an hour from now, in seconds
            json.put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            json.put("grantedScopes", new JSONArray());
            json.put("obfuscatedIdentifier", data.getStringExtra("id"));
            // GoogleSignInAccount's own JSON reader (obfuscated as zab in play-services-base).
            return Tasks.forResult(GoogleSignInAccount.zab(json.toString()));
        } catch (JSONException e) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
    }

    private static void putIfPresent(JSONObject json, String key, String value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }
}
