/*
 * Serializable value object for one book: id, title, URL, share link, password and a DRM flag, all
 * set by the constructor. equals and hashCode cover all six fields, so two models holding the same
 * data match in hash-based collections.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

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

    /**
     * A null string argument throws at once, so each string field starts non-null and hashCode can
     * call hashCode on it without a guard.
     */
    public BookModel(String bookId, String bookTitle, String bookUrl, String shareLink, String password,boolean isDRM){
        Intrinsics.checkNotNullParameter(bookId, "bookId");
        Intrinsics.checkNotNullParameter(bookTitle, "bookTitle");
        Intrinsics.checkNotNullParameter(bookUrl, "bookUrl");
        Intrinsics.checkNotNullParameter(shareLink, "shareLink");
        Intrinsics.checkNotNullParameter(password, "password");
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
        if (!Intrinsics.areEqual(this.bookId, mocoBookModel.bookId) || !Intrinsics.areEqual(this.bookTitle, mocoBookModel.bookTitle) || !Intrinsics.areEqual(this.bookUrl, mocoBookModel.bookUrl) || !Intrinsics.areEqual(this.shareLink, mocoBookModel.shareLink) || !Intrinsics.areEqual(this.password, mocoBookModel.password) || this.isDRM != mocoBookModel.isDRM) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the six fields that equals compares with the usual multiplier of 31, so equal
        // objects always get equal hashes.
        return (((((((((this.bookId.hashCode() * 31) + this.bookTitle.hashCode()) * 31) + this.bookUrl.hashCode()) * 31) + this.shareLink.hashCode()) * 31) + this.password.hashCode()) * 31) + Boolean.hashCode(this.isDRM);
    }

    public String toString() {
        // Lists all six fields, the password included.
        return "MocoBookModel(bookId=" + this.bookId + ", bookTitle=" + this.bookTitle + ", bookUrl=" + this.bookUrl + ", shareLink=" + this.shareLink + ", password=" + this.password + ", isDRM=" + this.isDRM + ")";
    }
}
