package unnamed;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The DownloadDao that Room 2.7 generates, kept beside the generated DownloadBookDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDaoImpl implements DownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DownloadBookTable> __insertAdapterOfDownloadBookTable;

  public DownloadDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadBookTable = new EntityInsertAdapter<DownloadBookTable>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `download_table` (`book_id`,`user_id`,`download_status`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final DownloadBookTable entity) {
        statement.bindText(1, entity.getBookId());
        statement.bindText(2, entity.getUserId());
        statement.bindText(3, entity.getStatus());
      }
    };
  }

  @Override
  public void insert(final DownloadBookTable download) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDownloadBookTable.insert(_connection, download);
      return null;
    });
  }

  @Override
  public List<DownloadBookTable> getAllDownloads() {
    final String _sql = "SELECT * FROM download_table";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_status");
        final List<DownloadBookTable> _result = new ArrayList<DownloadBookTable>();
        while (_stmt.step()) {
          final DownloadBookTable _item = new DownloadBookTable(
              _stmt.getText(_columnIndexOfBookId),
              _stmt.getText(_columnIndexOfUserId),
              _stmt.getText(_columnIndexOfStatus));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public DownloadBookTable findByBookId(final String bookId) {
    final String _sql = "SELECT * FROM download_table WHERE book_id = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (bookId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, bookId);
        }
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "book_id");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_id");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "download_status");
        final DownloadBookTable _result;
        if (_stmt.step()) {
          _result = new DownloadBookTable(
              _stmt.getText(_columnIndexOfBookId),
              _stmt.getText(_columnIndexOfUserId),
              _stmt.getText(_columnIndexOfStatus));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteAll() {
    final String _sql = "DELETE FROM download_table";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
