package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import com.dorbetec.garut.utility.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceStore;

/** The app's start: GlobalApplication, then SplashActivity from the launcher intent, terms, permissions, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static final String[] PERMISSIONS = SplashActivity.notifPermissions;

    private ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    private static void finishTerms(Intent termsIntent) {
        TermAndPrivacyActivity terms = Robolectric.buildActivity(TermAndPrivacyActivity.class, termsIntent).setup().get();
        assertFalse(terms.findViewById(R.id.term_private_next_button).isEnabled());
        ((CheckBox) terms.findViewById(R.id.term_privacy_checkbox)).setChecked(true);
        terms.findViewById(R.id.term_private_next_button).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void firstRunGoesThroughTermsAndPermissionsToHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        SplashActivity splash = launch().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);

        ShadowActivity.IntentForResult terms = shadow.getNextStartedActivityForResult();
        assertEquals(TermAndPrivacyActivity.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(1001, terms.requestCode);
        finishTerms(terms.intent);
        assertTrue(PreferenceStore.getBoolean2("term_privacy_skip"));

        shadow.receiveResult(terms.intent, Activity.RESULT_OK, null);
        assertEquals(900001, shadow.getLastRequestedPermission().requestCode);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(900001, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedTermsAndGrantedPermissionsGoStraightHome() {
        PreferenceStore.putBoolean2("term_privacy_skip", Boolean.TRUE);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = launch().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(HomeActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    /** Drains the activities started so far and returns the request code of the app-settings one, or 0. */
    private static int settingsRequest(ShadowActivity shadow) {
        int code = 0;
        for (ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult(); next != null;
                next = shadow.getNextStartedActivityForResult()) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.intent.getAction())) code = next.requestCode;
        }
        return code;
    }

    @Test
    public void deniedPermissionsCountUpAndOpenSettingsFromTheSecondDenial() {
        PreferenceStore.putBoolean2("term_privacy_skip", Boolean.TRUE);
        SplashActivity splash = launch().get();
        ShadowActivity shadow = Shadows.shadowOf(splash);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals(900001, shadow.getLastRequestedPermission().requestCode);

        splash.onRequestPermissionsResult(900001, PERMISSIONS, denied);
        assertEquals(1, PreferenceStore.getIntOrDefault("preference_permission_rejectionTimes", 0));
        assertEquals(0, settingsRequest(shadow));

        splash.onRequestPermissionsResult(900001, PERMISSIONS, denied);
        assertEquals(2, PreferenceStore.getIntOrDefault("preference_permission_rejectionTimes", 0));
        assertEquals(4747, settingsRequest(shadow));
        assertTrue(prompt.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void rootedDeviceShowsTheWarningAndClosesOnOk() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(rootPackage());
        SplashActivity splash = launch().get();

        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivityForResult());
        warning.findViewById(R.id.dialog_common_ok).performClick();
        assertTrue(splash.isFinishing());
    }

    private static android.content.pm.PackageInfo rootPackage() {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.topjohnwu.magisk";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        return info;
    }
}
