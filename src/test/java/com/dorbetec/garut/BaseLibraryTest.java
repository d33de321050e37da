package com.dorbetec.garut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorbetec.library.android.standard.configuration.ConfigurationManager;
import com.dorbetec.library.android.standard.exception.CrashActivity;
import com.dorbetec.library.android.standard.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.PermissionIntents;

/** The base library's jobs on an app built on it (LibraryStart.App): crash report, permission relay, configuration editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryStart.App.class)
public class BaseLibraryTest {

    private static final String[] PERMISSIONS = LibraryStart.PERMISSIONS;
    private final LibraryStart.App app = (LibraryStart.App) RuntimeEnvironment.getApplication();

    @Test
    public void crashIsShownAndReachesThePreviousHandler() throws Exception {
        IllegalStateException crash = new IllegalStateException("disk full");
        Intent screen = LibraryStart.crash(app, crash);
        assertEquals(CrashActivity.class.getName(), screen.getComponent().getClassName());
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, screen).setup().get();
        assertEquals("disk full", LibraryStart.crashMessage());
        ShadowDialog.getLatestDialog().dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(crash), app.previousHandlerCrashes);
    }

    @Test
    public void permissionRelayBroadcastsGrantedPermissions() {
        List<Intent> sent = LibraryStart.listenToPermissions(app);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, LibraryStart.askPermissions(app, false)).setup().get();
        assertArrayEquals(PERMISSIONS, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // the system answers: the first allowed, the second denied
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(PermissionIntents.ACTION_PERMISSION_RESULT, sent.get(0).getAction());
        assertEquals(7, sent.get(0).getIntExtra(PermissionIntents.EXTRA_PERMISSION_CODE, 0));
        assertArrayEquals(new String[]{PERMISSIONS[0]}, sent.get(0).getStringArrayExtra(PermissionIntents.EXTRA_PERMISSION));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionRelayAsksForRationaleOrNothing() {
        List<Intent> sent = LibraryStart.listenToPermissions(app);
        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, LibraryStart.askPermissions(app, true)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PermissionIntents.ACTION_PERMISSION_RATIONALE, sent.get(0).getAction());
        assertArrayEquals(new String[]{PERMISSIONS[1]}, sent.get(0).getStringArrayExtra(PermissionIntents.EXTRA_PERMISSION));
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());

        // without extras nothing is asked and nothing sent
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, sent.size());
    }

    @Test
    public void configurationEditorReadsUpdatesAndResets() throws Exception {
        List<Intent> answers = LibraryStart.listenToConfiguration(app);
        Intent answer = LibraryStart.editorSends(app, LibraryStart.editor("REQUEST_APP", 500), answers);
        assertEquals(LibraryStart.CONFIGURATION + "SEND_APP", answer.getAction());
        assertEquals(app.getPackageName(), answer.getStringExtra("application_id"));
        assertEquals(83, answer.getIntExtra("application_version_code", 0));

        assertEquals("https://stg.example", apiUrl(update(answers, "https://stg.example")));
        assertEquals("https://stg.example", apiUrl(LibraryStart.editorSends(app, request("REQUEST"), answers)));
        assertEquals("https://dev.example", apiUrl(LibraryStart.editorSends(app, request("RESET"), answers)));
    }

    @Test
    public void editorOlderThanFiveOrUpdateWithoutValues() throws Exception {
        List<Intent> answers = LibraryStart.listenToConfiguration(app);
        Intent unversioned = request("REQUEST");
        unversioned.removeExtra("config_editor_version_code");
        for (Intent old : new Intent[]{LibraryStart.editor("REQUEST", 499).putExtra("application_id", app.getPackageName()), unversioned}) {
            Intent answer = LibraryStart.editorSends(app, old, answers);
            assertEquals(LibraryStart.CONFIGURATION + "ERROR", answer.getAction());
            assertEquals(app.getPackageName() + " needs min version of config editor 5.0.0", answer.getStringExtra("message"));
        }

        update(answers, "https://stg.example");
        // an update without values changes nothing and answers the current values
        assertEquals("https://stg.example", apiUrl(LibraryStart.editorSends(app, request("UPDATE"), answers)));
    }

    @Test
    public void productionAnswersNoEditor() throws Exception {
        List<Intent> answers = LibraryStart.listenToConfiguration(app);
        // the editor cannot switch the app to the production environment: values and environment stay
        String production = new JSONObject(LibraryStart.App.CONFIG_JSON).put(".stdenvironment", "prd").toString()
                .replace("dev.example\",\"dev", "api.example\",\"dev");
        Intent answer = LibraryStart.editorSends(app, request("UPDATE").putExtra("config_values", production), answers);
        assertEquals("https://dev.example", apiUrl(answer));
        assertEquals("dev", new JSONObject(answer.getStringExtra("config_values")).getString(".stdenvironment"));

        // a release build answers nothing
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        ConfigurationManager.loadDefaultConfiguration();
        assertNull(LibraryStart.editorSends(app, LibraryStart.editor("REQUEST_APP", 500), answers));
        assertNull(LibraryStart.editorSends(app, request("RESET"), answers));
    }

    private Intent request(String action) {
        return LibraryStart.editor(action, 500).putExtra("application_id", app.getPackageName());
    }

    private Intent update(List<Intent> answers, String apiUrl) throws Exception {
        JSONObject config = new JSONObject(LibraryStart.App.CONFIG_JSON);
        config.getJSONObject("api_url").put("value", apiUrl);
        return LibraryStart.editorSends(app, request("UPDATE").putExtra("config_values", config.toString()), answers);
    }

    private static String apiUrl(Intent answer) throws Exception {
        return new JSONObject(answer.getStringExtra("config_values")).getJSONObject("api_url").getString("value");
    }
}
