/*
 * Stand-in for the Countly analytics client that the ads SDK (CountlyApiClient) calls: a build of
 * Countly's Android SDK that no registry serves. Its priority-event queue, device-id callback and
 * connection-failure listener are not in the served SDK, and every member the SDK calls lives on
 * this one class, so it stands in whole, with the called members only. It queues the events and
 * sends them with the app key and the device id to the configured server's /i, as Countly's
 * requests do (a form of app_key, device_id, timestamp and events as a JSON array, or
 * begin_session / end_session).
 */
package ly.count.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Countly {
    private static final String TAG = "Countly";
    private static final Countly instance = new Countly();

    public interface HiPriorityConnectionFailedListener {
        void onHiPriorityCountlyConnectionFailed(String request, int respCode);
    }

    public interface GetDeviceIdListener {
        void onCompleted(String deviceId);
    }

    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "countly-sender");
        t.setDaemon(true);
        return t;
    });
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> priorityEvents = new ArrayList<>();
    private final Map<String, Long> timedEvents = new HashMap<>();
    private String serverURL;
    private String appKey;
    private String deviceId;
    private int eventQueueSize = 10;
    private int priorityEventQueueSize = 1;
    private int activities;
    private boolean logging;
    private HiPriorityConnectionFailedListener failedListener;

    public static Countly sharedInstance() {
        return instance;
    }

    /** Keeps the server and app key; the device id is made once and kept in the app's preferences. */
    public synchronized Countly init(Context context, String serverURL, String appKey) {
        if (context == null) throw new IllegalArgumentException("valid context is required");
        if (serverURL == null || serverURL.isEmpty()) throw new IllegalArgumentException("valid serverURL is required");
        if (appKey == null || appKey.isEmpty()) throw new IllegalArgumentException("valid appKey is required");
        String server = serverURL.endsWith("/") ? serverURL.substring(0, serverURL.length() - 1) : serverURL;
        if (isInitialized() && (!this.serverURL.equals(server) || !this.appKey.equals(appKey))) {
            throw new IllegalStateException("Countly cannot be reinitialized with different values");
        }
        SharedPreferences preferences = context.getSharedPreferences("countly", Context.MODE_PRIVATE);
        deviceId = preferences.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        this.serverURL = server;
        this.appKey = appKey;
        return this;
    }

    public synchronized boolean isInitialized() {
        return serverURL != null;
    }

    public void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    public void setHiPriorityConnectionFailedListener(HiPriorityConnectionFailedListener listener) {
        failedListener = listener;
    }

    public synchronized void setRegEventQueueSizeToSend(int size) {
        eventQueueSize = size;
    }

    public synchronized void setPriorityEventQueueSizeToSend(int size) {
        priorityEventQueueSize = size;
    }

    /** Hands the device id to the listener on the main thread. */
    public void getDeviceIDAsync(GetDeviceIdListener listener) {
        String id;
        synchronized (this) {
            checkInitialized();
            id = deviceId;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onCompleted(id));
    }

    /** The first started activity begins the session. */
    public synchronized void onStart(Activity activity) {
        checkInitialized();
        if (activities++ == 0) send("begin_session=1", false);
    }

    /** The last stopped activity sends the queued events and ends the session. */
    public synchronized void onStop() {
        checkInitialized();
        if (activities == 0) throw new IllegalStateException("must call onStart before onStop");
        if (--activities == 0) {
            sendEvents(events, false);
            send("end_session=1", false);
        }
    }

    public synchronized void recordEvent(String key, Map<String, String> segmentation, int count) {
        recordEvent(key, segmentation, count, 0, 0);
    }

    /** Queued with the priority events, which are sent as soon as their queue holds its size. */
    public synchronized void recordPriorityEvent(String key, Map<String, String> segmentation) {
        priorityEvents.add(event(key, segmentation, 1, 0, 0));
        if (priorityEvents.size() >= priorityEventQueueSize) sendEvents(priorityEvents, true);
    }

    public synchronized void sendPriorityEventsForced() {
        checkInitialized();
        sendEvents(priorityEvents, true);
    }

    /** Starts a timed event, which endEvent records with its duration. */
    public synchronized boolean startEvent(String key) {
        checkInitialized();
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Valid event key is required");
        if (timedEvents.containsKey(key)) return false;
        timedEvents.put(key, System.currentTimeMillis());
        return true;
    }

    public synchronized boolean endEvent(String key, Map<String, String> segmentation, int count, double sum) {
        checkInitialized();
        Long start = timedEvents.remove(key);
        if (start == null) return false;
        recordEvent(key, segmentation, count, sum, (System.currentTimeMillis() - start) / 1000.0);
        return true;
    }

    private void recordEvent(String key, Map<String, String> segmentation, int count, double sum, double duration) {
        events.add(event(key, segmentation, count, sum, duration));
        if (events.size() >= eventQueueSize) sendEvents(events, false);
    }

    private JSONObject event(String key, Map<String, String> segmentation, int count, double sum, double duration) {
        checkInitialized();
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("Valid event key is required");
        if (count < 1) throw new IllegalArgumentException("Valid event count is required");
        try {
            JSONObject event = new JSONObject().put("key", key).put("count", count).put("sum", sum)
                    .put("dur", duration).put("timestamp", System.currentTimeMillis());
            if (segmentation != null) event.put("segmentation", new JSONObject(segmentation));
            return event;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void sendEvents(List<JSONObject> queue, boolean priority) {
        if (queue.isEmpty()) return;
        JSONArray array = new JSONArray(queue);
        queue.clear();
        try {
            send("events=" + URLEncoder.encode(array.toString(), "UTF-8"), priority);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void checkInitialized() {
        if (!isInitialized()) throw new IllegalStateException("Countly.sharedInstance().init must be called first");
    }

    /** Posts one request on the sender thread; a failed priority request goes to the failure listener. */
    private void send(String data, boolean priority) {
        String request = "app_key=" + appKey + "&device_id=" + deviceId + "&timestamp=" + System.currentTimeMillis() + "&" + data;
        String url = serverURL + "/i";
        sender.execute(() -> {
            int code = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBytes(StandardCharsets.UTF_8));
                }
                code = connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                if (logging) Log.w(TAG, "request failed: " + e);
            }
            if (logging) Log.d(TAG, "sent " + request + ": " + code);
            if (priority && (code < 200 || code >= 300) && failedListener != null) {
                failedListener.onHiPriorityCountlyConnectionFailed(request, code);
            }
        });
    }
}
