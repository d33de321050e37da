/*
 * Immutable record of a finished download and its file path.
 */
package moco.drm.reader.model.download

import androidx.annotation.Keep

@Keep
data class DownloadSuccessModel(
    val userId: String,
    val bookId: String,
    val filePath: String
)
