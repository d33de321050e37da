/*
 * Download progress as a whole percent plus a preformatted size string.
 */
package moco.drm.reader.model.download

import androidx.annotation.Keep

@Keep
data class DownloadProgressModel(
    val percent: Int,
    val downloadedSize: String
)
