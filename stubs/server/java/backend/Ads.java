/*
 * Stand-in for the ad server of the ads SDK (com.dorbetec.tarakan.sdk) and for the Countly
 * server it reports to, part of the backend stand-in (BackendServer). Ads: the SDK's Endpoint
 * routes under /apps/ (RetrofitClient's base path), with the SDK's token handshake: a request
 * without the device's X-SB-Token gets 401 and the token in that header. The ads are computed from
 * the request (the app package, the ad unit when one is sent, the day) out of the ads of ads.json,
 * with their actions. Countly: /i, where the SDK's Countly client sends sessions and events; each
 * is recorded with the app key and device id, for tests to read (events(), adRequests()).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.obj;

public final class Ads {
    private final JsonObject seed;
    /** The X-SB-Token given to each device. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> failureReports = new ArrayList<>();
    private final List<String> adRequests = new ArrayList<>();

    Ads(Path seedFile) {
        try {
            seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The Countly sessions and events received so far, each with its app_key and device_id. */
    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** The query of each ad request answered so far. */
    public synchronized List<String> adRequests() {
        return new ArrayList<>(adRequests);
    }

    /** The SDK's reports of Countly requests that failed (request, respCode). */
    public synchronized List<JsonObject> failureReports() {
        return new ArrayList<>(failureReports);
    }

    synchronized BackendServer.Reply route(BackendServer.Req r) {
        if (r.path.equals("/i")) return countly(form(r));
        if (!r.path.startsWith("/apps/tarakan/script/")) return null;
        String device = r.q("deviceId");
        String token = tokens.computeIfAbsent(device == null ? "" : device, d -> UUID.randomUUID().toString());
        if (!token.equals(r.header("X-SB-Token"))) {
            BackendServer.Reply refused = BackendServer.Reply.json(401, obj("message", "token required"));
            r.exchange.getResponseHeaders().set("X-SB-Token", token);
            return refused;
        }
        if (r.is("GET", "/apps/tarakan/script/request_ad")) return requestAd(r);
        if (r.is("POST", "/apps/tarakan/script/countly_client_report_on_hi_priority_connection_failed")) {
            Map<String, String> f = form(r);
            JsonObject report = obj("request", f.get("request"), "respCode", Integer.parseInt(f.get("respCode")));
            failureReports.add(report);
            return BackendServer.Reply.json(200, report);
        }
        return null;
    }

    /** The app's ads that run on the request's day, for its ad unit (all units when none is sent). */
    private BackendServer.Reply requestAd(BackendServer.Req r) {
        String app = r.q("appPackageId");
        String unit = r.q("adUnitId");
        String day = r.q("date");
        if (app == null || day == null) throw BackendServer.Fail.moco(400, "appPackageId and date are required");
        adRequests.add(r.exchange.getRequestURI().getRawQuery());
        JsonArray ads = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!app.equals(str(ad, "app"))) continue;
            if (unit != null && ad.has("unit") && !unit.equals(str(ad, "unit"))) continue;
            if (ad.has("from") && day.compareTo(str(ad, "from")) < 0) continue;
            if (ad.has("until") && day.compareTo(str(ad, "until")) > 0) continue;
            String subtitle = str(ad, "subtitle");
            ads.add(obj("id", str(ad, "id"), "action", str(ad, "action"), "action_name", str(ad, "action_name"),
                    "url", str(ad, "url"), "html_content", str(ad, "html_content"), "custom_data", str(ad, "custom_data"),
                    "img_url", r.base + "/files/" + str(ad, "image"), "title", str(ad, "title"), "subtitle", subtitle,
                    "need_remove", subtitle == null || subtitle.isEmpty()));
        }
        return BackendServer.Reply.json(200, obj("data", obj("client_udate_period_second",
                seed.get("client_update_period_second").getAsLong(), "ads", ads)));
    }

    /** Countly's request: app_key and device_id with begin_session, end_session or events. */
    private BackendServer.Reply countly(Map<String, String> f) {
        String appKey = f.get("app_key");
        String device = f.get("device_id");
        if (appKey == null || device == null) return BackendServer.Reply.json(400, obj("result", "Missing parameter app_key or device_id"));
        List<JsonObject> received = new ArrayList<>();
        if (f.containsKey("begin_session")) received.add(obj("key", "begin_session"));
        if (f.containsKey("end_session")) received.add(obj("key", "end_session"));
        if (f.containsKey("events")) {
            for (JsonElement e : JsonParser.parseString(f.get("events")).getAsJsonArray()) received.add(e.getAsJsonObject());
        }
        for (JsonObject event : received) {
            event.addProperty("app_key", appKey);
            event.addProperty("device_id", device);
            events.add(event);
        }
        return BackendServer.Reply.json(200, obj("result", "Success"));
    }

    /** The query and the form-encoded body together. */
    private static Map<String, String> form(BackendServer.Req r) {
        Map<String, String> f = new LinkedHashMap<>(r.query);
        for (String pair : r.text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
