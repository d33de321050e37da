/*
 * Opens an SQLCipher database at schema version 6 under a 32-character random key. The constructor
 * opens a writable connection at once and caches it in database, and getDatabase reopens it
 * whenever it is null or closed. onCreate defines four tables, and onUpgrade runs one migration
 * step per old version and then calls onCreate.
 */
package unnamed;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Random;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/*
    SQLCipher-encrypted database; the password is generated once and kept in the preferences.
 */
public class GarutDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;
    /**
     * Already carries its own single quotes because it is concatenated straight into the CREATE
     * TABLE statement as a column default.
     */
    public String defaultLastStatusUpdate = "'00000000 00:00:00:000'";

    public GarutDatabaseHelper(Context context) {
        // getPassword runs before the superclass is built, so the key is read or created first.
        // The 6 is the schema version that decides whether onUpgrade runs.
        super(context, "garut_encrypted", getPassword(context), null, 6, 0, null, null, false);
        database = getDatabase();
    }

    public static String getPassword(Context context) {
        if (Preferences.hasKeyInContext(context, "DATABASE_PASSWORD")) {
            return Preferences.getStringFromContext(context, "DATABASE_PASSWORD");
        } else {
            // Splitting on the empty string breaks the alphabet into single-character strings.
            // SecureRandom then picks one of them for each of the 32 positions.
            String[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
            Random random = new SecureRandom();
            StringBuilder pwd = new StringBuilder();

            for (int i = 0; i < 32; i++) {
                pwd.append(chars[random.nextInt(chars.length)]);
            }

            // Stored before returning so later calls and later launches reuse the same key.
            // Without this saved value the existing encrypted file could not be opened with a new
            // key.
            Preferences.putStringInContext(context, "DATABASE_PASSWORD", pwd.toString());
            return pwd.toString();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table uses IF NOT EXISTS because onUpgrade also calls onCreate on an existing
        // database. Columns added by later steps are already listed here, so a fresh install needs
        // no migration.
        db.execSQL("CREATE TABLE if not exists garut_collection(id BIGINT PRIMARY KEY DESC, docType TEXT NOT NULL, name TEXT NOT NULL, releaseDate DATE, synopsys TEXT, " +
                "pageCount INTEGER, coverUrl TEXT, publicationGroupId INTEGER NOT NULL, " +
                "publicationGroupName TEXT, lastRead DATETIME DEFAULT CURRENT_TIMESTAMP, lastReadPageNumber INTEGER, password TEXT, downloadUrl TEXT," +
                "targetFilePath TEXT,fileSize BIGINT, status INTEGER DEFAULT -2, lastStatusUpdate TEXT DEFAULT " + defaultLastStatusUpdate +
                ",publisherName TEXT, fileSha1Hash TEXT, price REAL, categoryid BIGINT, " +
                "categoryname TEXT, categoryalias TEXT, categoryparentid BIGINT, publisherId BIGINT, recommendation INTEGER DEFAULT 0, " +
                "zalvivioId TEXT, authors TEXT, purchaseTime DATETIME DEFAULT CURRENT_TIMESTAMP, downloadTime DATETIME DEFAULT CURRENT_TIMESTAMP )");

        db.execSQL("CREATE TABLE if not exists garut_collection_bookmark(" +
                " collection_id BIGINT, pageno INTEGER, description TEXT, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP," +
                " FOREIGN KEY (collection_id) REFERENCES garut_collection (id))");

        db.execSQL("CREATE TABLE if not exists notification_list(" +
                " notification_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "notification_title TEXT, notification_content TEXT)");

        db.execSQL("CREATE TABLE if not exists user_subscribe_list(" +
                " subscription_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " product_id BIGINT DESC, product_name TEXT, product_type TEXT, subscription_date BIGINT, expiry_time BIGINT, subscription_source TEXT, subscription_type TEXT, prefix_voucher TEXT)");
    }

    /*
        Applies each upgrade step from oldVersion up to newVersion,
        then creates any table that is still missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs steps from oldVersion through newVersion minus one. For example, upgrading from 3
        // to 6 applies steps 3, 4 and 5.
        for (int i = oldVersion; i < newVersion; i++) {
            applyUpgradeStep(i,db);
        }
        // Recreates any table that is still missing, including every table dropped by the default
        // step.
        onCreate(db);
    }

    /**
     * The constructor calls this method, so a connection is already open once construction
     * finishes.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = this.getWritableDatabase();
            return database;
        }

        return database;
    }

    public void applyUpgradeStep(int newVersion, SQLiteDatabase db) {
        // Each case is keyed by the version the step starts from, as passed in by the onUpgrade
        // loop.
        switch (newVersion) {
            case 1:
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN price REAL;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN categoryid BIGINT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN categoryname TEXT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN categoryalias TEXT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN categoryparentid BIGINT;");
                break;

            case 2:
                db.execSQL("DROP TABLE IF EXISTS subscribe_list");
                break;

            case 3:
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN publisherId BIGINT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN recommendation INTEGER DEFAULT 0;");
                break;

            case 5:
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN zalvivioId TEXT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN authors TEXT;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN purchaseTime DATETIME;");
                db.execSQL("ALTER TABLE garut_collection ADD COLUMN downloadTime DATETIME;");
                break;
            case 4:
                // DEFAULT '' gives existing rows an empty prefix instead of null.
                db.execSQL("ALTER TABLE user_subscribe_list ADD COLUMN prefix_voucher TEXT DEFAULT '';");
                break;

            // Reached for any step number without a case, such as 0 or 6 and above. Because
            // onCreate runs afterwards, the tables come back empty.
            default:
                // unknown step: drop every table
                db.execSQL("DROP TABLE IF EXISTS garut_collection");
                db.execSQL("DROP TABLE IF EXISTS garut_collection_bookmark");
                db.execSQL("DROP TABLE IF EXISTS notification_list");
                db.execSQL("DROP TABLE IF EXISTS user_subscribe_list");
                break;
        }
    }
}
