package unnamed;

import java.util.List;

/**
 * The queue of publication downloads in EReaderDownloadService. The task data is already the
 * publication record itself (a BaseFileTransfer), so it is run as it is.
 */
public class PublicationDownloader extends Downloader {

    @Override
    public BaseFileTransfer createTask(Object param) {
        return (BaseFileTransfer) param;
    }

    /**
     * Records still downloading (0), waiting (1) or paused (2) when the service stopped. They wait
     * in the pending list until the downloads are resumed. Records waiting for a connection (3) are
     * retried by the service itself.
     */
    @Override
    public List<Object> loadSavedTasks() {
        return ModelRepository.getInstance().queryList(40,
                "status = ? OR status = ? OR status = ?",
                new String[]{String.valueOf(0), String.valueOf(1), String.valueOf(2)},
                "lastStatusUpdate ASC");
    }
}
