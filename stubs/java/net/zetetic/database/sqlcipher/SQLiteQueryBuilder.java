/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteQueryBuilder of sqlcipher-android (SQLCipher):
 * hands on to android.database.sqlite.SQLiteQueryBuilder over the stand-in database, which is plain
 * SQLite and not encrypted. Only the members the app calls.
 */
package net.zetetic.database.sqlcipher;

import android.database.Cursor;

public class SQLiteQueryBuilder {
    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
