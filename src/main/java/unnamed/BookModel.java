package unnamed;

import java.io.Serializable;

public final class BookModel implements Serializable {
    public String bookId;
    public String bookTitle;
    public String bookUrl;
    public String shareLink;
    public String password;
    public boolean isDRM;

    public final String getBookTitle() {
        return bookTitle;
    }

    public final String getBookUrl() {
        return bookUrl;
    }

    public final String getPassword() {
        return password;
    }

    public BookModel(String bookId, String bookTitle, String bookUrl, String shareLink, String password,boolean isDRM){
        nu0.e(bookId, "bookId");
        nu0.e(bookTitle, "bookTitle");
        nu0.e(bookUrl, "bookUrl");
        nu0.e(shareLink, "shareLink");
        nu0.e(password, "password");
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.bookUrl = bookUrl;
        this.shareLink = shareLink;
        this.password = password;
        this.isDRM = isDRM;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookModel)) {
            return false;
        }
        BookModel mocoBookModel = (BookModel) obj;
        // Equal only when all six fields match. This agrees with hashCode.
        if (!nu0.a(this.bookId, mocoBookModel.bookId) || !nu0.a(this.bookTitle, mocoBookModel.bookTitle) || !nu0.a(this.bookUrl, mocoBookModel.bookUrl) || !nu0.a(this.shareLink, mocoBookModel.shareLink) || !nu0.a(this.password, mocoBookModel.password) || this.isDRM != mocoBookModel.isDRM) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Calls hashCode() on every string field, so each one must be non-null. The fields are
        // public and mutable, so changing one while the model is a key in a hash collection breaks
        // lookups.
        return (((((((((this.bookId.hashCode() * 31) + this.bookTitle.hashCode()) * 31) + this.bookUrl.hashCode()) * 31) + this.shareLink.hashCode()) * 31) + this.password.hashCode()) * 31) + Boolean.hashCode(this.isDRM);
    }

    public String toString() {
        return "MocoBookModel(bookId=" + this.bookId + ", bookTitle=" + this.bookTitle + ", bookUrl=" + this.bookUrl + ", shareLink=" + this.shareLink + ", password=" + this.password + ", isDRM=" + this.isDRM + ")";
    }
}
