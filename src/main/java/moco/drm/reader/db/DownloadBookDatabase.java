/*
 * Room database at version 1 with one entity, DownloadBookTable, whose data access object comes
 * from getDownloadDao.
 */
package moco.drm.reader.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.DownloadBookTable;
import unnamed.DownloadDao;

@Database(entities = {DownloadBookTable.class}, version = 1)
public abstract class DownloadBookDatabase extends RoomDatabase{
    public abstract DownloadDao getDownloadDao();
}
