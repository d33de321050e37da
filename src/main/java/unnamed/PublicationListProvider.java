/*
 * Wraps ModelRepository queries that select publications by status. The read and downloaded lists
 * keep only entries whose target path passes FileUtils.isFilePath or whose first category has id
 * 4. A null query result is returned as null. createDownloadManager returns the inherited
 * downloader instance.
 */
package unnamed;

import android.app.Activity;

import com.dorbetec.garut.model.Categories;
import com.dorbetec.garut.model.PublicationModel;

import java.util.ArrayList;
import java.util.List;

public class PublicationListProvider extends PublicationDownloadController {
    public PublicationListProvider(Activity activity) {
        super(activity);
    }

    /**
     * Selects status-4 rows that have a lastRead value, most recently read first, then filters
     * them. An empty query result gives an empty list, and null gives null.
     */
    public List<Object> getRecentlyReadPublications() {
        List<Object> publicationList = ModelRepository.getInstance().queryList(40,
                "status = ? AND lastRead is not null",
                new String[]{String.valueOf(4)},
                "lastRead DESC");

        List<Object> fileList = new ArrayList<>();

        if (publicationList != null) {
            for(Object obj : publicationList) {
                PublicationModel pub = (PublicationModel) obj;

                DebugLog.errorWithClassTag("POSITION",pub.getCategories() == null?"NULL":"NOT NULL");

                // A row is kept if its path check passes; otherwise it is kept only if its
                // category list is non-empty and the first element, cast to Categories, has id 4.
                // Rows failing both checks are dropped.
                if (FileUtils.isFilePath(pub.getTargetFilePath())) {
                    fileList.add(obj);
                } else if (pub.getCategories() != null && !pub.getCategories().isEmpty() && ((Categories) pub.getCategories().get(0)).getId() == 4) {
                    fileList.add(obj);
                }
            }
        } else {
            return null;
        }

        return fileList;
    }

    /**
     * Returns status-5 rows in repository order, unfiltered, with a null result passed through
     * unchanged.
     */
    public List<Object> getFailedPublications() {
        List<Object> publicationList = ModelRepository.getInstance().queryList(40,
                "status = ? ",
                new String[]{String.valueOf(5)},
                null);

        if (publicationList != null) {
            return publicationList;
        } else {
            return null;
        }
    }

    /**
     * Returns the query result unfiltered, null included.
     */
    public List<Object> getPendingPublications() {
        List<Object> publicationList = ModelRepository.getInstance().queryList(40,
                "status = ? OR status = ? OR status = ? OR status = ? OR status = ?",
                 new String[]{String.valueOf(0)},
                null);

        if (publicationList != null) {
            return publicationList;
        } else {
            return null;
        }
    }

    /**
     * Same filtering as getRecentlyReadPublications, but for status-4 rows that were never read
     * (lastRead is null), with the newest downloadTime first.
     */
    public List<Object> getDownloadedPublications() {
        List<Object> publicationList = ModelRepository.getInstance().queryList(40,
                "status = ? AND lastRead is null ",
                new String[]{String.valueOf(4)},
                "downloadTime DESC");

        List<Object> fileList = new ArrayList<>();

        if (publicationList != null) {
            for(Object obj : publicationList) {
                PublicationModel pub = (PublicationModel) obj;

                if (FileUtils.isFilePath(pub.getTargetFilePath())) {
                    fileList.add(obj);
                } else if (pub.getCategories() != null && !pub.getCategories().isEmpty() && ((Categories) pub.getCategories().get(0)).getId() == 4) {
                    fileList.add(obj);
                }
            }
        } else {
            return null;
        }

        return fileList;
    }

    /**
     * Checks only the first row of the recently-read query. It is returned if it passes the
     * path-or-category filter; otherwise the method returns null, even when later rows would pass.
     * An empty or null result also gives null.
     */
    public PublicationModel getLastReadPublication() {
        List<Object> publicationList = ModelRepository.getInstance().queryList(40,
                "status = ? AND lastRead is not null",
                new String[]{String.valueOf(4)},
                "lastRead DESC");

        if (publicationList != null && !publicationList.isEmpty()) {
            Object obj = publicationList.get(0);
            PublicationModel pub = (PublicationModel) obj;

            if (FileUtils.isFilePath(pub.getTargetFilePath())) {
                return pub;
            } else if (pub.getCategories() != null && !pub.getCategories().isEmpty() && ((Categories) pub.getCategories().get(0)).getId() == 4) {
                return pub;
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * The client of the download service behind this provider; the caller starts and stops it.
     */
    public DownloadServiceManager createDownloadManager() {
        return getDownloaderInstance();
    }
}
