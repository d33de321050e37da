package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dorbetec.garut.model.PublicationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DownloadManagerUtils;
import unnamed.PreferenceStore;
import unnamed.PublicationDownloadController;
import unnamed.SessionStore;

/** The account jobs: a session the server ended, the profile after a Samsung account sign-in, and a cancelled one. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void aDownloadWithAnEndedSessionAsksToSignInAgain() throws Exception {
        TestBackend.start();
        SessionStore.setToken("token-of-an-ended-session");
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PublicationModel issue = new PublicationModel(screen);
        issue.setId(2002);
        DownloadManagerUtils.startDownload(screen, new PublicationDownloadController(screen, true), issue);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the sign-in dialog, and the ended session's token is gone
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_gplus_button));
        assertFalse(SessionStore.isLoggedIn());
    }

    @Test
    public void samsungSignInKeepsTheServersProfileAndItsPickersOpen() throws Exception {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", "login_samsung")).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(login);
        ShadowActivity.IntentForResult popup = shadow.getNextStartedActivityForResult();
        assertEquals("com.msc.action.samsungaccount.SIGNIN_POPUP", popup.intent.getAction());
        shadow.receiveResult(popup.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult token = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(token.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "samsung-token").putExtra("user_id", "s-200002"));
        for (int i = 0; i < 500 && PreferenceStore.getString("user_city") == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(SessionStore.isLoggedIn());
        // the account has a birth date: Home does not ask for it
        assertTrue(PreferenceStore.getBoolean("HAD_UPDATED_DOB"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("081300000002", profile.etProfilePhNumber.getText().toString());
        assertEquals("Surabaya", profile.etProfileCity.getText().toString());
        Shadows.shadowOf(profile.profileEditButton).checkedPerformClick();
        profile.etProfileBirthday.requestFocus();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Shadows.shadowOf(profile.etProfileInterest).checkedPerformClick();
        assertEquals(InterestActivity.class.getName(),
                Shadows.shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheSamsungPopupClosesSignInWithoutAToken() throws Exception {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", "login_samsung")).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(login);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(login.isFinishing());
    }
}
