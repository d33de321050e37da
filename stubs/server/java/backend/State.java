/*
 * Part of the stand-in for the app's own backend, which cannot be had here: everything the server
 * knows (catalogue, users, sessions, devices, transactions, invoices, vouchers, inbox, reports),
 * loaded from the seed file and kept in memory, with the rules the answers are computed by.
 * Callers hold the State's lock (BackendServer serves one request at a time against it).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class State {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    final Path filesDir;
    final JsonObject settings;
    final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    final Map<Long, Title> titles = new LinkedHashMap<>();
    final Map<Long, Product> products = new LinkedHashMap<>();
    final List<JsonObject> collections = new ArrayList<>();
    final JsonObject banners;
    final List<JsonObject> packages = new ArrayList<>();
    final JsonArray interests;
    final JsonObject paymentMethods;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, Txn> txns = new LinkedHashMap<>();
    final Map<String, Invoice> invoices = new LinkedHashMap<>();
    final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    final List<Claim> claims = new ArrayList<>();
    final List<Inbox> inbox = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    /** Files made here, by their path under /files/: issue contents, .mdrm books, avatars. */
    final Map<String, byte[]> generated = new HashMap<>();
    /** Preview payloads handed out by preview-book: nonce to book id. */
    final Map<String, String> previewNonces = new HashMap<>();
    /** Each user's downloaded issues, the latest first. */
    final Map<Long, List<Long>> downloads = new HashMap<>();
    /** Issue files, one per product, user email and device. */
    final Map<String, Contents.Issue> issues = new HashMap<>();

    final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private final Map<String, String> fileHashes = new HashMap<>();
    long nextUserId = 6000;
    long nextDeviceId = 7000;
    long nextClaimId = 9000;
    int nextInvoiceId = 1;
    int nextInboxId = 100;
    int nextTxnSeq = 1;
    int nextReportId = 1;

    private State(Path seedFile, JsonObject seed) {
        random.nextBytes(signingKey);
        filesDir = seedFile.toAbsolutePath().getParent().resolve("files");
        settings = seed.getAsJsonObject("settings");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("titles")) {
            Title t = new Title(e.getAsJsonObject());
            titles.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            Product p = new Product(e.getAsJsonObject(), this);
            products.put(p.id, p);
        }
        // Seed times are fixed once, at load.
        for (JsonElement e : seed.getAsJsonArray("collections")) {
            collections.add(fixTimes(e.getAsJsonObject(), "startTime", "endTime"));
        }
        banners = seed.getAsJsonObject("banners");
        for (JsonElement e : seed.getAsJsonArray("packages")) {
            packages.add(fixTimes(e.getAsJsonObject(), "startDate", "expireDate"));
        }
        interests = seed.getAsJsonArray("interests");
        paymentMethods = seed.getAsJsonObject("paymentMethods");
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            Device device = new Device(str(d, "identifier"));
            device.regId = nextDeviceId++;
            device.identifierType = str(d, "identifierType");
            device.model = str(d, "model");
            device.status = d.has("status") ? str(d, "status") : "ACTIVE";
            device.firstActivation = time(d.get("firstActivation"));
            device.firstEmail = str(d, "firstEmail");
            devices.put(device.identifier, device);
        }
        for (JsonElement e : seed.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            Voucher voucher = new Voucher(v);
            vouchers.put(voucher.code, voucher);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(u.get("id").getAsLong());
            user.email = str(u, "email");
            user.name = str(u, "name");
            user.googlePlusId = str(u, "googlePlusId");
            user.samsungUserId = str(u, "samsungUserId");
            user.birthdate = str(u, "birthdate");
            user.gender = str(u, "gender");
            user.city = str(u, "city");
            user.phoneNumber = str(u, "phoneNumber");
            user.interests = str(u, "interests");
            user.hasSetDob = u.has("hasSetDob") && u.get("hasSetDob").getAsBoolean();
            users.put(user.id, user);
            nextUserId = Math.max(nextUserId, user.id + 1);
            if (u.has("subscriptions")) {
                for (JsonElement s : u.getAsJsonArray("subscriptions")) {
                    JsonObject o = s.getAsJsonObject();
                    Subscription sub = new Subscription();
                    sub.productId = o.get("productId").getAsLong();
                    sub.productType = str(o, "productType");
                    sub.subscriptionDate = time(o.get("subscriptionDate"));
                    sub.expiryTime = time(o.get("expiryTime"));
                    sub.source = str(o, "subscriptionSource");
                    sub.type = str(o, "subscriptionType");
                    sub.prefixVoucher = str(o, "prefixVoucher");
                    user.subscriptions.add(sub);
                }
            }
            if (u.has("sessions")) {
                for (JsonElement s : u.getAsJsonArray("sessions")) {
                    JsonObject o = s.getAsJsonObject();
                    Session session = new Session(str(o, "token"), o.get("appTokenId").getAsLong(), user);
                    session.deviceIdentifier = str(o, "deviceIdentifier");
                    session.deviceModel = str(o, "deviceModel");
                    session.created = System.currentTimeMillis();
                    sessions.put(session.token, session);
                }
            }
            if (u.has("purchases")) {
                for (JsonElement s : u.getAsJsonArray("purchases")) {
                    JsonObject o = s.getAsJsonObject();
                    Txn txn = newTransaction(user, products.get(o.get("productId").getAsLong()),
                            paymentMethod(str(o, "paymentMethod")), null, time(o.get("time")));
                    Invoice invoice = newInvoice(txn, txn.created);
                    invoice.state = "PAID";
                    invoice.paidAt = txn.created + HOUR;
                    txn.status = "completed";
                    txn.settled = invoice.paidAt;
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("claims")) continue;
            for (JsonElement c : v.getAsJsonArray("claims")) {
                JsonObject o = c.getAsJsonObject();
                Claim claim = new Claim(nextClaimId++, vouchers.get(str(v, "code").toUpperCase()), users.get(o.get("userId").getAsLong()));
                claim.status = str(o, "status");
                claim.claimAt = time(o.get("claimAt"));
                claim.usedAt = o.has("usedAt") ? time(o.get("usedAt")) : 0;
                claims.add(claim);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("inbox")) {
            JsonObject o = e.getAsJsonObject();
            Inbox msg = new Inbox(str(o, "id"), users.get(o.get("userId").getAsLong()), str(o, "type"),
                    o.getAsJsonObject("message"));
            msg.created = time(o.get("created"));
            msg.read = o.has("read") && o.get("read").getAsBoolean();
            inbox.add(msg);
        }
    }

    static State load(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new State(seedFile, JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- catalogue ----

    static final class Title {
        final long id;
        final String name;
        final long categoryId;
        final long publisherId;
        final String publisherName;
        final int frequency;
        final int frequencyUnit;

        Title(JsonObject o) {
            id = o.get("id").getAsLong();
            name = str(o, "name");
            categoryId = o.get("categoryId").getAsLong();
            publisherId = o.get("publisherId").getAsLong();
            publisherName = str(o, "publisherName");
            frequency = o.has("frequency") ? o.get("frequency").getAsInt() : 0;
            frequencyUnit = o.has("frequencyUnit") ? o.get("frequencyUnit").getAsInt() : 0;
        }
    }

    static final class Product {
        final long id;
        final Title title;
        final String name;
        final long categoryId;
        final boolean ebook;
        final String zalvivioId;
        final String eisbn;
        final List<String> authors = new ArrayList<>();
        final long publisherId;
        final String publisherName;
        final long releaseDate;
        final String synopsis;
        final int pageCount;
        final double price;
        final long priceId;
        final long originalPrice;
        final long sellPrice;
        final String cover;
        final boolean restricted;
        final boolean recommended;

        Product(JsonObject o, State state) {
            id = o.get("id").getAsLong();
            title = o.has("titleId") ? state.titles.get(o.get("titleId").getAsLong()) : null;
            name = str(o, "name");
            categoryId = title != null ? title.categoryId : o.get("categoryId").getAsLong();
            ebook = o.has("ebook") && o.get("ebook").getAsBoolean();
            zalvivioId = str(o, "zalvivioId");
            eisbn = str(o, "eisbn");
            if (o.has("authors")) {
                for (JsonElement a : o.getAsJsonArray("authors")) authors.add(a.getAsString());
            }
            publisherId = title != null ? title.publisherId : o.get("publisherId").getAsLong();
            publisherName = title != null ? title.publisherName : str(o, "publisherName");
            releaseDate = time(o.get("releaseDate"));
            synopsis = str(o, "synopsis");
            pageCount = o.has("pageCount") ? o.get("pageCount").getAsInt() : 0;
            price = o.has("price") ? o.get("price").getAsDouble() : 0;
            priceId = o.has("priceId") ? o.get("priceId").getAsLong() : 0;
            originalPrice = o.has("originalPrice") ? o.get("originalPrice").getAsLong() : 0;
            sellPrice = o.has("sellPrice") ? o.get("sellPrice").getAsLong() : 0;
            cover = str(o, "cover");
            restricted = o.has("restricted") && o.get("restricted").getAsBoolean();
            recommended = o.has("recommended") && o.get("recommended").getAsBoolean();
        }

        /** What the reader pays: an e-book's sell price, an issue's price. */
        long effectivePrice() {
            return ebook ? sellPrice : (long) price;
        }

        /** The top-level category: 1 newspapers, 2 magazines, 4 e-books. */
        long topCategory(State state) {
            JsonObject c = state.categories.get(categoryId);
            long parent = c == null ? 0 : c.get("parentId").getAsLong();
            return parent == 0 ? categoryId : parent;
        }
    }

    /** The issues of title, latest first. */
    List<Product> issuesOf(long titleId) {
        List<Product> list = new ArrayList<>();
        for (Product p : products.values()) {
            if (p.title != null && p.title.id == titleId) list.add(p);
        }
        list.sort((a, b) -> Long.compare(b.releaseDate, a.releaseDate));
        return list;
    }

    /** The latest issue of each title whose category is category or lies under it. */
    List<Product> latestIssues(Long category) {
        List<Product> list = new ArrayList<>();
        for (Title t : titles.values()) {
            if (category != null && !inCategory(t.categoryId, category)) continue;
            List<Product> issues = issuesOf(t.id);
            if (!issues.isEmpty()) list.add(issues.get(0));
        }
        list.sort((a, b) -> Long.compare(b.releaseDate, a.releaseDate));
        return list;
    }

    boolean inCategory(long categoryId, long wanted) {
        if (categoryId == wanted) return true;
        JsonObject c = categories.get(categoryId);
        return c != null && c.get("parentId").getAsLong() == wanted;
    }

    Product bookById(String zalvivioId) {
        for (Product p : products.values()) {
            if (p.ebook && zalvivioId != null && zalvivioId.equals(p.zalvivioId)) return p;
        }
        return null;
    }

    /** Lowercase hex SHA-1 of a file in the files folder, or null when there is none. */
    String fileSha1(String name) {
        if (name == null) return null;
        return fileHashes.computeIfAbsent(name, n -> {
            Path file = filesDir.resolve(n);
            try {
                return Files.isRegularFile(file) ? sha1Hex(Files.readAllBytes(file)) : null;
            } catch (IOException e) {
                return null;
            }
        });
    }

    // ---- users, sessions, devices ----

    static final class User {
        final long id;
        String email;
        String name;
        String googlePlusId;
        String samsungUserId;
        String birthdate;
        String gender;
        String city;
        String phoneNumber;
        String interests;
        boolean hasSetDob;
        String avatar;
        final List<Subscription> subscriptions = new ArrayList<>();

        User(long id) {
            this.id = id;
        }
    }

    static final class Subscription {
        long productId;
        String productType;
        long subscriptionDate;
        long expiryTime;
        String source;
        String type;
        String prefixVoucher;
    }

    static final class Session {
        final String token;
        final long appTokenId;
        final User user;
        String deviceIdentifier;
        String deviceModel;
        long created;

        Session(String token, long appTokenId, User user) {
            this.token = token;
            this.appTokenId = appTokenId;
            this.user = user;
        }
    }

    static final class Device {
        final String identifier;
        long regId;
        String identifierType;
        String model;
        String status;
        long firstActivation;
        String firstEmail;
        String gcmRegId;
        String osVersion;
        String screen;
        int appVersionCode;

        Device(String identifier) {
            this.identifier = identifier;
        }
    }

    /** A new session of user on the device; the device's earlier session of that user ends. */
    Session openSession(User user, String deviceIdentifier, String deviceModel) {
        sessions.values().removeIf(s -> s.user == user && s.deviceIdentifier != null
                && s.deviceIdentifier.equals(deviceIdentifier));
        Session session = new Session(randomToken(), random.nextLong() & Long.MAX_VALUE, user);
        session.deviceIdentifier = deviceIdentifier;
        session.deviceModel = deviceModel;
        session.created = System.currentTimeMillis();
        sessions.put(session.token, session);
        return session;
    }

    /** The user's sessions, oldest first. */
    List<Session> sessionsOf(User user) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.user == user) list.add(s);
        }
        list.sort((a, b) -> Long.compare(a.created, b.created));
        return list;
    }

    Device device(String identifier) {
        return identifier == null ? null : devices.get(identifier);
    }

    // ---- vouchers ----

    static final class Voucher {
        final String code;
        final long voucherId;
        final String promoId;
        final String promoName;
        final int discountAmount;
        final long startDate;
        final long endDate;
        final String picture;

        Voucher(JsonObject o) {
            code = str(o, "code").toUpperCase();
            voucherId = o.get("voucherId").getAsLong();
            promoId = str(o, "promoId");
            promoName = str(o, "promoName");
            discountAmount = o.get("discountAmount").getAsInt();
            startDate = time(o.get("startDate"));
            endDate = time(o.get("endDate"));
            picture = str(o, "picture");
        }
    }

    /** A voucher claimed by a user: CLAIMED, PENDING (held by an unpaid purchase) or USED. */
    static final class Claim {
        final long id;
        final Voucher voucher;
        final User user;
        String status = "CLAIMED";
        long claimAt;
        long usedAt;

        Claim(long id, Voucher voucher, User user) {
            this.id = id;
            this.voucher = voucher;
            this.user = user;
        }

        String hash() {
            return sha1Hex((voucher.code + ":" + user.id).getBytes(StandardCharsets.UTF_8));
        }
    }

    Claim claimByHash(User user, String hash) {
        for (Claim c : claims) {
            if (c.user == user && c.hash().equals(hash)) return c;
        }
        return null;
    }

    // ---- transactions and invoices ----

    static final class Txn {
        final String number;
        final User user;
        final Product product;
        final JsonObject method;
        long price;
        long mdr;
        long tax;
        long additionalFee;
        long discount;
        Claim claim;
        String status = "pending";
        long created;
        long updated;
        long expire;
        long settled;
        String paymentUrl;
        String signature;
        long deviceRegId;
        String message;
        Invoice invoice;

        Txn(String number, User user, Product product, JsonObject method) {
            this.number = number;
            this.user = user;
            this.product = product;
            this.method = method;
        }

        long total() {
            return Math.max(0, price + mdr + tax + additionalFee - discount);
        }

        String methodCode() {
            return method == null ? null : str(method, "payment_method_code");
        }

        /** pending, completed, failed, or expired once the unpaid invoice is past due. */
        String currentStatus() {
            if ("pending".equals(status) && System.currentTimeMillis() > expire) return "expired";
            return status;
        }
    }

    static final class Invoice {
        final int id;
        final Txn txn;
        String state = "WAIT_FOR_PAYMENT";
        long created;
        long due;
        long paidAt;
        final String token;
        final int paymentId;

        Invoice(int id, Txn txn, String token) {
            this.id = id;
            this.txn = txn;
            this.token = token;
            this.paymentId = 50000 + id;
        }
    }

    /** A payment method of the seed by its code (payment_method_code), else by its type. */
    JsonObject paymentMethod(String codeOrType) {
        if (codeOrType == null) return null;
        for (Map.Entry<String, JsonElement> group : paymentMethods.entrySet()) {
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                if (codeOrType.equalsIgnoreCase(str(m, "payment_method_code"))
                        || codeOrType.equalsIgnoreCase(str(m, "payment_method_type"))) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The issuer fee the app computes: a percentage of the price rounded up, else the flat fee. */
    static long issuerFee(JsonObject method, long price) {
        JsonObject fee = method.getAsJsonObject("payment_method_info").getAsJsonObject("admin_fee");
        double percent = fee.get("val_percentage").getAsDouble();
        return percent < 0.001 ? fee.get("val_currency").getAsLong() : (long) Math.ceil(price / 100.0 * percent);
    }

    static long tax(JsonObject method, long fee) {
        int percent = method.getAsJsonObject("payment_method_info").get("tax_percentage").getAsInt();
        return (long) Math.ceil(percent * fee / 100.0);
    }

    Txn newTransaction(User user, Product product, JsonObject method, Claim claim, long now) {
        String number = String.format("TRX-%s-%05d",
                Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).toLocalDate().toString().replace("-", ""), nextTxnSeq++);
        Txn txn = new Txn(number, user, product, method);
        txn.price = product.effectivePrice();
        txn.mdr = method == null ? 0 : issuerFee(method, txn.price);
        txn.tax = method == null ? 0 : tax(method, txn.mdr);
        txn.claim = claim;
        txn.discount = claim == null ? 0 : claim.voucher.discountAmount;
        txn.created = now;
        txn.updated = now;
        txn.expire = now + invoiceHours() * HOUR;
        txn.signature = sign(txn.number + ":" + user.id + ":" + txn.price);
        txns.put(number, txn);
        return txn;
    }

    Invoice newInvoice(Txn txn, long now) {
        Invoice invoice = new Invoice(nextInvoiceId++, txn, randomToken());
        invoice.created = now;
        invoice.due = txn.expire;
        txn.invoice = invoice;
        invoices.put(txn.number, invoice);
        return invoice;
    }

    /** An invoice by its number (the transaction number), its numeric id, or its payment URL. */
    Invoice invoice(String id) {
        if (id == null) return null;
        Invoice byNumber = invoices.get(id);
        if (byNumber != null) return byNumber;
        for (Invoice i : invoices.values()) {
            if (String.valueOf(i.id).equals(id)) return i;
            String url = i.txn.paymentUrl;
            if (url != null && (id.equals(url) || url.startsWith(id + "?"))) return i;
            if (id.contains("/pay/" + i.txn.number)) return i;
        }
        return null;
    }

    /**
     * The payment side's verdict on an invoice: PAID completes the purchase (the voucher held by
     * it is used up), FAILED fails it (the voucher is free again). Each writes an inbox message.
     */
    void settleInvoice(String invoiceId, String newState) {
        Invoice invoice = invoice(invoiceId);
        if (invoice == null) throw new IllegalArgumentException("No invoice " + invoiceId);
        if (!"PAID".equals(newState) && !"FAILED".equals(newState)) {
            throw new IllegalArgumentException("State must be PAID or FAILED: " + newState);
        }
        long now = System.currentTimeMillis();
        Txn txn = invoice.txn;
        invoice.state = newState;
        txn.updated = now;
        if ("PAID".equals(newState)) {
            invoice.paidAt = now;
            txn.status = "completed";
            txn.settled = now;
            if (txn.claim != null) {
                txn.claim.status = "USED";
                txn.claim.usedAt = now;
            }
        } else {
            txn.status = "failed";
            if (txn.claim != null && "PENDING".equals(txn.claim.status)) txn.claim.status = "CLAIMED";
        }
        JsonObject message = new JsonObject();
        message.addProperty("notificationTitle", "PAID".equals(newState) ? "Transaksi Berhasil" : "Transaksi Gagal");
        message.addProperty("notificationMessage", txn.product.name);
        message.addProperty("transactionId", txn.number);
        message.addProperty("transactionStatus", txn.status);
        message.addProperty("productId", txn.product.id);
        message.addProperty("productName", txn.product.name);
        message.addProperty("paymentAmount", txn.total());
        message.addProperty("totalPrice", txn.total());
        message.addProperty("paymentType", txn.methodCode());
        message.addProperty("timestamp", now);
        addInbox(txn.user, "TRANSACTION_NOTIFICATION", message);
    }

    /** The user's latest transaction for product, or null. */
    Txn latestTransaction(User user, Product product) {
        Txn latest = null;
        for (Txn t : txns.values()) {
            if (t.user == user && t.product == product && (latest == null || t.created >= latest.created)) latest = t;
        }
        return latest;
    }

    boolean owns(User user, Product product) {
        for (Txn t : txns.values()) {
            if (t.user == user && t.product == product && "completed".equals(t.status)) return true;
        }
        return false;
    }

    long invoiceHours() {
        return settings.get("invoiceDurationHours").getAsLong();
    }

    String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- inbox and reports ----

    static final class Inbox {
        final String id;
        final User user;
        final String type;
        final JsonObject message;
        long created;
        boolean read;

        Inbox(String id, User user, String type, JsonObject message) {
            this.id = id;
            this.user = user;
            this.type = type;
            this.message = message;
        }
    }

    void addInbox(User user, String type, JsonObject message) {
        Inbox msg = new Inbox("inbox-" + nextInboxId++, user, type, message);
        msg.created = System.currentTimeMillis();
        inbox.add(msg);
    }

    /** A problem report as it arrived: the message part and the attached log file. */
    static final class Report {
        final int id;
        final Long userId;
        final String message;
        final String fileName;
        final byte[] log;
        final long time;

        Report(int id, Long userId, String message, String fileName, byte[] log, long time) {
            this.id = id;
            this.userId = userId;
            this.message = message;
            this.fileName = fileName;
            this.log = log;
            this.time = time;
        }
    }

    // ---- helpers ----

    String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject fixTimes(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key)) o.addProperty(key, time(o.get(key)));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * A seed time: epoch ms, "now", "now+30d" / "now-2h" / "now+15m", an ISO date (midnight UTC)
     * or an ISO instant; 0 when absent.
     */
    static long time(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        String s = e.getAsString().trim();
        if (s.startsWith("now")) {
            long now = System.currentTimeMillis();
            if (s.length() == 3) return now;
            char unit = s.charAt(s.length() - 1);
            long n = Long.parseLong(s.substring(3, s.length() - 1).replace("+", ""));
            return now + n * (unit == 'd' ? DAY : unit == 'h' ? HOUR : 60_000L);
        }
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        return Instant.parse(s).toEpochMilli();
    }

    static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
