/*
 * Stand-in for net.zetetic.database.sqlcipher.SQLiteDatabaseHook of sqlcipher-android (SQLCipher):
 * only the type, for the SQLiteOpenHelper constructor. The stand-in keys nothing, so it never calls
 * a hook.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
