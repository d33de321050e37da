package moco.drm.reader.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as AlternateName

@Keep
data class BookCredentialModel(
    @AlternateName("data")
    val `data`: CredentialData,
    @AlternateName("meta")
    val meta: Meta
) {
    @Keep
    data class CredentialData(
        @AlternateName("catalog_id")
        val catalogId: String,
        @AlternateName("catalog_key")
        val catalogKey: String,
        @AlternateName("catalog_title")
        val catalogTitle: String,
        @AlternateName("catalog_url")
        val catalogUrl: String,
        @AlternateName("epustaka_id")
        val epustakaId: String,
        @AlternateName("extension_type")
        val extensionType: String,
        @AlternateName("user_id")
        val userId: String
    )

    @Keep
    data class Meta(
        @AlternateName("code")
        val code: Int,
        @AlternateName("message")
        val message: String
    )
}
