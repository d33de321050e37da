/*
 * Maps one page of a book list response: "data" holds the books as a list and "meta" holds the
 * paging counts, both filled by Gson from the keys named in @SerializedName.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookItemListModel(
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * Each list entry is one book, and every field, including book_id, is read as a String.
     */
    @Keep
    data class Data(
        @SerializedName("book_author")
        val bookAuthor: String,
        @SerializedName("book_eisbn")
        val bookEisbn: String,
        @SerializedName("book_id")
        val bookId: String,
        @SerializedName("book_title")
        val bookTitle: String,
        @SerializedName("category_name")
        val categoryName: String,
        @SerializedName("cover_url")
        val coverUrl: String
    )

    /**
     * These paging counts are taken as sent and are not derived here.
     */
    @Keep
    data class Meta(
        @SerializedName("page")
        val page: Int,
        @SerializedName("per_page")
        val perPage: Int,
        @SerializedName("total_data")
        val totalData: Int,
        @SerializedName("total_page")
        val totalPage: Int
    )
}
