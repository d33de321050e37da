/*
 * Part of the stand-in for the app's own backend, which cannot be had here: the catalogue
 * (categories, titles and their issues, e-books, collections, banners, packages, interests, the
 * book store, search) and the issue downloads with their entitlement rules.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.State.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.State.Product;
import backend.State.Session;
import backend.State.Subscription;
import backend.State.Txn;
import backend.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Catalog {
    private final State state;

    Catalog(State state) {
        this.state = state;
    }

    Reply route(Req r) {
        String[] m;
        if (r.is("GET", "/catalog/categories")) return categories(r);
        if ((m = r.match("GET", "/catalog/category/*")) != null) return byCategory(r, id(m[0]));
        if ((m = r.match("GET", "/catalog/category/v2/*/*")) != null) return byCategoryAndChild(r, id(m[0]), id(m[1]));
        if ((m = r.match("GET", "/catalog/products/*")) != null) return issues(r, id(m[0]));
        if (r.is("GET", "/catalog/latest/v2")) return list(r, latest(r.ql("category")));
        if (r.is("GET", "/catalog/recent")) return list(r, recent(r.ql("category")));
        if (r.is("GET", "/catalog/recommended/v2")) return list(r, recommended());
        if (r.is("GET", "/catalog/promo/v2")) return list(r, promo());
        if (r.is("GET", "/catalog/search/v2")) return list(r, search(r));
        if ((m = r.match("GET", "/catalog/collection/*")) != null) {
            JsonObject c = collection(id(m[0]));
            return Reply.ok(publications(productsOf(c), Account.auth(state, r, false), r.base));
        }
        if ((m = r.match("GET", "/catalog/collection_detail/*")) != null) {
            return Reply.ok(collectionWithProducts(collection(id(m[0])), Account.auth(state, r, false), r.base));
        }
        if (r.is("GET", "/catalog/bookStore")) return bookStore(r);
        if ((m = r.match("GET", "/catalog/product/*")) != null) {
            return Reply.ok(publication(product(id(m[0])), Account.auth(state, r, false), r.base));
        }
        if (r.is("GET", "/catalog/magazine")) return Reply.ok(publications(state.latestIssues(2L), Account.auth(state, r, false), r.base));
        if (r.is("GET", "/catalog/newspaper")) return Reply.ok(publications(state.latestIssues(1L), Account.auth(state, r, false), r.base));
        if (r.is("GET", "/catalog/interest")) return Reply.ok(state.interests);
        if (r.is("GET", "/catalog/package")) return packages(r);
        if (r.segments.length >= 2 && r.segments[0].equals("banners") && r.method.equals("GET")) return banner(r);
        if (r.is("GET", "/catalog/download/history")) return history(r);
        if ((m = r.match("GET", "/catalog/download/*")) != null) return download(r, id(m[0]));
        return null;
    }

    static long id(String segment) {
        try {
            return Long.parseLong(segment);
        } catch (NumberFormatException e) {
            throw Fail.rest(404, 30013, "Not found: " + segment);
        }
    }

    Product product(long id) {
        Product p = state.products.get(id);
        if (p == null) throw Fail.rest(404, 30013, "No product " + id);
        return p;
    }

    // ---- JSON of the app's models ----

    JsonObject file(String name, String base) {
        return name == null ? null : obj("url", base + "/files/" + name, "fileSha1Hash", state.fileSha1(name));
    }

    JsonObject category(long id) {
        JsonObject c = state.categories.get(id);
        return obj("id", id, "uniqueAlias", str(c, "uniqueAlias"), "name", str(c, "name"), "parentId", c.get("parentId").getAsLong());
    }

    static List<JsonObject> authors(Product p) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < p.authors.size(); i++) list.add(obj("id", p.id * 10 + i, "name", p.authors.get(i)));
        return list;
    }

    /** The size of an issue's content file (the same for every reader). */
    long issueSize(Product p) {
        Contents.Issue issue = state.issues.computeIfAbsent(p.id + "||", k -> Contents.issue(p.name, p.id, null, null));
        return issue.bytes().length;
    }

    /**
     * A Publication: the product, and for a signed-in reader the state of their latest purchase
     * of it (transactionStatus pending / completed / failed, its id, payment URL and expiry: an unpaid
     * one stays pending past its expiry, which the app compares itself).
     */
    JsonObject publication(Product p, Session s, String base) {
        List<JsonObject> categories = new ArrayList<>();
        long top = p.topCategory(state);
        categories.add(category(top));
        if (top != p.categoryId) categories.add(category(p.categoryId));
        List<JsonObject> previews = new ArrayList<>();
        if (!p.ebook && p.cover != null) previews.add(obj("url", base + "/files/" + p.cover));
        boolean latest = p.title != null && state.issuesOf(p.title.id).get(0) == p;
        JsonObject o = obj(
                "id", p.id, "zalvivioId", p.zalvivioId, "eisbn", p.eisbn, "isEbook", p.ebook,
                "docType", p.ebook ? Contents.BOOK_EXTENSION : "pdf", "name", p.name,
                "creationTime", p.releaseDate, "lastUpdateTime", p.releaseDate, "releaseDate", p.releaseDate,
                "uploadTime", p.releaseDate, "synopsis", p.synopsis, "pageCount", p.pageCount,
                "authors", arr(authors(p)), "publisherId", p.publisherId, "publisherName", p.publisherName,
                "price", p.ebook ? (double) p.sellPrice : p.price,
                "ebookPrice", p.ebook ? obj("originalPrice", p.originalPrice, "sellPrice", p.sellPrice, "id", p.priceId) : null,
                "categories", arr(categories), "cover", file(p.cover, base), "previewImages", arr(previews),
                "lastEdition", p.ebook || latest, "purchasable", p.effectivePrice() > 0,
                "parentProductId", p.title == null ? 0 : p.title.id, "parentProductName", p.title == null ? null : p.title.name,
                "publicationReleaseFrequency", p.title == null ? 0 : p.title.frequency,
                "publicationReleaseFrequencyUnit", p.title == null ? 0 : p.title.frequencyUnit,
                "restricted", p.restricted, "fileSize", p.ebook ? 0 : issueSize(p));
        Txn txn = s == null ? null : state.latestTransaction(s.user, p);
        if (txn != null) {
            o.addProperty("transactionId", txn.number);
            o.addProperty("transactionStatus", txn.status);
            o.addProperty("paymentUrl", Commerce.paymentUrl(txn, base));
            o.addProperty("expireTime", txn.expire);
        }
        return o;
    }

    JsonElement publications(List<Product> products, Session s, String base) {
        List<JsonObject> list = new ArrayList<>();
        for (Product p : products) list.add(publication(p, s, base));
        return arr(list);
    }

    private Reply list(Req r, List<Product> products) {
        return Reply.ok(publications(page(products, r.qi("page"), r.qi("count")), Account.auth(state, r, false), r.base));
    }

    // ---- categories ----

    private Reply categories(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : state.categories.values()) {
            list.add(obj("id", c.get("id").getAsLong(), "parentId", c.get("parentId").getAsLong(), "name", str(c, "name"),
                    "image", file(str(c, "image"), r.base)));
        }
        return Reply.ok(arr(list));
    }

    /** The e-books of category (or under it) and the latest issue of each title there. */
    List<Product> productsIn(long category) {
        List<Product> list = new ArrayList<>(state.latestIssues(category));
        for (Product p : state.products.values()) {
            if (p.ebook && state.inCategory(p.categoryId, category)) list.add(p);
        }
        list.sort(byRelease(false));
        return list;
    }

    private Reply byCategory(Req r, long id) {
        if (!state.categories.containsKey(id)) throw Fail.rest(404, 30013, "No category " + id);
        Integer limit = r.qi("groupLimit");
        Session s = Account.auth(state, r, false);
        List<JsonObject> groups = new ArrayList<>();
        List<Long> children = new ArrayList<>();
        for (JsonObject c : state.categories.values()) {
            if (c.get("parentId").getAsLong() == id) children.add(c.get("id").getAsLong());
        }
        if (children.isEmpty()) children.add(id);
        for (long child : children) {
            List<Product> products = productsIn(child);
            if (limit != null && limit > 0 && products.size() > limit) products = products.subList(0, limit);
            groups.add(obj("category", category(child), "products", publications(products, s, r.base)));
        }
        return Reply.ok(arr(groups));
    }

    /** One page of the products of child (a category under category), or of category itself. */
    private Reply byCategoryAndChild(Req r, long id, long child) {
        long chosen = state.categories.containsKey(child) && state.inCategory(child, id) ? child : id;
        if (!state.categories.containsKey(chosen)) throw Fail.rest(404, 30013, "No category " + id);
        List<Product> products = page(productsIn(chosen), r.qi("page"), r.qi("count"));
        return Reply.ok(arr(List.of(obj("category", category(chosen),
                "products", publications(products, Account.auth(state, r, false), r.base)))));
    }

    /** The issues of a title (the publication group), latest first; a product id stands for its title. */
    private Reply issues(Req r, long id) {
        long titleId = id;
        if (!state.titles.containsKey(id)) {
            Product p = state.products.get(id);
            if (p == null || p.title == null) throw Fail.rest(404, 30013, "No publication group " + id);
            titleId = p.title.id;
        }
        return list(r, state.issuesOf(titleId));
    }

    private List<Product> latest(Long category) {
        if (category != null && !state.categories.containsKey(category)) throw Fail.rest(404, 30013, "No category " + category);
        if (category != null) return productsIn(category);
        List<Product> list = new ArrayList<>(state.latestIssues(null));
        for (Product p : state.products.values()) {
            if (p.ebook) list.add(p);
        }
        list.sort(byRelease(false));
        return list;
    }

    private List<Product> recent(Long category) {
        List<Product> list = new ArrayList<>();
        for (Product p : state.products.values()) {
            if (category == null || state.inCategory(p.categoryId, category)) list.add(p);
        }
        list.sort(byRelease(false));
        return list;
    }

    private List<Product> recommended() {
        List<Product> list = new ArrayList<>();
        for (Product p : state.products.values()) {
            if (p.recommended) list.add(p);
        }
        list.sort(byRelease(false));
        return list;
    }

    /** E-books sold below their original price, and the free latest issues. */
    private List<Product> promo() {
        List<Product> list = new ArrayList<>();
        for (Product p : state.products.values()) {
            if (p.ebook && p.sellPrice < p.originalPrice) list.add(p);
        }
        for (Product p : state.latestIssues(null)) {
            if (p.effectivePrice() == 0) list.add(p);
        }
        list.sort(byRelease(false));
        return list;
    }

    /**
     * Products whose name, title, authors or publisher hold the keyword (ignoring case), priced
     * within minPrice..maxPrice, sorted by sortType (price, releaseDate, lastUpdateTime, name)
     * and sortDirection (asc, desc); the latest first by default.
     */
    private List<Product> search(Req r) {
        String keyword = r.q("keyword");
        String k = keyword == null ? null : keyword.trim().toLowerCase(Locale.ROOT);
        Long min = r.ql("minPrice");
        Long max = r.ql("maxPrice");
        List<Product> list = new ArrayList<>();
        for (Product p : state.products.values()) {
            if (k != null && !k.isEmpty()) {
                StringBuilder text = new StringBuilder(p.name).append(' ').append(p.publisherName);
                if (p.title != null) text.append(' ').append(p.title.name);
                for (String a : p.authors) text.append(' ').append(a);
                if (!text.toString().toLowerCase(Locale.ROOT).contains(k)) continue;
            }
            long price = p.effectivePrice();
            if (min != null && price < min) continue;
            if (max != null && price > max) continue;
            list.add(p);
        }
        String type = r.q("sortType");
        boolean asc = "asc".equalsIgnoreCase(r.q("sortDirection"));
        Comparator<Product> order;
        if ("price".equalsIgnoreCase(type)) {
            order = Comparator.comparingLong(Product::effectivePrice);
            if (!asc) order = order.reversed();
        } else if ("name".equalsIgnoreCase(type)) {
            order = Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT));
            if (!asc) order = order.reversed();
        } else {
            order = byRelease(type != null && asc);
        }
        list.sort(order);
        return list;
    }

    static Comparator<Product> byRelease(boolean asc) {
        Comparator<Product> c = Comparator.comparingLong(p -> p.releaseDate);
        return asc ? c : c.reversed();
    }

    // ---- collections, book store, packages, banners ----

    JsonObject collection(long id) {
        for (JsonObject c : state.collections) {
            if (c.get("id").getAsLong() == id) return c;
        }
        throw Fail.rest(404, 30053, "No collection " + id);
    }

    List<Product> productsOf(JsonObject collection) {
        List<Product> list = new ArrayList<>();
        for (JsonElement e : collection.getAsJsonArray("products")) {
            Product p = state.products.get(e.getAsLong());
            if (p != null) list.add(p);
        }
        return list;
    }

    private JsonObject collectionWithProducts(JsonObject c, Session s, String base) {
        JsonObject collection = obj("id", c.get("id").getAsLong(), "startTime", State.time(c.get("startTime")),
                "endTime", State.time(c.get("endTime")), "name", str(c, "name"), "description", str(c, "description"),
                "image", file(str(c, "image"), base), "isPinned", c.has("isPinned") && c.get("isPinned").getAsBoolean());
        return obj("collection", collection, "products", publications(productsOf(c), s, base));
    }

    /** The running collections (pinned first), and the latest issue of each magazine and newspaper. */
    private Reply bookStore(Req r) {
        Session s = Account.auth(state, r, false);
        long now = System.currentTimeMillis();
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject c : state.collections) {
            if (State.time(c.get("startTime")) <= now && now <= State.time(c.get("endTime"))) running.add(c);
        }
        running.sort(Comparator.comparing(c -> !(c.has("isPinned") && c.get("isPinned").getAsBoolean())));
        List<JsonObject> collections = new ArrayList<>();
        for (JsonObject c : running) collections.add(collectionWithProducts(c, s, r.base));
        return Reply.ok(obj("collectionList", arr(collections),
                "magazineList", publications(state.latestIssues(2L), s, r.base),
                "newspaperList", publications(state.latestIssues(1L), s, r.base)));
    }

    /** The packages on sale now. */
    private Reply packages(Req r) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : state.packages) {
            long start = State.time(p.get("startDate"));
            long end = State.time(p.get("expireDate"));
            if (now < start || now > end) continue;
            List<JsonObject> excluded = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("excludedProducts")) {
                long id = e.getAsLong();
                String name = state.titles.containsKey(id) ? state.titles.get(id).name
                        : state.products.containsKey(id) ? state.products.get(id).name : null;
                excluded.add(obj("id", id, "name", name));
            }
            list.add(obj("description", str(p, "description"), "excludedProducts", arr(excluded), "expireDate", end,
                    "id", p.get("id").getAsLong(), "image", obj("url", r.base + "/files/" + str(p, "image")),
                    "name", str(p, "name"), "prices", p.get("prices"), "startDate", start));
        }
        return Reply.ok(arr(page(list, r.qi("page"), r.qi("count"))));
    }

    /** /banners/{horizontal-banner|vertical-banner}[/0|1|2]: 0 is 4:3, 1 is 5:8, 2 the phone size. */
    private Reply banner(Req r) {
        String slug = r.segments[1];
        JsonObject b = state.banners.has(slug) ? state.banners.getAsJsonObject(slug) : null;
        if (b == null || r.segments.length > 3) throw Fail.rest(404, 30013, "No banner " + slug);
        if (r.segments.length == 3 && !r.segments[2].matches("[012]")) throw Fail.rest(404, 30013, "No banner size " + r.segments[2]);
        List<JsonObject> details = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("detail")) {
            JsonObject d = e.getAsJsonObject();
            details.add(obj("bannerUrl", r.base + "/files/" + str(d, "image"), "fileSha1Hash", state.fileSha1(str(d, "image")),
                    "id", d.get("id").getAsInt(), "targetLink", str(d, "targetLink")));
        }
        return Reply.ok(obj("detail", arr(details), "id", b.get("id").getAsInt(), "slug", slug, "title", str(b, "title")));
    }

    // ---- downloads ----

    private Reply history(Req r) {
        User u = Account.auth(state, r, true).user;
        List<Product> list = new ArrayList<>();
        for (long id : state.downloads.getOrDefault(u.id, new ArrayList<>())) {
            Product p = state.products.get(id);
            if (p != null) list.add(p);
        }
        return list(r, list);
    }

    /**
     * The content of an issue for the signed-in reader on the requesting device. It is given when
     * the issue is free, bought, covered by an active subscription of its title, or by the
     * device's promo; else 20205 (the title's subscription has expired) or 20200 (not allowed).
     * An app below the seed's minVersionCode gets 30055 (must update). The password is bound to
     * the reader's e-mail and device (see Contents.issue).
     */
    private Reply download(Req r, long id) {
        Session s = Account.auth(state, r, true);
        Product p = product(id);
        if (r.appVersion() < state.settings.get("minVersionCode").getAsInt()) {
            throw Fail.rest(403, 30055, "The app must be updated to download");
        }
        if (p.ebook) throw Fail.rest(403, 20200, "E-books are read through the book reader");
        User u = s.user;
        long now = System.currentTimeMillis();
        Long expiry = null;
        boolean allowed = p.effectivePrice() == 0 || state.owns(u, p);
        boolean expired = false;
        for (Subscription sub : u.subscriptions) {
            if (p.title == null || sub.productId != p.title.id) continue;
            if (sub.subscriptionDate <= now && now < sub.expiryTime) {
                allowed = true;
                expiry = expiry == null ? sub.expiryTime : Math.max(expiry, sub.expiryTime);
            } else if (sub.expiryTime <= now) {
                expired = true;
            }
        }
        State.Device device = state.device(r.device());
        if (!allowed && p.title != null && Account.promoCovers(state, device, p.title.id)) {
            allowed = true;
            expiry = Account.promoEnd(state, device);
        }
        if (!allowed) {
            if (expired) throw Fail.rest(403, 20205, "The subscription of this title has expired");
            throw Fail.rest(403, 20200, "This issue cannot be downloaded");
        }
        String key = p.id + "|" + u.email + "|" + r.device();
        Contents.Issue issue = state.issues.computeIfAbsent(key, k -> Contents.issue(p.name, p.id, u.email, r.device()));
        String path = "content/" + state.randomToken() + "/" + p.id + ".pdf";
        byte[] bytes = issue.bytes();
        state.generated.put(path, bytes);
        List<Long> mine = state.downloads.computeIfAbsent(u.id, k -> new ArrayList<>());
        mine.remove(p.id);
        mine.add(0, p.id);
        return Reply.ok(obj(
                "contentLocation", obj("url", r.base + "/files/" + path, "fileSha1Hash", issue.sha1(), "fileSize", bytes.length),
                "expiredOn", expiry == null ? null : Instant.ofEpochMilli(expiry).toString(),
                "password", issue.password()));
    }
}
