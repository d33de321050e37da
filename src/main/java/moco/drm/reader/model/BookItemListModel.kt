package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as AlternateName

/**
 * data holds a single page of results, and meta gives that page's number and the totals across all
 * pages.
 */
@Keep
data class BookItemListModel(
    @AlternateName("data")
    val `data`: List<Data>,
    @AlternateName("meta")
    val meta: Meta
) {
    @Keep
    data class Data(
        @AlternateName("book_author")
        val bookAuthor: String,
        @AlternateName("book_eisbn")
        val bookEisbn: String,
        @AlternateName("book_id")
        val bookId: String,
        @AlternateName("book_title")
        val bookTitle: String,
        @AlternateName("category_name")
        val categoryName: String,
        @AlternateName("cover_url")
        val coverUrl: String
    )

    /**
     * These counts are stored as received, and nothing here checks them against the size of data.
     */
    @Keep
    data class Meta(
        @AlternateName("page")
        val page: Int,
        @AlternateName("per_page")
        val perPage: Int,
        @AlternateName("total_data")
        val totalData: Int,
        @AlternateName("total_page")
        val totalPage: Int
    )
}
