package com.dorbetec.garut;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorbetec.library.android.standard.ApplicationBase;
import com.dorbetec.library.android.standard.configuration.ConfigurationManager;
import com.dorbetec.library.android.standard.configuration.ConfigurationSetup;
import com.dorbetec.library.android.standard.exception.CrashActivity;
import com.dorbetec.library.android.standard.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ConfigurationSettings;
import unnamed.CrashReporter;
import unnamed.PermissionIntents;

/**
 * Not a test: the base library's example (README, "The base library"), with Robolectric as the host. It plays an app
 * built on the library (App) and the configuration editor, another program, runs the library's jobs - crash report,
 * permission relay, configuration editor - and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibraryStart.App.class)
public class LibraryStart {

    public static final String CONFIGURATION = "com.dorbetec.library.android.standardlibrary.configuration.";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** An app on the base library, installed as a debug build, with one configuration key and its defaults. */
    public static class App extends ApplicationBase {
        static final String CONFIG_JSON = "{\"api_url\":{\"value\":\"https://dev.example\",\"dev\":\"https://dev.example\","
                + "\"stg\":\"https://stg.example\",\"prd\":\"https://api.example\",\"isFlurryKey\":false,\"options\":[]}}";
        /** Crashes that reach the handler that was there before the library's (the platform's, on a device). */
        public final List<Throwable> previousHandlerCrashes = new ArrayList<>();

        @Override
        public void onCreate() {
            // Robolectric keeps statics from one test's app to the next: each app starts as a new process would
            ReflectionHelpers.setStaticField(ConfigurationSettings.class, "instance", null);
            ReflectionHelpers.setStaticField(CrashReporter.class, "instance", null);
            Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> previousHandlerCrashes.add(crash));
            getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            super.onCreate();
            ConfigurationSetup.appContext = this;
            ConfigurationSettings.getInstance().setConfigJson(CONFIG_JSON);
            ConfigurationManager.loadDefaultConfiguration();
        }
    }

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        System.out.println("== L1 crash report: a thread of the app throws");
        Intent crash = crash(app, new IllegalStateException("example crash"));
        System.out.println("<< started " + crash.getComponent().getShortClassName() + " " + crash.getExtras());
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        System.out.println("<< dialog: " + crashMessage());
        ShadowDialog.getLatestDialog().dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("<< dismissed, screen closing: " + screen.isFinishing() + "; previous handler got: " + app.previousHandlerCrashes);

        System.out.println("== L2 permission relay");
        List<Intent> relayed = listenToPermissions(app);
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, askPermissions(app, false)).setup().get();
        System.out.println("<< system asks for " + Arrays.toString(Shadows.shadowOf(asking).getLastRequestedPermission().requestedPermissions)
                + "; the user allows the first and denies the second");
        asking.onRequestPermissionsResult(7, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        Robolectric.buildActivity(PermissionActivity.class, askPermissions(app, true)).setup();
        Robolectric.buildActivity(PermissionActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent : relayed) System.out.println("<< " + describe(intent));
        System.out.println("<< " + relayed.size() + " broadcasts for 3 starts (the last without extras)");

        System.out.println("== L3 configuration editor");
        List<Intent> answers = listenToConfiguration(app);
        String id = app.getPackageName();
        editorSends(app, editor("REQUEST_APP", 500), answers);
        String values = editorSends(app, editor("REQUEST", 500).putExtra("application_id", id), answers).getStringExtra("config_values");
        // the editor sends back the values it got, with the key's value set to the staging one
        editorSends(app, editor("UPDATE", 500).putExtra("application_id", id)
                .putExtra("config_values", values.replace("dev.example\",\"dev", "stg.example\",\"dev")), answers);
        editorSends(app, editor("UPDATE", 500).putExtra("application_id", id), answers);
        editorSends(app, editor("RESET", 500).putExtra("application_id", id), answers);
        editorSends(app, editor("REQUEST_APP", 499), answers);
    }

    /** Sends the editor's request to the app and prints the answers; returns the last, or null for none. */
    static Intent editorSends(Context app, Intent request, List<Intent> answers) {
        System.out.println(">> " + describe(request));
        app.sendBroadcast(request);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent last = null;
        for (Intent answer : answers) {
            System.out.println("<< " + describe(answer));
            last = answer;
        }
        answers.clear();
        return last;
    }

    /** An uncaught crash on a thread of the app; returns the screen the library starts for it. */
    static Intent crash(Application app, RuntimeException crash) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    static String crashMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static Intent askPermissions(Context context, boolean showRationale) {
        return new Intent(context, PermissionActivity.class).putExtra("extra_permission", PERMISSIONS)
                .putExtra("extra_permission_code", 7).putExtra("extra_permission_show_rationale", showRationale);
    }

    /** What the library's caller receives from the permission screen. */
    static List<Intent> listenToPermissions(Context context) {
        IntentFilter filter = new IntentFilter(PermissionIntents.ACTION_PERMISSION_RESULT);
        filter.addAction(PermissionIntents.ACTION_PERMISSION_RATIONALE);
        return listen(filter, receiver -> LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter));
    }

    /** A request of the configuration editor, which tells its version code. */
    static Intent editor(String action, int editorVersionCode) {
        return new Intent(CONFIGURATION + action).putExtra("config_editor_version_code", editorVersionCode);
    }

    /** What the configuration editor receives from the app. */
    static List<Intent> listenToConfiguration(Context context) {
        IntentFilter filter = new IntentFilter(CONFIGURATION + "SEND_APP");
        filter.addAction(CONFIGURATION + "SEND");
        filter.addAction(CONFIGURATION + "ERROR");
        return listen(filter, receiver -> context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED));
    }

    private static List<Intent> listen(IntentFilter filter, java.util.function.Consumer<BroadcastReceiver> register) {
        List<Intent> received = new ArrayList<>();
        register.accept(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        });
        return received;
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1));
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            text.append(' ').append(key).append('=').append(value instanceof String[] ? Arrays.toString((String[]) value) : value);
        }
        return text.toString();
    }
}
