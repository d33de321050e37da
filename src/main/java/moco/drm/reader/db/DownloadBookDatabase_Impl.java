/*
 * Room implementation of the download book database, covering one table, download_table: book_id
 * is the primary key, and user_id and download_status are non-null text. The open delegate carries
 * the schema version and two identity hashes. It creates and drops the table and records the
 * identity hash in room_master_table. On open, onValidateSchema rebuilds the expected table
 * description and compares it with the one read from the connection. The invalidation tracker
 * watches the same table, and the DAO is built lazily, once per database instance.
 */
package moco.drm.reader.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DownloadDao;
import unnamed.DownloadDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadBookDatabase_Impl extends DownloadBookDatabase {
  // Cached DAO; volatile so the unlocked null check in getDownloadDao sees an instance fully
  // published by another thread.
  public volatile DownloadDao _downloadDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Version 1 must match the @Database annotation; the first hash is the same value written into
    // room_master_table below, so an opened file can be matched to this schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "77e6841784eaa37b4ef110152b8acdfc", "7e6d0ba0d75ef6adb1abf497df459414") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `download_table` (`book_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `download_status` TEXT NOT NULL, PRIMARY KEY(`book_id`))");
        // Room's bookkeeping table keeps the identity hash inside the database file so a later
        // open can compare it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77e6841784eaa37b4ef110152b8acdfc')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `download_table`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts invalidation tracking for this connection on each open of the database.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsDownloadTable = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument is the primary key position: 1 makes book_id the only key column,
        // and 0 on the others keeps them out of the key.
        _columnsDownloadTable.put("book_id", new TableInfo.Column("book_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownloadTable.put("download_status", new TableInfo.Column("download_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysDownloadTable = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesDownloadTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadTable = new TableInfo("download_table", _columnsDownloadTable, _foreignKeysDownloadTable, _indicesDownloadTable);
        // Reads the table as it exists in the file; any difference in columns, types, nullability,
        // foreign keys or indices fails validation, and both descriptions go into the message.
        final TableInfo _existingDownloadTable = TableInfo.read(connection, "download_table");
        if (!_infoDownloadTable.equals(_existingDownloadTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "download_table(moco.drm.reader.db.DownloadBookTable).\n"
                  + " Expected:\n" + _infoDownloadTable + "\n"
                  + " Found:\n" + _existingDownloadTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only download_table is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "download_table");
  }

  @Override
  public void clearAllTables() {
    // Deletes the rows of download_table through Room's base class.
    super.performClear(false, "download_table");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's type converter needs are taken from the DAO implementation class.
    _typeConvertersMap.put(DownloadDao.class, DownloadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Version 1 has no auto migrations, so this set and the list below are both empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DownloadDao getDownloadDao() {
    // Double-checked locking: the fast path returns the cached DAO without a lock, and the check
    // repeats inside the lock so two racing threads still build only one DownloadDaoImpl.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
