/*
 * Immutable record of a failed book download and its reason.
 */
package moco.drm.reader.model.download

import androidx.annotation.Keep

@Keep
data class DownloadFailedModel(
    val userId: String,
    val bookId: String,
    val reason: String
)
