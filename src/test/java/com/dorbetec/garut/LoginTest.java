package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PreferenceStore;
import unnamed.SessionStore;

/** Google sign-in: LoginActivity hands Google's answer to the server and keeps the session and the profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void googleSignInKeepsTheSessionAndTheProfileOpens() throws Exception {
        TestBackend.start();
        Intent start = new Intent().putExtra("login_type", "login_google");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(login);
        ShadowActivity.IntentForResult google = shadow.getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.getAction());

        // a new reader picks her account
        shadow.receiveResult(google.intent, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-300001").putExtra("email", "sari@example.com").putExtra("serverAuthCode", "code"));
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());
        assertTrue(SessionStore.isLoggedIn());
        assertTrue(SessionStore.getUserId() > 0);

        // the birth date confirmed on Home is kept alone; the profile screen still has every field it shows
        PreferenceStore.putString("user_birthdate", "1990/4/12");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("sari", profile.etProfileName.getText().toString());
    }
}
