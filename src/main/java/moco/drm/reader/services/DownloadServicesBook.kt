package moco.drm.reader.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.format.Formatter
import androidx.room.Room
import io.reactivex.disposables.CompositeDisposable
import moco.drm.reader.db.DownloadBookDatabase
import moco.drm.reader.model.download.DownloadFailedModel
import moco.drm.reader.model.download.DownloadProgressModel
import moco.drm.reader.model.download.DownloadSuccessModel
import moco.drm.reader.network.ApiClient
import okhttp3.Request
import unnamed.DownloadBookTable
import unnamed.DownloadEvents
import unnamed.DownloadStatus
import unnamed.StorageUtils
import unnamed.subscribeNotifications
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Downloads DRM books, one at a time, into the user's book folder as "<user_id>_<book>.zip".
 * Started with the extras out (the .mdrm URL, whose file name is the book id), app_name (the
 * app label naming the book folder) and user_id. Each book's state is kept in the download queue
 * (download_db) and posted as DownloadEvents: downloading with a DownloadProgressModel whenever the
 * percent changes, then finished with a DownloadSuccessModel or failed with a DownloadFailedModel.
 * The notification CANCEL_DOWNLOAD, or stopping the service, cancels the running download.
 */
class DownloadServicesBook : Service() {

    private lateinit var database: DownloadBookDatabase
    private lateinit var executor: ExecutorService
    private val subscriptions = CompositeDisposable()

    @Volatile
    private var cancelled = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        database = Room.databaseBuilder(
            applicationContext,
            DownloadBookDatabase::class.java, "download_db"
        ).build()
        executor = Executors.newSingleThreadExecutor()
        subscribeNotifications(subscriptions) {
            if (it.tag == "CANCEL_DOWNLOAD") {
                cancelled = true
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("out")
        val appName = intent?.getStringExtra("app_name")
        val userId = intent?.getStringExtra("user_id")
        if (url == null || appName == null || userId == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        executor.execute {
            // A cancel stops only the download that is running when it comes.
            cancelled = false
            download(url, appName, userId)
            // Stops only when no later start is waiting.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun download(url: String, appName: String, userId: String) {
        // The same naming as MocoDRMReaderApp.openBook: "dir/b123.mdrm?t=1" is book "b123",
        // stored as "<userId>_b123.zip".
        val trimmedUrl = url.substring(0, url.lastIndexOf(".mdrm") + 5)
        val mdrmName = trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1)
        val bookId = mdrmName.removeSuffix(".mdrm")
        val userFileName = userId + "_" + mdrmName
        val fileName = if (userFileName.endsWith(".mdrm")) {
            userFileName.replace(".mdrm", ".zip")
        } else {
            "$userFileName..zip"
        }
        val target = File(StorageUtils.getBookDirectory(appName), fileName)
        // Written under another name first, so a partial file never counts as downloaded.
        val partial = File(target.path + ".part")
        val dao = database.getDownloadDao()
        dao.insert(DownloadBookTable(bookId, userId, DownloadStatus.downloading()))

        val failure: String? = try {
            ApiClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    "HTTP ${response.code}"
                } else {
                    val body = response.body!!
                    val total = body.contentLength()
                    var downloaded = 0L
                    var lastPercent = -1
                    body.byteStream().use { input ->
                        FileOutputStream(partial).use { output ->
                            val buffer = ByteArray(32768)
                            while (!cancelled) {
                                val count = input.read(buffer)
                                if (count < 0) break
                                output.write(buffer, 0, count)
                                downloaded += count
                                // Whole percent of the size the server announced; stays 0 when it
                                // announced none.
                                val percent = if (total > 0) (downloaded * 100 / total).toInt() else 0
                                if (percent != lastPercent) {
                                    lastPercent = percent
                                    DownloadEvents.post(
                                        DownloadStatus.downloading(),
                                        DownloadProgressModel(percent, Formatter.formatFileSize(this, downloaded))
                                    )
                                }
                            }
                        }
                    }
                    if (cancelled) "cancelled" else null
                }
            }
        } catch (e: Exception) {
            e.message ?: e.javaClass.simpleName
        }

        if (failure == null && partial.renameTo(target)) {
            dao.insert(DownloadBookTable(bookId, userId, DownloadStatus.finished()))
            DownloadEvents.post(DownloadStatus.finished(), DownloadSuccessModel(userId, bookId, target.absolutePath))
        } else {
            partial.delete()
            // A cancel has already emptied the queue.
            if (!cancelled) {
                dao.insert(DownloadBookTable(bookId, userId, DownloadStatus.failed()))
            }
            DownloadEvents.post(
                DownloadStatus.failed(),
                DownloadFailedModel(userId, bookId, failure ?: "could not store $fileName")
            )
        }
    }

    override fun onDestroy() {
        cancelled = true
        subscriptions.dispose()
        // Queued downloads are dropped; the running one stops at its next read.
        executor.shutdownNow()
        super.onDestroy()
    }
}
