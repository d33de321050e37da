/*
 * Downloads one URL into a file on an AsyncTask, reporting to a DownloadListener and storing
 * status and counters through DownloadDao. onPreExecute announces the start and either inserts a
 * new record or resumes. doInBackground runs download, which opens the connection, optionally adds
 * a Range header from the stored offset, resolves the file name and streams bytes into the file.
 * onPostExecute passes the result to handleResult. The connection, file and counter fields are
 * shared between these steps. Set resumable before execute, because onPreExecute and download both
 * read it.
 */
package unnamed

import android.content.Context
import android.os.AsyncTask
import android.util.Pair
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

data class DownloadTask(
        private val url: String,
        private val context: WeakReference<Context>,
        private val dao: DownloadDao?,
        private val downloadDir: String?,
        private val timeOut: Int,
        private val downloadListener: DownloadListener?,
        private val header: Map<String, String?>?,
        private var fileName: String?,
        private var extension: String?
) : AsyncTask<Void, Void, Pair<Boolean, Any?>>() {


    private var connection: HttpURLConnection? = null
    private var file: File? = null
    private var downloaded = 0
    private var totalLength = 0
    private var progress = 0

    // When set, continues a previously stored download with a Range request
    var resumable = false

    /**
     * Notifies the listener and cancels the task. The download loop stops at its next isCancelled
     * check. The last counters are then saved with status 4.
     */
    fun cancelDownload() {
        downloadListener?.onCancel()
        cancel(true)
        dao?.update(url, 4, progress, downloaded, totalLength)
    }

    /**
     * Runs only when no fileName was supplied, so a caller-given name keeps its caller-given
     * extension.
     */
    private fun resolveFileName() {
        val contentType = connection?.getHeaderField("Content-Type").toString()
        if (fileName == null) {
            var contentDisposition = connection?.getHeaderField("Content-Disposition")
            if (contentDisposition == null || contentDisposition.indexOf("=") != -1) {
                // Example: filename="docs/report.pdf" splits on "=" to "docs/report.pdf" in
                // quotes. Stripping the quotes, cutting at the last "." and then after the last
                // slash leaves "report".
                contentDisposition = contentDisposition?.split("=".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.get(1)
                contentDisposition = contentDisposition?.replace("\"", "")
                fileName = contentDisposition?.substringBeforeLast(".")
                        ?.substringAfterLast('/')?.substringAfterLast('\\')?.takeIf { it.isNotEmpty() }
            }
            // Falls back to the last URL path segment without its extension.
            if (fileName == null) {
                val selectedFile = url.substringAfterLast("/")
                fileName = selectedFile.substringBeforeLast(".")
            }
            fileName = fileName ?: System.currentTimeMillis().toString()
            // The extension always comes from Content-Type here, never from the header or URL
            // name.
            extension = MimeUtil.getExtension(contentType)
        }
    }

    private fun download(vararg voids: Void): Pair<Boolean, Any?> {
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection?.doInput = true
            connection?.readTimeout = timeOut
            connection?.connectTimeout = timeOut
            connection?.instanceFollowRedirects = true
            connection?.requestMethod = "GET"
            header?.forEach { (key, value) -> connection?.setRequestProperty(key, value) }
            if (resumable) {
                val existingDownload = dao?.query(url)
                // Restores counters from the stored row. A missing dao or row throws here, and the
                // outer catch turns it into a failure result.
                progress = existingDownload?.progress!!
                downloaded = existingDownload.downloaded
                totalLength = existingDownload.totalLength
                connection?.allowUserInteraction = true
                connection?.setRequestProperty("Range", "bytes=" + existingDownload.downloaded + "-")
            }
            connection?.connect()
            resolveFileName()

            // A resumed download keeps the stored total, because a ranged response reports only
            // the remaining length.
            if (!resumable) totalLength = connection?.contentLength!!
            file = File(downloadDir + File.separator + fileName + "." + extension)

            file?.let {
                // An existing file of exactly the expected size counts as already downloaded and
                // succeeds without reading.
                if (it.exists() && it.length() == totalLength.toLong()) {
                    connection?.disconnect()
                    return Pair(true, null)
                }
                val input = BufferedInputStream(connection?.inputStream)
                try {
                    // Appends when resuming from a stored offset, and truncates otherwise.
                    val outputStream = if (downloaded == 0) FileOutputStream(it) else FileOutputStream(it, true)
                    val output = BufferedOutputStream(outputStream, 1024)
                    try {
                        val data = ByteArray(32768)
                        var p = -1
                        while (true) {
                            // Reads at most 1024 bytes per pass into the larger buffer.
                            val count = input.read(data, 0, 1024)
                            if (count < 0 || isCancelled)
                                break
                            // Losing connectivity ends the transfer with a failure pair. The
                            // finally blocks still close both streams.
                            if (!NetworkUtils.isConnected(context.get()!!))
                                return Pair(false, IllegalStateException("Please check your network!"))
                            output.write(data, 0, count)
                            downloaded += count
                            // Example: 512 of 2048 bytes gives 25. The listener and dao are called
                            // only when this whole percent changes.
                            progress = (downloaded * 100f / totalLength).toInt()
                            if (p != progress) {
                                downloadListener?.onProgress(downloaded, totalLength, progress)
                                p = progress
                                dao?.update(url, 2, p, downloaded, totalLength)
                            }
                        }
                        output.flush()
                    } finally {
                        output.close()
                    }
                } finally {
                    input.close()
                }
                connection?.disconnect()
            }
        } catch (exception: Exception) {
            connection?.disconnect()
            return Pair(false, exception)
        }
        return Pair(true, null)
    }

    /**
     * On success, completion is reported with the file and status 3 is stored. On failure, the
     * listener receives the second value's text.
     */
    private fun handleResult(result: Pair<Boolean, Any?>) {
        super.onPostExecute(result)
        if (result.first) {
            downloadListener?.onComplete(file)
            dao?.update(url, 3, progress, downloaded, totalLength)
        } else
            downloadListener?.onFailure(result.second.toString())
    }

    override fun doInBackground(vararg voids: Void): Pair<Boolean, Any?> {
        return download(*voids)
    }

    /**
     * Disconnecting here also ends any blocked read on the background thread.
     */
    override fun onCancelled() {
        super.onCancelled()
        connection?.disconnect()
    }

    override fun onPostExecute(result: Pair<Boolean, Any?>) {
        handleResult(result)
    }

    /**
     * A fresh download inserts a record with status 1 and zero counters. A resumed one relies on
     * the existing record.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        downloadListener?.onStart()
        if (!resumable)
            dao?.insert(DownloadEntity(0, url, fileName, 1, 0, 0, 0))
        else downloadListener?.onResume()
    }
}
