/*
 * Application class that lets host code start the download, preview and reader screens, queue a
 * background book download, and decrypt a stored book before handing it to the reader activity.
 * onCreate publishes the instance, registers three local broadcast receivers that relay page
 * numbers from the reader to the optional listener, and boots the reader library's application
 * object with this context. The eight-argument openBook works out the stored zip name from the URL
 * and stops on a rooted device or low memory. Otherwise extractFile decrypts the book off the main
 * thread. unregisterListener undoes registerListener.
 */
package moco.drm.reader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.annotation.Keep
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.zalvivio.bookreader.activities.BookReaderActivity
import com.zalvivio.bookreader.app.BookApplication
import com.zalvivio.core.app.MocoApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moco.drm.reader.download.DownloadActivity
import moco.drm.reader.moco_interface.MocoDRMReaderListener
import moco.drm.reader.preview.PreviewActivity
import moco.drm.reader.readmdrm.ReadMdrmActivity
import moco.drm.reader.services.DownloadServicesBook
import unnamed.BookModel
import unnamed.CryptoUtils
import unnamed.DrmFileHandler
import unnamed.MemoryMonitor
import unnamed.RootDetector
import unnamed.StorageUtils
import unnamed.getAppLabel
import unnamed.showErrorToast
import unnamed.showSuccessToast
import java.io.File

open class MocoDRMReaderApp : MultiDexApplication() {

    /**
     * Set by host code; while null, the page numbers broadcast by the reader are dropped.
     */
    var mocoDRMReaderListener: MocoDRMReaderListener? = null

    /**
     * Each page receiver reads one int extra, falling back to 0 when it is absent, and forwards it
     * to the listener. Each one receives only the action it is paired with in registerListener.
     */
    private val totalPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val totalPage = intent.getIntExtra("total_page", 0)
            mocoDRMReaderListener?.totalPage(totalPage)
        }
    }

    private val currentPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val currentPage = intent.getIntExtra("current_page", 0)
            mocoDRMReaderListener?.currentPage(currentPage)
        }
    }

    private val lastPageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val lastPage = intent.getIntExtra("last_page", 0)
            mocoDRMReaderListener?.lastPage(lastPage)
        }
    }

    @Keep
    companion object {
        /**
         * Assigned in onCreate, so getInstance returns null until the application has been
         * created.
         */
        @Volatile
        private var instance: MocoDRMReaderApp? = null

        @Synchronized
        fun getInstance(): MocoDRMReaderApp? {
            return instance
        }
    }

    /**
     * Runs in a new, unowned IO coroutine, so the caller returns at once. The password is derived
     * from the user, book, library and borrow key. A null extraction result shows an error toast,
     * switched to Main because toasts need the main thread. Any other result opens the reader with
     * the extracted file.
     */
    private fun extractFile(
        bookId: String, bookTitle: String, ext: String, elibraryId: String, userId: String, borrowKey: String, mdrmFile: File
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val handler = DrmFileHandler.getInstance()
            val pass = CryptoUtils.decryptPass(userId, bookId, elibraryId, borrowKey)
            val zipFile = handler.decryptAndExtract(mdrmFile, pass, ext, getAppLabel(this@MocoDRMReaderApp))
            if (zipFile == null) {
                withContext(Dispatchers.Main) {
                    showErrorToast(this@MocoDRMReaderApp, getString(R.string.file_not_found))
                }
            } else {
                val intent = Intent(this@MocoDRMReaderApp, BookReaderActivity::class.java)
                // The model carries the SHA-256 of the same derived password together with the
                // extracted file, and is_epub is true only when ext is exactly "epub".
                val sha256 = CryptoUtils.SHA256(CryptoUtils.decryptPass(userId, bookId, elibraryId, borrowKey))
                val bookModel = BookModel(bookId, bookTitle, zipFile, "", sha256, true)
                intent.putExtra(
                    "moco_book_model",
                    bookModel
                )
                intent.putExtra("is_epub", ext == "epub")
                // A new task is required because the activity is started from an application
                // context rather than an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    private fun isDeviceRooted(): Boolean {
        return RootDetector(this).isRooted()
    }

    private fun registerListener() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(totalPageReceiver, IntentFilter("com.bookreader.action.BOOKREADER_TOTAL_PAGE_CALLBACK"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(currentPageReceiver, IntentFilter("com.bookreader.action.BOOKREADER_CURRENT_PAGE_CALLBACK"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(lastPageReceiver, IntentFilter("com.bookreader.action.BOOKREADER_LAST_PAGE_CALLBACK"))
    }

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // Initializes the core library's application with this base context
        object : MocoApp() {
            init {
                attachBaseContext(base)
                onCreate()
            }
        }
    }

    /**
     * Checks the per-user store under this app's label for "<bookId>.zip", e.g. "42.zip" for book
     * "42"; it does not add the user prefix that openBook uses.
     */
    fun bookIsExist(userId: String, bookId: String): Boolean {
        val fileName = "$bookId.zip"
        return DrmFileHandler.getInstance().hasUserFile(userId, fileName, getAppLabel(this))
    }

    fun downloadBook(userId: String, bookId: String) {
        val intent = Intent(this, DownloadActivity::class.java)
        intent.putExtra("user_id", userId)
        intent.putExtra("book_id", bookId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This launch goes through the core library's application instance, unlike the other
        // launches, which use this context.
        MocoApp.getInstance().startActivity(intent)
    }

    override fun onCreate() {
        super.onCreate()
        // Published before the receivers and the reader library are set up.
        instance = this
        MemoryMonitor.getInstance().setAppName(getAppLabel(this))
        registerListener()
        // Initializes the book reader library's application with this context
        object : BookApplication() {
            init {
                attachBaseContext(this@MocoDRMReaderApp)
                onCreate()
            }
        }
    }

    fun openBook(userId: String, bookId: String) {
        val intent = Intent(this, ReadMdrmActivity::class.java)
        intent.putExtra("user_id", userId)
        intent.putExtra("book_id", bookId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun preview(bookId: String) {
        val bundle = Bundle()
        bundle.putString("bookId", bookId)
        val intent = Intent(this, PreviewActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtras(bundle)
        startActivity(intent)
    }

    fun processDownloadBook(userId: String, urlFile: String) {
        // Takes the text between the last slash and the end of the last ".mdrm", e.g.
        // "a/b/abc.mdrm" gives "abc.mdrm" and then "abc.zip". The URL must contain ".mdrm" after
        // its last slash.
        var fileName: String = urlFile.substring(urlFile.lastIndexOf("/") + 1, urlFile.lastIndexOf(".mdrm") + 5)
        fileName = if (fileName.endsWith(".mdrm")) {
            fileName.replace(".mdrm", ".zip")
        } else {
            "$fileName..zip"
        }
        val handler = DrmFileHandler.getInstance()
        val exist = handler.hasUserFile(userId, fileName, getAppLabel(this))
        // The download service is started only when no zip of that name is stored yet; the full
        // URL goes in the "out" extra.
        if (!exist) {
            val intent = Intent()
            intent.setClass(this, DownloadServicesBook::class.java)
            intent.putExtra("out", urlFile)
            intent.putExtra("app_name", getAppLabel(this))
            intent.putExtra("user_id", userId)
            startService(intent)
        }
    }

    /**
     * The receivers stay registered until host code calls this.
     */
    fun unregisterListener() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(totalPageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(currentPageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lastPageReceiver)
    }

    fun openBook(
        bookId: String,
        bookTitle: String,
        ext: String,
        elibraryId: String,
        userIdFileName: String,
        userId: String,
        borrowKey: String,
        urlFile: String
    ) {
        // Anything after ".mdrm" is cut off before the name is taken. For example, user prefix
        // "u7" and URL "x/y/abc.mdrm?t=1" give "abc.mdrm", then "u7_abc.mdrm", then "u7_abc.zip".
        val trimmedUrl = urlFile.substring(0, urlFile.lastIndexOf(".mdrm") + 5)
        val trimmedFileName = trimmedUrl.substring(trimmedUrl.lastIndexOf("/") + 1)
        val mdrmFileName = userIdFileName + "_" + trimmedFileName
        val fileName = if (mdrmFileName.endsWith(".mdrm")) {
            mdrmFileName.replace(".mdrm", ".zip")
        } else {
            "$mdrmFileName..zip"
        }
        val file = File(StorageUtils.getBookDirectory(getAppLabel(this)), fileName)
        // File.length() returns 0 for a missing file, so a missing file passes the memory check
        // below.
        val fileSize = file.length()

        // The root check comes before the memory check. Its message is posted on Main, so openBook
        // can be called from any thread.
        if (isDeviceRooted()) {
            CoroutineScope(Dispatchers.Main).launch {
                showSuccessToast(this@MocoDRMReaderApp, getString(R.string.your_device_has_been_detected_as_rooted))
            }
            return
        }

        // Extraction needs roughly three times the file size in free memory
        val memoryMonitor = MemoryMonitor.getInstance()
        // The second condition also requires the maximum memory to be at least twice the file
        // size. For example, a 100 MB file needs more than 300 MB free and at least 200 MB
        // maximum.
        if (fileSize * 3 > memoryMonitor.freeMemory || fileSize * 2 > memoryMonitor.maxMemory) {
            CoroutineScope(Dispatchers.Main).launch {
                showSuccessToast(this@MocoDRMReaderApp, getString(R.string.message_memory_full))
            }
            return
        }

        // The file passed here is the stored zip found above.
        extractFile(bookId, bookTitle, ext, elibraryId, userId, borrowKey, file)
    }
}
