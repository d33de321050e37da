/*
 * Part of the stand-in for the app's own backend, which cannot be had here: sign-in and sessions
 * (Google and Samsung logins, account merge, device limit, logout), device registration, app
 * version, the user's profile and subscriptions, the inbox and problem reports.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.State.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.State.Device;
import backend.State.Inbox;
import backend.State.Session;
import backend.State.Subscription;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Account {
    private final State state;

    Account(State state) {
        this.state = state;
    }

    /**
     * The session of the request's token. No token: 20010 (login required) when required, else
     * null. A token the server does not know (logged out, or ended from another device): 20004.
     */
    static Session auth(State state, Req r, boolean required) {
        String token = r.token();
        if (token == null) {
            if (required) throw Fail.rest(401, 20010, "Login required");
            return null;
        }
        Session session = state.sessions.get(token);
        if (session == null) throw Fail.rest(401, 20004, "Session invalid");
        return session;
    }

    Reply route(Req r) {
        String[] m;
        if (r.is("GET", "/version")) {
            return Reply.json(200, obj("build", state.settings.get("latestVersionCode").getAsInt()));
        }
        if (r.is("GET", "/auth/app_startup")) return appStartup(r);
        if (r.is("POST", "/auth/register_device")) return registerDevice(r);
        if (r.is("POST", "/auth/login_gplus")) return login(r, r.json(), true);
        if (r.is("POST", "/auth/login_samsung")) return login(r, r.json(), false);
        if (r.is("POST", "/auth/merge_account")) return merge(r);
        if (r.is("POST", "/auth/logout_device")) return logoutDevice(r);
        if (r.is("GET", "/auth/logout")) {
            Session s = auth(state, r, true);
            state.sessions.remove(s.token);
            return Reply.ok("OK");
        }
        if (r.is("POST", "/auth/delete_user")) return deleteUser(r);
        if (r.is("GET", "/user/me")) return Reply.ok(profile(auth(state, r, true).user, r.base));
        if (r.is("POST", "/user/me")) return updateProfile(r);
        if (r.is("GET", "/subscription/info")) return subscriptions(r);
        if (r.is("GET", "/inbox")) return inbox(r);
        if ((m = r.match("DELETE", "/inbox/*")) != null) {
            Session s = auth(state, r, true);
            return deleteInbox(s.user, m[0]) ? Reply.ok(m[0]) : Reply.code(10005, m[0]);
        }
        if (r.is("POST", "/inbox/delete/multiple")) return deleteInboxes(r);
        if (r.is("POST", "/report/problem")) return report(r);
        return null;
    }

    // ---- app and device ----

    /** The latest version; result code 0 (which the app reads as "update") only when it is newer than the app's. */
    private Reply appStartup(Req r) {
        JsonObject s = state.settings;
        boolean force = r.appVersion() < s.get("minVersionCode").getAsInt();
        JsonObject update = obj("appUpdate", obj(
                "appVersion", str(s, "latestVersionName"),
                "appVersionCode", s.get("latestVersionCode").getAsInt(),
                "forceUpdate", force));
        return r.appVersion() < s.get("latestVersionCode").getAsInt() ? Reply.ok(update) : Reply.code(1, update);
    }

    /**
     * Registers the device (by its identifier) or updates it. A device's first activation starts
     * the promo of the seed's devicePromo: its titles can be read for that many days.
     */
    private Reply registerDevice(Req r) {
        JsonObject b = r.json();
        String identifier = firstNonBlank(str(b, "deviceIdentifier"), str(b, "identifier"), r.device());
        if (identifier == null) throw Fail.rest(400, 20058, "Device identifier missing");
        Session session = r.token() == null ? null : state.sessions.get(r.token());
        Device device = state.device(identifier);
        long now = System.currentTimeMillis();
        if (device == null) {
            device = new Device(identifier);
            device.regId = state.nextDeviceId++;
            device.status = "ACTIVE";
            device.firstActivation = now;
            device.firstEmail = session != null ? session.user.email : str(b, "email");
            state.devices.put(identifier, device);
        }
        device.identifierType = firstNonBlank(str(b, "deviceIdentifierType"), str(b, "identifierType"), device.identifierType);
        device.model = firstNonBlank(str(b, "deviceModel"), r.header("X-DeviceModel"), device.model);
        device.gcmRegId = firstNonBlank(str(b, "gcmRegId"), device.gcmRegId);
        device.osVersion = firstNonBlank(str(b, "osVersion"), device.osVersion);
        device.screen = firstNonBlank(str(b, "deviceScreenResolution"), device.screen);
        if (b.has("appVersionCode") && !b.get("appVersionCode").isJsonNull()) device.appVersionCode = b.get("appVersionCode").getAsInt();

        JsonArray promos = new JsonArray();
        long promoEnd = promoEnd(state, device);
        boolean promoDevice = "ACTIVE".equalsIgnoreCase(device.status) && now < promoEnd;
        if (promoDevice) {
            JsonObject promo = state.settings.getAsJsonObject("devicePromo");
            for (JsonElement t : promo.getAsJsonArray("titles")) {
                State.Title title = state.titles.get(t.getAsLong());
                promos.add(obj("productId", title.id, "productName", title.name, "promoType", "DAYS",
                        "duration", promo.get("days").getAsInt(), "startDatePromo", device.firstActivation,
                        "endDatePromo", promoEnd, "validDatePromo", promoEnd, "contentExpiryDate", promoEnd,
                        "publisherId", title.publisherId, "publisherName", title.publisherName));
            }
        }
        return Reply.ok(obj("deviceRegId", device.regId, "status", device.status.toLowerCase(),
                "promoDevice", promoDevice, "productPromo", promos));
    }

    /** The end of the device's promo (0 when the seed has none). */
    static long promoEnd(State state, Device device) {
        JsonObject promo = state.settings.getAsJsonObject("devicePromo");
        return promo == null ? 0 : device.firstActivation + promo.get("days").getAsLong() * State.DAY;
    }

    /** Whether the device's promo covers the title now. */
    static boolean promoCovers(State state, Device device, long titleId) {
        JsonObject promo = state.settings.getAsJsonObject("devicePromo");
        if (device == null || promo == null || !"ACTIVE".equalsIgnoreCase(device.status)) return false;
        if (System.currentTimeMillis() >= promoEnd(state, device)) return false;
        for (JsonElement t : promo.getAsJsonArray("titles")) {
            if (t.getAsLong() == titleId) return true;
        }
        return false;
    }

    // ---- sign-in ----

    /**
     * A Google (googlePlusId + authorizationCode) or Samsung (samsungUserId + accessToken) login.
     * A new account id whose e-mail already belongs to an account of the other sign-in answers
     * 20055: the app then asks /auth/merge_account.
     */
    private Reply login(Req r, JsonObject b, boolean google) {
        String accountId = accountId(b, google);
        User user = byAccount(accountId, google);
        if (user == null) {
            if (byEmail(str(b, "email")) != null) {
                throw Fail.rest(409, 20055, "This e-mail already has an account of another sign-in");
            }
            user = newUser(accountId, google, str(b, "email"));
        }
        return loginOnDevice(r, user, b);
    }

    /**
     * The answer to 20055: isMerge links the new sign-in to the account that has the e-mail;
     * otherwise the sign-in gets an account of its own.
     */
    private Reply merge(Req r) {
        JsonObject b = r.json();
        boolean google = b.has("googlePlusLoginReq") && b.get("googlePlusLoginReq").isJsonObject();
        JsonObject login = google ? b.getAsJsonObject("googlePlusLoginReq")
                : b.has("samsungLoginReq") && b.get("samsungLoginReq").isJsonObject() ? b.getAsJsonObject("samsungLoginReq") : null;
        if (login == null) throw Fail.rest(400, 99999, "No login to merge");
        String accountId = accountId(login, google);
        User user = byAccount(accountId, google);
        if (user == null) {
            User existing = byEmail(str(login, "email"));
            boolean isMerge = b.has("isMerge") && b.get("isMerge").getAsBoolean();
            if (isMerge && existing != null) {
                user = existing;
                if (google) user.googlePlusId = accountId;
                else user.samsungUserId = accountId;
            } else {
                user = newUser(accountId, google, str(login, "email"));
            }
        }
        return loginOnDevice(r, user, login);
    }

    private String accountId(JsonObject b, boolean google) {
        String accountId = str(b, google ? "googlePlusId" : "samsungUserId");
        String credential = str(b, google ? "authorizationCode" : "accessToken");
        if (isBlank(accountId) || isBlank(credential)) throw Fail.rest(400, 99999, "Account id or credential missing");
        return accountId;
    }

    private User byAccount(String accountId, boolean google) {
        for (User u : state.users.values()) {
            if (accountId.equals(google ? u.googlePlusId : u.samsungUserId)) return u;
        }
        return null;
    }

    private User byEmail(String email) {
        if (isBlank(email)) return null;
        for (User u : state.users.values()) {
            if (email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    private User newUser(String accountId, boolean google, String email) {
        User user = new User(state.nextUserId++);
        if (google) user.googlePlusId = accountId;
        else user.samsungUserId = accountId;
        user.email = email;
        if (email != null && email.contains("@")) user.name = email.substring(0, email.indexOf('@'));
        state.users.put(user.id, user);
        return user;
    }

    /**
     * Opens a session on the login's device. A device beyond the account's limit answers 20199
     * with the account's devices (oldest first) for the app to log one out.
     */
    private Reply loginOnDevice(Req r, User user, JsonObject b) {
        String identifier = firstNonBlank(str(b, "identifier"), r.device());
        if (identifier == null) throw Fail.rest(400, 99999, "Device identifier missing");
        String model = firstNonBlank(str(b, "deviceModel"), r.header("X-DeviceModel"));
        Set<String> others = new LinkedHashSet<>();
        List<JsonObject> list = new ArrayList<>();
        for (Session s : state.sessionsOf(user)) {
            if (identifier.equals(s.deviceIdentifier) || !others.add(s.deviceIdentifier)) continue;
            list.add(obj("appTokenId", s.appTokenId, "deviceName", s.deviceModel, "deviceModel", s.deviceModel,
                    "deviceIdentifier", s.deviceIdentifier));
        }
        int max = state.settings.get("maxDevicesPerUser").getAsInt();
        if (others.size() >= max) {
            throw Fail.rest(403, 20199, State.GSON.toJson(arr(list)));
        }
        Device device = state.device(identifier);
        if (device == null) {
            device = new Device(identifier);
            device.regId = state.nextDeviceId++;
            device.status = "ACTIVE";
            device.firstActivation = System.currentTimeMillis();
            device.model = model;
            device.identifierType = str(b, "identifierType");
            state.devices.put(identifier, device);
        }
        // The app keeps the e-mail of the sign-in as the user's (it keys the issue passwords).
        if (!isBlank(str(b, "email"))) user.email = str(b, "email");
        if (device.firstEmail == null) device.firstEmail = user.email;
        Session session = state.openSession(user, identifier, model);
        JsonObject data = profile(user, r.base);
        data.addProperty("appUserId", user.id);
        data.addProperty("token", session.token);
        data.addProperty("deviceIdentifierFirstActivatorEmail", device.firstEmail);
        return Reply.ok(data);
    }

    /** Ends the session appTokenId on deviceIdentifier (from the 20199 device list). */
    private Reply logoutDevice(Req r) {
        JsonObject b = r.json();
        String identifier = str(b, "deviceIdentifier");
        Long appTokenId = b.has("appTokenId") && !b.get("appTokenId").isJsonNull() ? b.get("appTokenId").getAsLong() : null;
        for (Session s : new ArrayList<>(state.sessions.values())) {
            if (appTokenId != null && s.appTokenId == appTokenId
                    && (identifier == null || identifier.equals(s.deviceIdentifier))) {
                state.sessions.remove(s.token);
                return Reply.ok("OK");
            }
        }
        throw Fail.rest(404, 30013, "No such device session");
    }

    private Reply deleteUser(Req r) {
        User user = auth(state, r, true).user;
        state.sessions.values().removeIf(s -> s.user == user);
        state.claims.removeIf(c -> c.user == user);
        state.inbox.removeIf(i -> i.user == user);
        state.downloads.remove(user.id);
        state.users.remove(user.id);
        return Reply.ok("OK");
    }

    // ---- profile and subscriptions ----

    JsonObject profile(User u, String base) {
        JsonObject picture = u.avatar == null ? null : obj("url", base + "/files/" + u.avatar,
                "fileSha1Hash", State.sha1Hex(state.generated.get(u.avatar)), "fileSize", state.generated.get(u.avatar).length);
        return obj("name", u.name, "email", u.email, "birthdate", u.birthdate, "gender", u.gender, "city", u.city,
                "phoneNumber", u.phoneNumber, "interests", u.interests, "hasSetDob", u.hasSetDob, "profilePicture", picture);
    }

    private Reply updateProfile(Req r) {
        User u = auth(state, r, true).user;
        JsonObject b = r.json();
        if (str(b, "name") != null) u.name = str(b, "name");
        if (!isBlank(str(b, "email"))) u.email = str(b, "email");
        if (str(b, "birthdate") != null) u.birthdate = str(b, "birthdate");
        if (str(b, "interests") != null) u.interests = str(b, "interests");
        if (str(b, "phoneNumber") != null) u.phoneNumber = str(b, "phoneNumber");
        if (str(b, "city") != null) u.city = str(b, "city");
        if (b.has("setDob") && b.get("setDob").getAsBoolean()) u.hasSetDob = true;
        String picture = str(b, "profilePicture");
        if (!isBlank(picture)) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(picture);
            } catch (IllegalArgumentException e) {
                throw Fail.rest(400, 99999, "profilePicture is not Base64");
            }
            String name = "avatar-" + u.id + "-" + state.randomToken().substring(0, 8) + ".jpg";
            if (u.avatar != null) state.generated.remove(u.avatar);
            state.generated.put(name, image);
            u.avatar = name;
        }
        return Reply.ok(profile(u, r.base));
    }

    private Reply subscriptions(Req r) {
        User u = auth(state, r, true).user;
        List<JsonObject> list = new ArrayList<>();
        for (Subscription s : u.subscriptions) {
            State.Title title = state.titles.get(s.productId);
            list.add(obj("productId", s.productId, "productName", title == null ? null : title.name,
                    "productType", s.productType, "subscriptionDate", s.subscriptionDate, "expiryTime", s.expiryTime,
                    "subscriptionSource", s.source, "subscriptionType", s.type, "prefixVoucher", s.prefixVoucher));
        }
        return Reply.ok(obj("subscriptions", arr(list)));
    }

    // ---- inbox ----

    /** One page of the user's messages, newest first; the page counts as read once sent. */
    private Reply inbox(Req r) {
        User u = auth(state, r, true).user;
        List<Inbox> mine = new ArrayList<>();
        for (Inbox i : state.inbox) {
            if (i.user == u) mine.add(i);
        }
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        List<JsonObject> list = new ArrayList<>();
        for (Inbox i : page(mine, r.qi("page"), r.qi("count"))) {
            list.add(obj("createdTime", i.created, "hasBeenRead", i.read, "id", i.id, "inboxType", i.type,
                    "message", i.message));
            i.read = true;
        }
        return Reply.ok(arr(list));
    }

    private boolean deleteInbox(User u, String id) {
        return state.inbox.removeIf(i -> i.user == u && i.id.equals(id));
    }

    private Reply deleteInboxes(Req r) {
        User u = auth(state, r, true).user;
        JsonObject b = r.json();
        List<JsonObject> results = new ArrayList<>();
        if (b.has("inboxId") && b.get("inboxId").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("inboxId")) {
                String id = e.getAsString();
                results.add(obj("id", id, "resultCode", deleteInbox(u, id) ? 0 : 10005));
            }
        }
        return Reply.ok(arr(results));
    }

    // ---- problem report ----

    /** Multipart parts "log" (the zipped log file) and "message" (JSON text), kept as they came. */
    private Reply report(Req r) {
        Session s = auth(state, r, false);
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw Fail.rest(400, 99999, "Expected a multipart body");
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String message = null;
        String fileName = null;
        byte[] log = null;
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = param(headers, "name");
            if ("message".equals(name)) {
                message = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if ("log".equals(name)) {
                fileName = param(headers, "filename");
                log = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (message == null && log == null) throw Fail.rest(400, 99999, "No log or message part");
        int id = state.nextReportId++;
        state.reports.add(new State.Report(id, s == null ? null : s.user.id, message, fileName, log, System.currentTimeMillis()));
        return Reply.ok("report-" + id);
    }

    private static String param(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String firstNonBlank(String... values) {
        for (String v : values) {
            if (!isBlank(v)) return v;
        }
        return null;
    }
}
