package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The DRM download queue. Room runs these on the caller's thread, so none may be called on the
 * main thread.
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
}
