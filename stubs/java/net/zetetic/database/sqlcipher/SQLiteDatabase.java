/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabase of sqlcipher-android (SQLCipher). The
 * real library needs its native libraries, which load only on Android, so this stand-in hands every
 * call on to android.database.sqlite.SQLiteDatabase. It CANNOT ENCRYPT: the database file is plain
 * SQLite and the password is not used. Only the members the app calls.
 */
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * SQLCipher's ATTACH takes a KEY clause. An empty key attaches a plain database, which is what
     * plain SQLite does without the clause, so an empty KEY clause is dropped here. Any other key
     * needs encryption, which this stand-in does not have, so such a statement fails in SQLite.
     */
    public void rawExecSQL(String sql) {
        database.execSQL(sql.replaceFirst("(?i)\\s+KEY\\s+''\\s*;?\\s*$", ""));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        database.close();
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }
}
