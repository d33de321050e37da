package com.dorbetec.garut;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SamsungAccountUtils;

/**
 * Not a test: the app's start with Robolectric as its host (README, "Start the app"). It creates the app from the
 * manifest with the backend stand-in (stubs/server) started on this machine, creates the manifest's content
 * providers, starts the launcher activity from its launcher intent, and prints each screen it reaches with its visible
 * texts. The host starts the app's own activities that a screen starts, in the order it starts them, pauses and stops
 * the screen they cover, hands results back, pauses, stops and destroys a screen that finishes and restarts and resumes
 * the one below it, and shows other intents
 * as they leave the app. What a user would do is given in -Dgarut.taps: view id names to tap, in order, "allow"
 * to answer a permission request with Allow, "google:<id>:<email>" to pick that Google account when the app asks, "samsung:<id>:<email>" to have the
 * Samsung account app (installed with that account when the step is given) answer its sign-in requests,
 * "type:<id>:<text>" to type the text into that field, "search:<text>" to search the screen's search field for it,
 * and "text:<text>" to tap what shows that text; "wait" gives
 * the screen another second, "back" presses Back and "scroll"
 * scrolls the first list that can go down by half its height. The app's own services that are started run, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private final Deque<String> taps = new ArrayDeque<>();
    private final Deque<Activity> stack = new ArrayDeque<>();
    private final Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The last request that left the app, for a step that answers it. */
    private ShadowActivity.IntentForResult away;
    /** The screen on top while it is resumed. */
    private Activity resumed;

    @Test
    public void start() throws Exception {
        for (String tap : System.getProperty("garut.taps", "").split(",")) if (!tap.isEmpty()) taps.add(tap.trim());
        System.out.println("== backend stand-in " + TestBackend.start().url());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName());
        // the device is on Wi-Fi (the app downloads over Wi-Fi only unless its setting says otherwise)
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // a device creates the manifest's content providers as the app starts; Robolectric leaves that to its host
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        if (taps.stream().anyMatch(tap -> tap.startsWith("samsung:"))) installSamsungAccount(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, null);
        while (!stack.isEmpty()) {
            Activity current = stack.peek();
            // the server's answers arrive on other threads: the screen gets a second to take them,
            // and the app's clock moves on with it
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
                startServices(app);
            }
            print(current);
            if (!follow(current) && !tap(current)) break;
        }
    }

    /**
     * The Samsung account app as a host: it answers the com.msc.action.samsungaccount.* requests, and the
     * device holds the account of the "samsung:<user id>:<email>" step.
     */
    private void installSamsungAccount(Application app) {
        String[] account = taps.stream().filter(tap -> tap.startsWith("samsung:")).findFirst().get().split(":");
        Shadows.shadowOf(AccountManager.get(app)).addAccount(new Account(account[2], SamsungAccountUtils.ACCOUNT_TYPE));
        for (String action : new String[] {"SIGNIN_POPUP", "REQUEST_ACCESSTOKEN", "REQUEST_CHECKLIST_VALIDATION"}) {
            IntentFilter filter = new IntentFilter("com.msc.action.samsungaccount." + action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName host = new ComponentName("com.osp.app.signin", "com.osp.app.signin." + action);
            Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(host);
            Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(host, filter);
        }
    }

    /** Runs the app's own services that were started, as the system would. */
    private static void startServices(Application app) throws Exception {
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            if (!isOurs(intent)) continue;
            System.out.println("== service " + intent.getComponent().getShortClassName() + " started");
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    private void open(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // the screen it covers is paused, and stopped once the new one shows
        ActivityController<? extends Activity> below = controllers.get(resumed);
        if (below != null) below.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) below.stop();
        resumed = controller.get();
        controllers.put(controller.get(), controller);
        stack.push(controller.get());
        requests.push(request == null ? new ShadowActivity.IntentForResult(intent, -1, null) : request);
    }

    /**
     * Starts what the current screen started, in the order it started them, and closes it when it finished: paused,
     * stopped and destroyed; the screen below gets its result and, unless the finished one started another of the
     * app's screens, restarts and resumes.
     */
    private boolean follow(Activity current) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(current);
        // Robolectric hands back the last one started first
        Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            started.push(next);
        }
        if (current.isFinishing()) {
            stack.pop();
            ShadowActivity.IntentForResult request = requests.pop();
            System.out.println("-- " + current.getClass().getSimpleName() + " finished");
            ActivityController<? extends Activity> closed = controllers.remove(current);
            if (current == resumed) closed.pause();
            closed.stop().destroy();
            resumed = null;
            Activity below = stack.peek();
            boolean covered = started.stream().anyMatch(next -> isOurs(next.intent));
            if (below != null && !covered) controllers.get(below).restart();
            if (below != null && request.requestCode >= 0) {
                Shadows.shadowOf(below).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (below != null && !covered) {
                controllers.get(below).resume().postResume();
                resumed = below;
            }
        }
        for (ShadowActivity.IntentForResult next : started) leaveOrOpen(next);
        return current.isFinishing() || !started.isEmpty();
    }

    private void leaveOrOpen(ShadowActivity.IntentForResult next) throws Exception {
        if (isOurs(next.intent)) {
            open(next.intent, next);
        } else {
            System.out.println("-> leaves the app: " + next.intent);
            away = next;
        }
    }

    private static boolean isOurs(Intent intent) {
        return intent.getComponent() != null
                && RuntimeEnvironment.getApplication().getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** Does the next user step, when it is on this screen. */
    private boolean tap(Activity current) {
        String name = taps.peek();
        if (name == null) return false;
        if ("wait".equals(name)) {
            taps.pop();
            System.out.println("<< wait");
            return true;
        }
        if ("scroll".equals(name)) {
            View list = scrollable(current.getWindow().getDecorView());
            if (list == null) return false;
            taps.pop();
            System.out.println("<< scroll");
            list.scrollBy(0, list.getHeight() / 2);
            return true;
        }
        if ("back".equals(name)) {
            taps.pop();
            System.out.println("<< back");
            // Back goes to the dialog on top, if one shows
            if (dialogs(current).isEmpty()) current.onBackPressed();
            else dialogs(current).get(0).onBackPressed();
            return true;
        }
        if ("allow".equals(name)) {
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(current).getLastRequestedPermission();
            if (request == null) return false;
            taps.pop();
            Shadows.shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            System.out.println("<< allow " + Arrays.toString(request.requestedPermissions));
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            return true;
        }
        if (name.startsWith("google:")) {
            // the Google account picker's answer: google:<account id>:<email>
            if (away == null || !"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(away.intent.getAction())) return false;
            taps.pop();
            String[] account = name.split(":");
            Intent answer = new Intent().putExtra("id", account[1]).putExtra("email", account[2])
                    .putExtra("serverAuthCode", "auth-code-" + account[1]);
            System.out.println("<< signed in to Google as " + account[2]);
            Shadows.shadowOf(current).receiveResult(away.intent, Activity.RESULT_OK, answer);
            away = null;
            return true;
        }
        if (name.startsWith("samsung:")) {
            // the Samsung account app's answers: sign-in popup and checklist OK, then the access token
            if (away == null || !away.intent.getAction().startsWith("com.msc.action.samsungaccount.")) return false;
            String[] account = name.split(":");
            Intent answer = new Intent();
            if (away.intent.getAction().endsWith("REQUEST_ACCESSTOKEN")) {
                taps.pop();
                answer.putExtra("access_token", "samsung-token-" + account[1]).putExtra("user_id", account[1]);
            }
            System.out.println("<< Samsung account answers " + away.intent.getAction());
            ShadowActivity.IntentForResult request = away;
            away = null;
            Shadows.shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, answer);
            return true;
        }
        if (name.startsWith("search:")) {
            // the screen's search field gets the text and the keyboard's search key
            TextView field = current.getWindow().getDecorView().findViewById(
                    current.getResources().getIdentifier("search_src_text", "id", "android"));
            if (field == null) return false;
            taps.pop();
            System.out.println("<< search " + name.substring(7));
            field.setText(name.substring(7));
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            return true;
        }
        // type:<view id name>:<text> types that text into the field
        String typed = null;
        if (name.startsWith("type:")) {
            typed = name.substring(name.indexOf(':', 5) + 1);
            name = name.substring(5, name.indexOf(':', 5));
        }
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        View view = null;
        for (View root : onTop(current)) {
            view = find(root, name, id);
            if (view != null) break;
        }
        if (view == null) view = find(current.getWindow().getDecorView(), name, id);
        if (view == null) return false;
        if (typed != null) {
            taps.pop();
            System.out.println("<< type " + typed + " into " + name);
            ((TextView) view).setText(typed);
            return true;
        }
        if (!view.isEnabled()) {
            System.out.println("<< " + name + " is disabled");
            return false;
        }
        taps.pop();
        System.out.println("<< tap " + name);
        view.performClick();
        return true;
    }

    private static View scrollable(View view) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.canScrollVertically(1)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What shows over the screen: the open popup window and the screen's open dialogs, the latest first. */
    private static List<View> onTop(Activity activity) {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) roots.add(popup.getContentView());
        for (Dialog dialog : dialogs(activity)) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    /** The screen's open dialogs, the latest first. */
    private static List<Dialog> dialogs(Activity activity) {
        List<Dialog> open = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == activity) open.add(dialogs.get(i));
        }
        return open;
    }

    /** The view with that id name, or the tappable view that shows the text of "text:<text>". */
    private static View find(View root, String name, int id) {
        if (!name.startsWith("text:")) return root.findViewById(id);
        View view = withText(root, name.substring(5));
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (View root : onTop(activity)) collect(root, texts);
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
