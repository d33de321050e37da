/*
 * Exposes four tables of an SQLCipher database through content URIs under one authority. A static
 * UriMatcher turns each path into a code, and query, insert, update and delete switch on that code
 * to pick the table. All of them run on the single database opened in onCreate and closed in
 * shutdown. Writes notify the table's fixed URI, which query cursors on these constants also
 * watch. While a preference flag is still false, onCreate copies every table of the legacy
 * unencrypted file into the encrypted database and then deletes that file.
 */
package com.dorbetec.garut.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

import unnamed.GarutDatabaseHelper;
import unnamed.PreferenceStore;

/**
 * Custom Content Provider untuk tabel-tabel di database terenkripsi.
 * Setiap URI dipetakan ke satu tabel lewat {@link UriMatcher}, lalu
 * query, insert, update dan delete dijalankan pada tabel tersebut.
 *
 * @see ContentProvider
 */

public class DataContentProvider extends ContentProvider {

    /**
     * The authority and paths are spelled again in the UriMatcher block, so change both together:
     * the matcher decides which table a URI reaches, while these constants are the URIs notified
     * after writes.
     */
    public static final Uri baseUri = Uri.parse("content://com.dorbetec.garut.database");
    public static final Uri collectionUri = Uri.withAppendedPath(baseUri, "garut_encrypted/garut_collection");
    public static final Uri bookmarkUri = Uri.withAppendedPath(baseUri, "garut_encrypted/garut_collection_bookmark");
    public static final Uri notificationUri = Uri.withAppendedPath(baseUri, "garut_encrypted/notification_list");
    public static final Uri subscribeUri = Uri.withAppendedPath(baseUri, "garut_encrypted/user_subscribe_list");
    /**
     * uriMatcher.match(uri) -> untuk mencocokan URI yg udah kita set
     */
    public static final UriMatcher uriMatcher;
    /**
     * database garut versi lama (unencrypted)
     */
    private static final String LEGACY_DATABASE_NAME = "garut_";

    /**
     * Code uri untuk content uri
     */
    private static final int SEARCH_ALL = 40;
    /**
     * The codes only need to be distinct from each other and from UriMatcher.NO_MATCH, which is
     * -1.
     */
    private static final int BOOKMARK = 50;
    private static final int NOTIFICATIONS = 60;
    private static final int USER_SUB = 70;

    private static final String TAG = "DataContentProvider";

    static {
        // URIs that match no entry return NO_MATCH, which each switch below handles in its default
        // branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.dorbetec.garut.database",
                "garut_encrypted/garut_collection", SEARCH_ALL);
        uriMatcher.addURI("com.dorbetec.garut.database",
                "garut_encrypted/garut_collection_bookmark", BOOKMARK);
        uriMatcher.addURI("com.dorbetec.garut.database",
                "garut_encrypted/notification_list", NOTIFICATIONS);
        uriMatcher.addURI("com.dorbetec.garut.database",
                "garut_encrypted/user_subscribe_list", USER_SUB);
    }

    public GarutDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * Migrasi data dari database "garut_" (unencrypted) ke database "garut_encrypted"
     */
    public final void migrateLegacyDatabase() {
        // The legacy file is looked up by name in the app's standard database directory.
        File dbFile = getContext().getDatabasePath(LEGACY_DATABASE_NAME);

        // Returns before touching the flag, so a later onCreate tries the migration again.
        if (database == null || !database.isOpen()) {
            Log.e(TAG, "Migration aborted: Encrypted database is not open.");
            return;
        }

        // With no legacy file there is nothing to copy, so only the flag is set, and onCreate
        // stops calling this method.
        if (!dbFile.exists()) {
            dbFile.getPath();
            // tidak ada database lama, tandai database terenkripsi sudah dipakai
            PreferenceStore.putBooleanInContext(getContext(), "USING_ENCRYPTED_DATABASE", true);
            return;

        }

        try {
            String outputDbLink = "main";
            String inputDbLink = LEGACY_DATABASE_NAME;  // garut_

            // Attaches the legacy file under the schema alias garut_, so one connection can
            // address its tables as garut_.name next to main.name.
            String newAttachForMigration = "ATTACH DATABASE '" + dbFile.getPath() + "' AS " + inputDbLink + " KEY ''";
            database.rawExecSQL(newAttachForMigration);  // database lama dipasang tanpa kunci enkripsi

            // All copies run in one transaction, so either every table is copied or, if any
            // statement throws, none of the copied rows are kept.
            database.beginTransaction();

            List<String> tableNames = new ArrayList<>();


            // Lists the user tables of the attached file, skipping SQLite's internal sqlite_
            // tables and android_metadata.
            String getMasterTableSelection = "SELECT name FROM " + inputDbLink + ".sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_metadata'";
            Cursor selectMasterTableCursor = database.rawQuery(getMasterTableSelection, null);

            if (selectMasterTableCursor != null && selectMasterTableCursor.moveToFirst()) {
                do {
                    tableNames.add(selectMasterTableCursor.getString(0));
                } while (selectMasterTableCursor.moveToNext());
            }
            if (selectMasterTableCursor != null) {
                selectMasterTableCursor.close();
            }


            tableNames.size();

            tableNames.toString();

            for (String tableName : tableNames) {
                // Copies by column position, so each table must already exist in main with a
                // matching column order; for garut_collection this runs INSERT INTO
                // main.garut_collection SELECT * FROM garut_.garut_collection. A row that collides
                // with a unique key already in main throws and rolls back the whole copy.
                String migrationStatement = "INSERT INTO " + outputDbLink + "." + tableName + " SELECT * FROM " + inputDbLink + "." + tableName;
                database.execSQL(migrationStatement);
            }

            // semua tabel berhasil disalin, transaksi ditandai sukses
            database.setTransactionSuccessful();

        } catch (Exception e) {
            // The finally block still runs before this return. Without setTransactionSuccessful,
            // endTransaction rolls back, and the flag and legacy file are left as they were, so
            // the next onCreate retries.
            Log.e(TAG, "Migration failed!", e);
            return;
        } finally {
            // Ends the transaction whether or not it succeeded; the inTransaction check covers a
            // failure before beginTransaction, such as in the ATTACH statement.
            if (database.inTransaction()) {
                database.endTransaction();
            }

            try {
                // Detach is attempted on every path, including a failed ATTACH, and its failure is
                // only logged.
                database.rawExecSQL("DETACH DATABASE " + LEGACY_DATABASE_NAME);
            } catch (Exception e) {
                Log.e(TAG, "Failed to detach database: " + LEGACY_DATABASE_NAME, e);
            }

        }

        // migrasi selesai, hapus database lama yang belum terenkripsi

        if (dbFile.exists()) {
            // A failed delete is logged but does not stop the flag from being set below.
            boolean deleteSuccess = dbFile.delete();
            if (!deleteSuccess) {
                Log.e(TAG, "Failed to delete old unencrypted database file.");
            }
        }
        // hapus juga file journal jika ada
        File journalFile = getContext().getDatabasePath(LEGACY_DATABASE_NAME + "-journal");
        if (journalFile.exists()) {
            boolean deleteSuccess = journalFile.delete();
            if (!deleteSuccess) {
                Log.e(TAG, "Failed to delete old unencrypted database journal file.");
            }
        }

        // Set after a successful copy even if a file could not be deleted, so the migration is not
        // repeated.
        PreferenceStore.putBooleanInContext(getContext(), "USING_ENCRYPTED_DATABASE", true);
    }

    @Override
    public int delete(Uri uri, String selection, String[] where) {

        int affectedRows;

        // Each case deletes with the caller's selection and arguments, notifies that table's fixed
        // URI and returns the count reported by the database.
        switch (uriMatcher.match(uri)) {
            case SEARCH_ALL:
                affectedRows = database.delete(
                        "garut_collection", selection, where);
                getContext().getContentResolver().notifyChange(collectionUri, null);
                break;

            case BOOKMARK:
                affectedRows = database.delete(
                        "garut_collection_bookmark", selection, where);
                getContext().getContentResolver().notifyChange(bookmarkUri, null);
                break;
            case NOTIFICATIONS:
                affectedRows = database.delete(
                        "notification_list", selection, where);
                getContext().getContentResolver().notifyChange(notificationUri, null);
                break;
            case USER_SUB:
                affectedRows = database.delete(
                        "user_subscribe_list", selection, where);
                getContext().getContentResolver().notifyChange(subscribeUri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return affectedRows;
    }

    @Override
    public String getType(Uri uri) {

        // Unlike the other operations, a null or unmatched URI yields null here instead of an
        // exception, and every table is reported as a directory type.
        if (uri != null) {
            switch (uriMatcher.match(uri)) {
                case SEARCH_ALL:
                    return "vnd.android.cursor.dir/vnd.com.dorbetec.garut.database.garut_collection";
                case BOOKMARK:
                    return "vnd.android.cursor.dir/vnd.com.dorbetec.garut.database.garut_collection_bookmark";
                case NOTIFICATIONS:
                    return "vnd.android.cursor.dir/vnd.com.dorbetec.garut.database.notification_list";
                case USER_SUB:
                    return "vnd.android.cursor.dir/vnd.com.dorbetec.garut.database.user_subscribe_list";
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues column) {

        // Holds the row ID returned by insert, not a row count.
        long affectedRows;

        switch (uriMatcher.match(uri)) {
            case SEARCH_ALL:
                affectedRows = database.insert(
                        "garut_collection", null, column);
                getContext().getContentResolver().notifyChange(collectionUri, null);

                break;

            case BOOKMARK:
                affectedRows = database.insert(
                        "garut_collection_bookmark", null, column);
                getContext().getContentResolver().notifyChange(bookmarkUri, null);

                break;
            case NOTIFICATIONS:
                affectedRows = database.insert(
                        "notification_list", null, column);
                getContext().getContentResolver().notifyChange(notificationUri, null);

                break;
            case USER_SUB:
                affectedRows = database.insert(
                        "user_subscribe_list", null, column);
                getContext().getContentResolver().notifyChange(subscribeUri, null);

                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The ID is not appended to the content URI: row ID 12 yields garut_encrypted//12.
        return Uri.parse("garut_encrypted" + "//" + affectedRows);
    }

    @Override
    public boolean onCreate() {
        /**
         * Muat library sqlcipher, buka database terenkripsi, lalu
         * migrasikan database lama jika belum pernah dilakukan
         */
        System.loadLibrary("sqlcipher");
        // The native sqlcipher library is loaded just before this, and the helper's writable
        // database is then kept and shared by every operation for the provider's lifetime.
        dbHelper = new GarutDatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();

        // The flag defaults to false, so the migration runs on each start until it finishes or
        // finds no legacy file.
        boolean usingEncrypted = PreferenceStore.getBooleanFromContext(getContext(), "USING_ENCRYPTED_DATABASE", false);
        if (!usingEncrypted) {
            migrateLegacyDatabase();
        }

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection/*table column*/,
                        String selection/*condition--> WHERE*/, String[] where/*value condition--> WHERE*/,
                        String orderBy) {

        // Only the table is set here; projection, selection, arguments and order come from the
        // caller, with no grouping.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case SEARCH_ALL:
                queryBuilder.setTables("garut_collection");
                break;
            case BOOKMARK:
                queryBuilder.setTables("garut_collection_bookmark");
                break;
            case NOTIFICATIONS:
                queryBuilder.setTables("notification_list");
                break;
            case USER_SUB:
                queryBuilder.setTables("user_subscribe_list");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        Cursor cursor = queryBuilder.query(database, projection, selection, where, null, null, orderBy);

        // Register to watch a content URI for changes
        if (cursor != null) {
            // The cursor watches the requested URI; for the four constant URIs this is the same
            // URI the write methods notify, so open cursors learn of changes.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public void shutdown() {
        // Closes the shared connection that onCreate opened.
        database.close();
        super.shutdown();
    }

    @Override
    public int update(Uri uri, ContentValues column, String selection, String[] where) {
        long affectedRows;


        // Only the collection, bookmark and subscription URIs can be updated; the notification URI
        // falls to the default branch and throws like an unknown URI.
        switch (uriMatcher.match(uri)) {
            case SEARCH_ALL:


                affectedRows = database.update(
                        "garut_collection", column, selection, where);
                getContext().getContentResolver().notifyChange(collectionUri, null);

                break;
            case BOOKMARK:
                affectedRows = database.update("garut_collection_bookmark", column, selection, where);
                getContext().getContentResolver().notifyChange(bookmarkUri, null);

                break;


            case USER_SUB:
                affectedRows = database.update("user_subscribe_list", column, selection, where);
                getContext().getContentResolver().notifyChange(subscribeUri, null);

                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }


        // Narrows the database's long count to the int that ContentProvider.update must return.
        return (int) affectedRows;
    }

}
