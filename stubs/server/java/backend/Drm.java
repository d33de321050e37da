/*
 * Part of the stand-in for the app's own backend, which cannot be had here: the DRM book service
 * the app's DRM module calls (the user's books, the read_mdrm credential with its .mdrm file)
 * and the book preview (preview-book payload, then the storage service's streamobject). Its
 * errors are {"message"} bodies under 400, 404 or 409, the codes the module reads.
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
import backend.State.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class Drm {
    private final State state;
    private final Catalog catalog;

    Drm(State state, Catalog catalog) {
        this.state = state;
        this.catalog = catalog;
    }

    Reply route(Req r) {
        if (r.is("GET", "/items")) return items(r);
        if (r.is("POST", "/read_mdrm")) return readMdrm(r);
        if (r.is("GET", "/api/preview-book")) return previewBook(r);
        if (r.is("POST", "/streamobject")) return streamObject(r);
        return null;
    }

    private User user(String id) {
        if (Account.isBlank(id)) throw Fail.moco(400, "user is required");
        try {
            User u = state.users.get(Long.parseLong(id.trim()));
            if (u != null) return u;
        } catch (NumberFormatException ignored) {
            // not a user id
        }
        throw Fail.moco(404, "User not found");
    }

    /** A user's books: the e-books they bought, and the free ones. */
    private boolean onShelf(User u, Product p) {
        return p.ebook && (p.sellPrice == 0 || state.owns(u, p));
    }

    /** One page (page, per_page) of the user's books. */
    private Reply items(Req r) {
        User u = user(r.q("user"));
        List<Product> books = new ArrayList<>();
        for (Product p : state.products.values()) {
            if (onShelf(u, p)) books.add(p);
        }
        Integer perPage = r.qi("per_page");
        int per = perPage == null || perPage <= 0 ? 10 : perPage;
        int pageNo = r.qi("page") == null || r.qi("page") < 1 ? 1 : r.qi("page");
        List<JsonObject> data = new ArrayList<>();
        for (Product p : page(books, pageNo, per)) {
            data.add(obj("book_author", String.join(", ", p.authors), "book_eisbn", p.eisbn, "book_id", p.zalvivioId,
                    "book_title", p.name, "category_name", catalog.category(p.categoryId).get("name").getAsString(),
                    "cover_url", p.cover == null ? null : r.base + "/files/" + p.cover));
        }
        return Reply.json(200, obj("data", arr(data), "meta", obj("page", pageNo, "per_page", per,
                "total_data", books.size(), "total_page", (books.size() + per - 1) / per)));
    }

    /**
     * The credential of a book on the user's shelf (user_id, catalog_id): its borrow key and the
     * address of its .mdrm file, named after the book, behind a one-off path.
     */
    private Reply readMdrm(Req r) {
        JsonObject b = r.json();
        String bookId = str(b, "catalog_id");
        if (Account.isBlank(bookId)) throw Fail.moco(400, "catalog_id is required");
        User u = user(str(b, "user_id"));
        Product p = state.bookById(bookId);
        if (p == null) throw Fail.moco(404, "Book not found");
        if (!onShelf(u, p)) throw Fail.moco(404, "This book is not on the user's shelf");
        String userId = String.valueOf(u.id);
        String elibraryId = str(state.settings, "elibraryId");
        Contents.DrmBook book = Contents.drmBook(p.name, bookId, userId, elibraryId);
        String path = "mdrm/" + state.randomToken() + "/" + bookId + ".mdrm";
        state.generated.put(path, book.mdrm());
        return Reply.json(200, obj(
                "data", obj("catalog_id", bookId, "catalog_key", book.catalogKey(), "catalog_title", p.name,
                        "catalog_url", r.base + "/files/" + path, "epustaka_id", elibraryId,
                        "extension_type", book.extensionType(), "user_id", userId),
                "meta", obj("code", 200, "message", "OK")));
    }

    /** The payload the app encrypts for the preview of book id. */
    private Reply previewBook(Req r) {
        String id = r.q("id");
        if (id == null) throw Fail.moco(400, "id is required");
        if (state.bookById(id) == null) throw Fail.moco(404, "Book not found");
        String nonce = state.randomToken();
        state.previewNonces.put(nonce, id);
        return Reply.json(200, obj("payload", State.GSON.toJson(obj("book_id", id, "nonce", nonce))));
    }

    /**
     * The preview file for a body that is a payload of preview-book encrypted for its book (see
     * Contents.readPayload), sealed for that book.
     */
    private Reply streamObject(Req r) {
        String body = r.text();
        if (body.trim().isEmpty()) throw Fail.moco(400, "Empty request");
        for (Product p : state.products.values()) {
            if (!p.ebook || p.zalvivioId == null) continue;
            String payload = Contents.readPayload(p.zalvivioId, body);
            if (payload == null) continue;
            String nonce;
            try {
                nonce = str(JsonParser.parseString(payload).getAsJsonObject(), "nonce");
            } catch (RuntimeException e) {
                throw Fail.moco(400, "Invalid payload");
            }
            if (nonce == null || !p.zalvivioId.equals(state.previewNonces.get(nonce))) throw Fail.moco(400, "Invalid payload");
            return Reply.bytes("application/octet-stream", Contents.preview(p.zalvivioId, p.name));
        }
        throw Fail.moco(400, "Invalid request");
    }
}
