package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * DownloadTask's record of one url's download: status 1 started, 2 receiving, 3 complete, 4 cancelled;
 * progress is the percent of totalLength bytes that downloaded holds. An id of 0 has one generated.
 */
@Entity(tableName = "downloads")
data class DownloadEntity(
        @PrimaryKey(autoGenerate = true) val id: Int,
        val url: String,
        val fileName: String?,
        val status: Int,
        val progress: Int,
        val downloaded: Int,
        val totalLength: Int
)
