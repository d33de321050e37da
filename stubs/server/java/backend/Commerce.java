/*
 * Part of the stand-in for the app's own backend, which cannot be had here: e-book purchases
 * (transactions, their lists, details and reports), the payment side the DRM module calls
 * (payment methods, payment-transaction invoices, invoice status) and vouchers. An invoice stays
 * WAIT_FOR_PAYMENT: only BackendServer.setInvoiceState (a test's own call) pays or fails it.
 */
package backend;

import static backend.BackendServer.arr;
import static backend.BackendServer.obj;
import static backend.State.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.State.Claim;
import backend.State.Invoice;
import backend.State.Product;
import backend.State.Session;
import backend.State.Txn;
import backend.State.User;
import backend.State.Voucher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Commerce {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final State state;
    private final Catalog catalog;

    Commerce(State state, Catalog catalog) {
        this.state = state;
        this.catalog = catalog;
    }

    Reply route(Req r) {
        String[] m;
        if (r.is("POST", "/transaction/new-transaction")) return newTransaction(r);
        if (r.is("GET", "/transaction/pending")) return groups(r, true);
        if (r.is("GET", "/transaction/completed")) return groups(r, false);
        if (r.is("GET", "/transaction/completed/book")) return purchasedBooks(r);
        if (r.is("POST", "/transaction/update/payment-url")) return updatePaymentUrl(r);
        if ((m = r.match("GET", "/transaction/*")) != null) {
            return Reply.ok(detail(own(Account.auth(state, r, true).user, m[0]), r.base));
        }
        if (r.is("POST", "/transaction-report")) return report(r);
        if (r.is("GET", "/voucher/getClaimedVoucher")) return claimedVouchers(r);
        if (r.is("POST", "/voucher/claimVoucher")) return claimVoucher(r);
        if (r.is("GET", "/api/payment-method-list")) return paymentMethods(r);
        if (r.is("POST", "/api/payment-transaction")) return paymentTransaction(r);
        if (r.is("GET", "/api/invoice/status")) return invoiceStatus(r);
        if ((m = r.match("GET", "/pay/*")) != null) return payPage(m[0]);
        return null;
    }

    static String iso(long time) {
        return time == 0 ? null : Instant.ofEpochMilli(time).toString();
    }

    private Txn own(User u, String number) {
        Txn txn = state.txns.get(number);
        if (txn == null || txn.user != u) throw Fail.rest(404, 30013, "No transaction " + number);
        return txn;
    }

    /** Where the reader pays: the URL the app saved for the transaction, else its invoice's. */
    static String paymentUrl(Txn txn, String base) {
        if (txn.paymentUrl != null) return txn.paymentUrl;
        return txn.invoice == null ? null : base + "/pay/" + txn.number;
    }

    // ---- purchases ----

    /**
     * Starts the purchase of an e-book. The server prices it itself: the sell price (which the
     * request's paymentAmount and priceId must match), the payment method's fee and its tax, less
     * the discount of a claimed voucher (hashVoucherCode); the total may not fall below the seed's
     * voucherMinimumTotal when a voucher is used. A book whose payment is pending is refused with a
     * result code (HTTP 200), and the app reopens that payment.
     */
    private Reply newTransaction(Req r) {
        Session s = Account.auth(state, r, true);
        JsonObject b = r.json();
        if (!b.has("productId")) throw Fail.rest(400, 99999, "productId missing");
        Product p = catalog.product(b.get("productId").getAsLong());
        if (!p.ebook) throw Fail.rest(400, 99999, "Not for sale: " + p.name);
        long priceId = b.has("priceId") ? b.get("priceId").getAsLong() : 0;
        if (priceId != 0 && priceId != p.priceId) throw Fail.rest(400, 99999, "Unknown price " + priceId);
        if (b.has("paymentAmount") && b.get("paymentAmount").getAsLong() != p.sellPrice) {
            throw Fail.rest(400, 99999, "The price has changed");
        }
        JsonObject method = state.paymentMethod(Account.firstNonBlank(str(b, "bank_transfers"), str(b, "paymentId")));
        if (method == null || !method.get("payment_method_isactive").getAsBoolean()) {
            throw Fail.rest(400, 99999, "Unknown payment method");
        }
        if (state.owns(s.user, p)) throw Fail.rest(409, 99999, "Already bought: " + p.name);
        for (Txn t : state.txns.values()) {
            if (t.user == s.user && t.product == p && t.invoice != null && "pending".equals(t.currentStatus())) {
                return Reply.code(99999, "A payment is pending: " + t.number);
            }
        }
        Claim claim = null;
        String hash = str(b, "hashVoucherCode");
        long now = System.currentTimeMillis();
        if (!Account.isBlank(hash)) {
            claim = state.claimByHash(s.user, hash);
            if (claim == null || !"CLAIMED".equals(claim.status)
                    || now < claim.voucher.startDate || now > claim.voucher.endDate) {
                throw Fail.rest(400, 30004, "Voucher not valid");
            }
        }
        Txn txn = state.newTransaction(s.user, p, method, claim, now);
        if (claim != null && txn.total() < state.settings.get("voucherMinimumTotal").getAsLong()) {
            state.txns.remove(txn.number);
            throw Fail.rest(400, 99999, "The total is below the voucher minimum");
        }
        if (claim != null) claim.status = "PENDING";
        State.Device device = state.device(Account.firstNonBlank(s.deviceIdentifier, r.device()));
        txn.deviceRegId = device == null ? 0 : device.regId;
        return Reply.ok(obj(
                "adminFee", txn.additionalFee, "appId", str(state.settings, "appId"),
                "books", obj("catalogDiscount", txn.discount, "catalogId", p.zalvivioId, "catalogPrice", txn.price,
                        "catalogPromo", claim == null ? null : claim.voucher.promoId),
                "hashVoucherCode", claim == null ? null : hash, "invoiceDuration", state.invoiceHours(),
                "paymentType", txn.methodCode(), "promoId", claim == null ? null : claim.voucher.promoId,
                "serviceAmount", txn.mdr, "signature", txn.signature, "taxAmount", txn.tax, "totalAmount", txn.total(),
                "totalDiscount", txn.discount, "transactionDate", DATE_TIME.format(Instant.ofEpochMilli(txn.created)),
                "transactionNumber", txn.number, "userId", s.user.id));
    }

    static String productCategory(State state, Product p) {
        long top = p.topCategory(state);
        return top == 4 ? "book" : top == 1 ? "newspaper" : "magazine";
    }

    /** A TransactionHistory. */
    private JsonObject history(Txn t, String base) {
        Product p = t.product;
        return obj("additionalFee", t.additionalFee, "expiredDuration", state.invoiceHours(), "message", t.message,
                "paymentAmount", t.total(), "paymentDiscount", t.discount,
                "paymentIssuer", t.method == null ? null : str(t.method, "payment_method_name"), "paymentMdr", t.mdr,
                "paymentUrl", paymentUrl(t, base), "productId", p.id, "productZalvivioId", p.zalvivioId,
                "productAuthors", arr(Catalog.authors(p)), "productCategory", productCategory(state, p),
                "productCover", catalog.file(p.cover, base), "productIsEbook", p.ebook, "productName", p.name,
                "productPrice", t.price, "productReleaseDate", p.releaseDate, "requestTime", t.created,
                "transactionId", t.number, "transactionStatus", t.currentStatus());
    }

    /** A TransactionDetail. */
    private JsonObject detail(Txn t, String base) {
        return obj("additionalFee", t.additionalFee, "callbackHandlerTime", iso(t.settled),
                "hashVoucherCode", t.claim == null ? null : t.claim.hash(), "paymentAmount", t.total(),
                "paymentDiscount", t.discount, "paymentId", t.method == null ? null : str(t.method, "payment_method_type"),
                "paymentIssuer", t.method == null ? null : str(t.method, "payment_method_name"), "paymentMdr", t.mdr,
                "paymentType", t.methodCode(), "paymentUrl", paymentUrl(t, base), "priceId", t.product.priceId,
                "productPrice", t.price, "promoId", t.claim == null ? null : t.claim.voucher.promoId,
                "requestTime", t.created, "taxAmount", t.tax, "transactionId", t.number,
                "transactionStatus", t.currentStatus(), "message", t.message, "creationTime", t.created,
                "deviceRegId", t.deviceRegId, "expireTime", t.expire, "lastUpdateTime", t.updated,
                "productId", t.product.id, "userId", t.user.id);
    }

    /** The user's pending, or else settled (completed, failed, expired) transactions, by day, newest first. */
    private Reply groups(Req r, boolean pending) {
        User u = Account.auth(state, r, true).user;
        List<Txn> mine = new ArrayList<>();
        for (Txn t : state.txns.values()) {
            if (t.user == u && "pending".equals(t.currentStatus()) == pending) mine.add(t);
        }
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        Map<Long, List<JsonObject>> days = new LinkedHashMap<>();
        for (Txn t : mine) {
            long day = t.created - Math.floorMod(t.created, State.DAY);
            days.computeIfAbsent(day, k -> new ArrayList<>()).add(history(t, r.base));
        }
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, List<JsonObject>> e : days.entrySet()) {
            list.add(obj("currentTime", now, "transactionDate", e.getKey(), "transactionList", arr(e.getValue())));
        }
        return Reply.ok(arr(list));
    }

    private Reply purchasedBooks(Req r) {
        User u = Account.auth(state, r, true).user;
        List<JsonObject> list = new ArrayList<>();
        for (Txn t : state.txns.values()) {
            if (t.user == u && t.product.ebook && "completed".equals(t.status)) list.add(history(t, r.base));
        }
        return Reply.ok(arr(list));
    }

    private Reply updatePaymentUrl(Req r) {
        User u = Account.auth(state, r, true).user;
        JsonObject b = r.json();
        Txn txn = own(u, str(b, "transactionId"));
        String url = str(b, "paymentUrl");
        if (Account.isBlank(url)) throw Fail.rest(400, 99999, "paymentUrl missing");
        txn.paymentUrl = url;
        txn.updated = System.currentTimeMillis();
        return Reply.ok(obj("transactionId", txn.number, "paymentUrl", url));
    }

    /**
     * The app's report of a payment's outcome. It is accepted when it agrees with what the payment
     * side knows: SUCCESSED for a paid invoice, FAILED for a failed or expired one, FAILED-INIT
     * when no invoice could be made (the purchase then fails and frees its voucher).
     */
    private Reply report(Req r) {
        User u = Account.auth(state, r, true).user;
        JsonObject b = r.json();
        JsonObject data = b.has("data") && b.get("data").isJsonObject() ? b.getAsJsonObject("data") : new JsonObject();
        Txn txn = own(u, Account.firstNonBlank(str(data, "transactionNumber"), str(data, "transactionId")));
        String reported = String.valueOf(str(data, "transactionStatus")).toUpperCase();
        String status = txn.currentStatus();
        boolean agrees;
        switch (reported) {
            case "SUCCESSED":
                agrees = "completed".equals(status);
                break;
            case "FAILED":
                agrees = "failed".equals(status) || "expired".equals(status);
                break;
            case "FAILED-INIT":
                agrees = txn.invoice == null || "failed".equals(status);
                if (agrees && "pending".equals(txn.status)) {
                    txn.status = "failed";
                    if (txn.claim != null && "PENDING".equals(txn.claim.status)) txn.claim.status = "CLAIMED";
                }
                break;
            default:
                agrees = false;
        }
        if (!agrees) throw Fail.rest(409, 99999, "Reported " + reported + " but the transaction is " + status);
        txn.message = str(b, "message");
        txn.updated = System.currentTimeMillis();
        boolean failed = !"completed".equals(txn.status);
        return Reply.ok(obj("transactionTime", iso(txn.created), "expireTime", iso(txn.expire),
                "settlementTime", iso(txn.settled), "denyTime", failed ? iso(txn.updated) : null,
                "transactionId", txn.number, "transactionStatus", txn.currentStatus(), "message", txn.message));
    }

    // ---- vouchers ----

    private Reply claimedVouchers(Req r) {
        User u = Account.auth(state, r, true).user;
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (Claim c : state.claims) {
            if (c.user != u) continue;
            Voucher v = c.voucher;
            list.add(obj("id", c.id, "voucherId", v.voucherId, "voucherCode", v.code, "promoId", v.promoId,
                    "promoName", v.promoName, "discountAmount", v.discountAmount, "startDate", v.startDate,
                    "endDate", v.endDate, "createdAt", c.claimAt, "claimAt", c.claimAt, "usedAt", c.usedAt,
                    "status", c.status, "hashVoucherCode", c.hash(),
                    "promoPictureUrl", v.picture == null ? null : r.base + "/files/" + v.picture,
                    "appUserId", u.id, "currentTimestamp", now));
        }
        return Reply.ok(arr(list));
    }

    /** 0 with the voucher's hash; 30004 for an unknown or out-of-date code; 30108 when claimed before. */
    private Reply claimVoucher(Req r) {
        User u = Account.auth(state, r, true).user;
        String code = r.q("voucherCode");
        Voucher v = code == null ? null : state.vouchers.get(code.trim().toUpperCase());
        long now = System.currentTimeMillis();
        if (v == null || now < v.startDate || now > v.endDate) return Reply.code(30004, "Voucher not valid");
        for (Claim c : state.claims) {
            if (c.user == u && c.voucher == v) return Reply.code(30108, "Voucher already redeemed");
        }
        Claim claim = new Claim(state.nextClaimId++, v, u);
        claim.claimAt = now;
        state.claims.add(claim);
        state.addInbox(u, "VOUCHER_REDEEM", obj("notificationTitle", "Voucher berhasil diklaim",
                "notificationMessage", v.promoName, "voucherCode", v.code, "voucherAmount", v.discountAmount,
                "promoId", v.promoId, "promo", obj("expiredDate", v.endDate), "validDate", v.endDate, "timestamp", now,
                "publication", new JsonArray()));
        return Reply.ok(obj("hashVoucherCode", claim.hash()));
    }

    // ---- payment side (DRM module's ApiServices) ----

    private Reply paymentMethods(Req r) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> group : state.paymentMethods.entrySet()) {
            List<JsonObject> methods = new ArrayList<>();
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                if (!m.get("payment_method_isactive").getAsBoolean()) continue;
                m.addProperty("payment_method_logo", r.base + "/files/" + str(m, "payment_method_logo"));
                m.addProperty("created_at", "2024-01-01T00:00:00Z");
                m.addProperty("updated_at", "2024-01-01T00:00:00Z");
                methods.add(m);
            }
            out.add(group.getKey(), arr(methods));
        }
        return Reply.json(200, out);
    }

    /**
     * The invoice of a pending transaction (transaction_number, user_id and the signature the
     * server gave it); asked again, the same invoice.
     */
    private Reply paymentTransaction(Req r) {
        JsonObject b = r.json();
        String number = str(b, "transaction_number");
        if (Account.isBlank(number)) throw Fail.moco(400, "transaction_number is required");
        Txn txn = state.txns.get(number);
        if (txn == null) throw Fail.moco(404, "Transaction not found");
        if (!String.valueOf(txn.user.id).equals(str(b, "user_id")) || !txn.signature.equals(str(b, "signature"))) {
            throw Fail.moco(400, "Invalid signature");
        }
        Invoice invoice = txn.invoice;
        if (invoice == null) {
            if (!"pending".equals(txn.currentStatus())) throw Fail.moco(409, "Transaction is " + txn.currentStatus());
            invoice = state.newInvoice(txn, System.currentTimeMillis());
        }
        return Reply.json(200, obj("data", invoice(invoice, r.base), "status", 200, "timestamp", System.currentTimeMillis()));
    }

    private Reply invoiceStatus(Req r) {
        String id = r.q("id");
        if (id == null) throw Fail.moco(400, "id is required");
        Invoice invoice = state.invoice(id);
        if (invoice == null) throw Fail.moco(404, "Invoice not found");
        return Reply.json(200, obj("data", invoice(invoice, r.base), "status", 200, "timestamp", System.currentTimeMillis()));
    }

    /** The invoice as PaymentCreateTransactionModel.Data / PaymentInvoiceModel.Data. */
    private JsonObject invoice(Invoice i, String base) {
        Txn t = i.txn;
        Product p = t.product;
        User u = t.user;
        String created = iso(i.created);
        String updated = iso(Math.max(i.created, Math.max(i.paidAt, t.updated)));
        JsonObject info = obj("author", String.join(", ", p.authors), "category", catalog.category(p.categoryId).get("name").getAsString(),
                "cover_url", p.cover == null ? null : base + "/files/" + p.cover, "eisbn", p.eisbn, "id", p.zalvivioId,
                "publisher", p.publisherName, "year", String.valueOf(Instant.ofEpochMilli(p.releaseDate).atZone(ZoneOffset.UTC).getYear()));
        JsonObject item = obj("category", productCategory(state, p), "created_at", created, "currency", "IDR",
                "description", p.synopsis, "id", p.zalvivioId, "item_info", info, "merchant_name", p.publisherName,
                "name", p.name, "qty", 1, "unit_price", t.price, "updated_at", updated);
        return obj("admin_fee", t.additionalFee,
                "billing_address", obj("created_at", created, "email", u.email, "id", u.id, "name", u.name,
                        "phone_number", u.phoneNumber, "updated_at", created),
                "created_at", created, "due_date", iso(i.due), "id", i.id, "invoice_date", created,
                "items", arr(List.of(item)), "number", t.number, "paid_at", iso(i.paidAt),
                "payment", obj("created_at", created, "gateway", "stand-in", "id", i.paymentId,
                        "payment_type", t.methodCode(), "redirect_url", base + "/pay/" + t.number, "token", i.token,
                        "transaction_id", t.number, "updated_at", updated),
                "state", i.state, "title", "Pembelian " + p.name, "transaction_type", "BOOK_PURCHASE",
                "transaction_values", obj("admin_fee_amount", t.additionalFee, "currency", "IDR", "discount_amount", t.discount,
                        "installment_fee_amount", 0, "sub_total_amount", t.price, "tax_amount", t.tax,
                        "total_amount", t.total()),
                "updated_at", updated);
    }

    /** The page the payment URL opens: the invoice and its state; nothing here pays it. */
    private Reply payPage(String number) {
        Invoice i = state.invoices.get(number);
        if (i == null) throw Fail.rest(404, 30013, "No invoice " + number);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Invoice " + number + "</title></head><body>"
                + "<h1>Invoice " + number + "</h1><p>" + escape(i.txn.product.name) + "</p>"
                + "<p>Total: IDR " + i.txn.total() + "</p><p>State: " + i.state + "</p></body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
