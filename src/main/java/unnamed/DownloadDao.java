package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The DRM download queue, and DownloadTask's records of its downloads by url. Room runs these on
 * the caller's thread, so none may be called on the main thread.
 */
@Dao
public interface DownloadDao {

    @Query("SELECT * FROM download_table")
    List<DownloadBookTable> getAllDownloads();

    @Query("SELECT * FROM download_table WHERE book_id = :bookId LIMIT 1")
    DownloadBookTable findByBookId(String bookId);

    /** Adds the row, or replaces the book's row with it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadBookTable download);

    @Query("DELETE FROM download_table")
    void deleteAll();

    @Insert
    void insert(DownloadEntity download);

    /** The first record of the url, or null. */
    @Query("SELECT * FROM downloads WHERE url = :url LIMIT 1")
    DownloadEntity query(String url);

    @Query("UPDATE downloads SET status = :status, progress = :progress, downloaded = :downloaded, totalLength = :totalLength WHERE url = :url")
    void update(String url, int status, int progress, int downloaded, int totalLength);
}
