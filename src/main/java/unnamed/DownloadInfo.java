/*
 * Mutable holder for one download's state: id, status and reason codes, byte counts, title,
 * description, media type and local path. It is filled through the full constructor or the setters
 * and read through the getters or the public fields directly. getStatusText maps the integer
 * status to a readable label.
 */
package unnamed;

public class DownloadInfo {



    public int downloadId;
    public int reason;
    public String title;
    public String localPath;
    public int status;
    public long totalBytes;
    public long downloadedBytes;
    public String description;
    public String mediaType;

    public DownloadInfo() {

    }

    public String getLocalPath() {
        return localPath;
    }


    public long getTotalBytes() {
        return totalBytes;
    }


    public int getReason() {
        return reason;
    }


    public int getDownloadId() {
        return downloadId;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Known codes run from -2 to 4: -2 is canceled and -1 failed, 0 to 3 are downloading, waiting,
     * paused or waiting for a connection, and 4 is finished. Any other value, such as 5, yields
     * null, so callers must handle a missing label.
     */
    public String getStatusText() {
        switch (status) {
            case -1:
                return "Download failed";
            case 2:
                return "Download paused";
            case 1:
                return "Waiting";
            case 0:
                return "Downloading";
            case 4:
                return "Download finished";

            case -2:
                return "Download canceled";
            case 3:
                return "Waiting for connection";
            default: return null;
        }
    }


    public String getDescription() {
        return description;
    }


    public String getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }


    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }


    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }


    public void setReason(int reason) {
        this.reason = reason;
    }


    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Takes every field in declaration order and stores it as given, with no checks, so nulls and
     * any status value are kept. The no-argument constructor instead leaves ints and longs at 0
     * and strings null, and getStatusText reads that status 0 as Downloading.
     */
    public DownloadInfo(int downloadId, int reason, String title, String localPath, int status, long totalBytes, long downloadedBytes, String description, String mediaType) {
        this.downloadId = downloadId;
        this.reason = reason;
        this.title = title;
        this.localPath = localPath;
        this.status = status;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.description = description;
        this.mediaType = mediaType;
    }


}
