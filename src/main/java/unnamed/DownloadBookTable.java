package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the DRM download queue: which user's book is in which DownloadStatus.
 */
@Entity(tableName = "download_table")
public class DownloadBookTable {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "book_id")
    public String bookId;

    @NonNull
    @ColumnInfo(name = "user_id")
    public String userId;

    @NonNull
    @ColumnInfo(name = "download_status")
    public String status;

    public DownloadBookTable(@NonNull String bookId, @NonNull String userId, @NonNull String status) {
        this.bookId = bookId;
        this.userId = userId;
        this.status = status;
    }

    @NonNull
    public String getBookId() {
        return bookId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getStatus() {
        return status;
    }
}
