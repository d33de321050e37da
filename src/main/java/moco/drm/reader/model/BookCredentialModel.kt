/*
 * Maps a credential response: Gson fills the outer object from the JSON keys "data" and "meta",
 * which carry catalog and user identifiers beside a status code and message.
 */
package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BookCredentialModel(
    @SerializedName("data")
    val `data`: CredentialData,
    @SerializedName("meta")
    val meta: Meta
) {
    /**
     * Every field is a String; Gson does not enforce Kotlin non-null types, so an absent key
     * leaves that field null.
     */
    @Keep
    data class CredentialData(
        @SerializedName("catalog_id")
        val catalogId: String,
        @SerializedName("catalog_key")
        val catalogKey: String,
        @SerializedName("catalog_title")
        val catalogTitle: String,
        @SerializedName("catalog_url")
        val catalogUrl: String,
        @SerializedName("epustaka_id")
        val epustakaId: String,
        @SerializedName("extension_type")
        val extensionType: String,
        @SerializedName("user_id")
        val userId: String
    )

    /**
     * The code and message describe the status of the response.
     */
    @Keep
    data class Meta(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message")
        val message: String
    )
}
