package unnamed;

import android.content.Context;

import com.dorbetec.library.downloads.DownloaderServiceBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A file download that is also its own database record; DownloadManager queues these by id. start()
 * and resume() fetch url into targetFilePath on a thread of their own, going on from the bytes
 * already on disk; pause() and cancel() stop that thread. Each change of state is saved
 * (saveToDatabase) and reported through DownloadServiceManager.publish. Status codes are those of
 * DownloadInfo.getStatusText. Transfers run inside the download service
 * (DownloaderServiceBase.getAppContext()), which they ask to retry or drop them.
 */
public abstract class BaseFileTransfer extends ModelBase {

    /**
     * The context the record was made with; not part of its JSON.
     */
    public transient Context context;

    private int id;
    private int groupId;
    private String url;
    private String targetFilePath;
    private long fileSize;
    private long progressDownload;
    /**
     * -2 (not downloaded) until a status is set, as the database column defaults to.
     */
    private int statusDownload = -2;
    private String lastStatusUpdate;
    private String tag;
    private Date downloadTime;

    /**
     * Raised by every start, pause and cancel; a worker thread writes only while the value it
     * started with is current, so a stopped worker never touches the file again.
     */
    private transient int generation;

    public BaseFileTransfer(Context context) {
        this.context = context;
    }

    /**
     * Bytes at the end of file taken by its header, 0 when it has none.
     */
    public abstract long readHeaderFileSize(File file);

    public abstract void removeFromDataBase();

    public abstract void saveToDatabase();

    /**
     * Writes the header that follows the downloaded content to outputStream.
     */
    public abstract void writeHeaderFile(BaseFileTransfer transferSession, OutputStream outputStream) throws IOException;

    public void start() {
        report(DownloadServiceManager.STARTED, 1);
        runWorker();
    }

    public void resume() {
        report(DownloadServiceManager.STARTED, 1);
        runWorker();
    }

    public void pause() {
        stopWorker();
        report(DownloadServiceManager.PAUSED, 2);
    }

    /**
     * The partly downloaded file is deleted.
     */
    public void cancel() {
        stopWorker();
        FileUtils.deleteFile(targetFilePath, false);
        progressDownload = 0;
        report(DownloadServiceManager.FINISHED, -2);
    }

    public final synchronized void runWorker() {
        final int current = ++generation;
        new Thread(() -> transfer(current)).start();
    }

    public final synchronized void stopWorker() {
        generation++;
    }

    public final synchronized boolean isCurrent(int workerGeneration) {
        return workerGeneration == generation;
    }

    /**
     * A file that already ends with its header was finished before, and is only reported. Otherwise
     * the download goes on with a Range request from the bytes on disk; a server that answers with
     * the whole file (200) starts it again, and one with nothing left to send (416) leaves the file
     * as it is. Once complete, the header is appended; writeHeaderFile deletes a file whose content
     * does not match its record, which ends the download as failed. A broken connection leaves the
     * download waiting (3) for the service's retry.
     */
    public final void transfer(int workerGeneration) {
        File file = new File(targetFilePath);
        long headerSize = file.exists() ? readHeaderFileSize(file) : 0;
        if (headerSize > 0) {
            progressDownload = file.length() - headerSize;
            finish(4);
            return;
        }
        HttpURLConnection connection = null;
        try {
            long done = file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL && code != 416) {
                DebugLog.traceObject(this, "download failed: HTTP " + code);
                finish(-1);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            progressDownload = done;
            if (code != 416) {
                if (connection.getContentLengthLong() > 0) {
                    fileSize = done + connection.getContentLengthLong();
                }
                tag = connection.getContentType();
                // Checked and reported under the lock, so a pause or cancel that comes meanwhile
                // reports after it and keeps its status.
                synchronized (this) {
                    if (!isCurrent(workerGeneration)) {
                        return;
                    }
                    report(DownloadServiceManager.UPDATED, 0);
                }

                long lastReport = System.currentTimeMillis();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        synchronized (this) {
                            if (!isCurrent(workerGeneration)) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            progressDownload += read;
                            if (System.currentTimeMillis() - lastReport >= 300) {
                                lastReport = System.currentTimeMillis();
                                report(DownloadServiceManager.UPDATED, 0);
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            }
            if (!isCurrent(workerGeneration)) {
                return;
            }

            downloadTime = new Date();
            OutputStream headerOut = new FileOutputStream(file, true);
            try {
                writeHeaderFile(this, headerOut);
            } finally {
                headerOut.close();
            }
            finish(file.exists() ? 4 : -1);
        } catch (IOException e) {
            if (!isCurrent(workerGeneration)) {
                return;
            }
            DebugLog.traceObject(this, "download interrupted: " + e);
            report(DownloadServiceManager.UPDATED, 3);
            service().removeDownload(id);
            service().retryDownload(id);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends the transfer with status 4 (finished) or -1 (failed) and drops it from the service's
     * queue.
     */
    public final void finish(int status) {
        report(DownloadServiceManager.FINISHED, status);
        service().removeDownload(id);
    }

    /**
     * The record is saved only when its status changes; progress is only reported.
     */
    public final void report(int kind, int status) {
        boolean changed = statusDownload != status;
        statusDownload = status;
        lastStatusUpdate = new SimpleDateFormat("yyyyMMdd HH:mm:ss:SSS", Locale.US).format(new Date());
        if (changed) {
            saveToDatabase();
        }
        DownloadServiceManager.publish(kind, new DownloadInfo(id, groupId, url, targetFilePath, statusDownload,
                fileSize, progressDownload, lastStatusUpdate, tag));
    }

    public final DownloadServiceManager service() {
        Context service = DownloaderServiceBase.getAppContext();
        return new DownloadServiceManager(service, service.getClass());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getProgressDownload() {
        return progressDownload;
    }

    public void setProgressDownload(long progressDownload) {
        this.progressDownload = progressDownload;
    }

    public int getStatusDownload() {
        return statusDownload;
    }

    public void setStatusDownload(int statusDownload) {
        this.statusDownload = statusDownload;
    }

    public String getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    public void setLastStatusUpdate(String lastStatusUpdate) {
        this.lastStatusUpdate = lastStatusUpdate;
    }

    public String getTag() {
        return tag;
    }

    public Date getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }
}
