package moco.drm.reader.db;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.DownloadBookTable;
import unnamed.DownloadDao;
import unnamed.DownloadEntity;

/**
 * This version must match the one passed to the open delegate in DownloadBookDatabase_Impl.
 */
@Database(entities = {DownloadBookTable.class, DownloadEntity.class}, version = 2, autoMigrations = {@AutoMigration(from = 1, to = 2)})
public abstract class DownloadBookDatabase extends RoomDatabase{
    public abstract DownloadDao getDownloadDao();
}
