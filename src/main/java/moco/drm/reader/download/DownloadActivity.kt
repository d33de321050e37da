/*
 * Screen that checks whether a book needs downloading, fetches its credentials through the view
 * model, saves them and passes the catalog URL to the app, then shows download progress. onCreate
 * reads userId and bookId from the extras and builds the database and view model;
 * checkDownloadQueue then decides whether to close, request at once, or wait in a queue.
 * Credential results arrive through mccpViewModel.result, and download events arrive through
 * DownloadEvents into progressRegistry. The retryEnabled flag links the queue check, the finished
 * event and the retry button. onDestroy disposes the subscriptions and closes the database.
 */
package moco.drm.reader.download

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar

import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import moco.drm.reader.MocoDRMReaderApp
import moco.drm.reader.R
import moco.drm.reader.db.DownloadBookDatabase
import moco.drm.reader.model.BookCredentialModel
import moco.drm.reader.model.download.DownloadFailedModel
import moco.drm.reader.model.download.DownloadProgressModel
import moco.drm.reader.services.DownloadServicesBook
import moco.drm.reader.utils.ResponseHelper

import unnamed.DownloadEvents
import unnamed.DownloadStatus
import unnamed.ErrorResponse
import com.google.gson.Gson
import unnamed.MccpViewModel
import unnamed.MccpViewModelFactory
import unnamed.buildBookKey
import unnamed.showToast
import unnamed.writeFileText
import unnamed.postNotification

class DownloadActivity : AppCompatActivity() {

    private lateinit var payload: Bundle
    private var userId: String = ""
    private var bookId: String = ""
    private lateinit var loadingAnimation: LottieAnimationView
    private lateinit var tvLoading: TextView
    private lateinit var tvProgress: TextView

    private lateinit var btnCancelDownload: Button
    private lateinit var btnRetryDownload: Button

    private lateinit var progressDownload: ProgressBar

    private var snackbar: Snackbar? = null

    private lateinit var mccpViewModel: MccpViewModel

    private lateinit var downloadBookDatabase: DownloadBookDatabase

    private var retryEnabled: Boolean = false

    private val progressRegistry = CompositeDisposable()


    /**
     * Each event is matched by its type. A downloading event updates the label, percent text and
     * bar, and a percent of 100 switches the label to the done text. A finished event either
     * offers retry or closes the screen, depending on retryEnabled. A failed event shows the
     * not-found label and closes.
     */
    private fun observeDownloadProgress() {
        DownloadEvents.subscribe(progressRegistry) { downloadState ->
            if (downloadState.type == DownloadStatus.downloading()) {
                // The cast assumes downloading events carry a DownloadProgressModel; any other
                // payload throws ClassCastException.
                val data = downloadState.data as DownloadProgressModel
                if (data.percent == 100) {
                    markDownloadDone()
                } else {
                    tvLoading.text = getString(R.string.moco_download_book)
                }
                tvProgress.text = "${data.percent}%"
                progressDownload.progress = data.percent
                progressDownload.max = 100
            } else if (downloadState.type == DownloadStatus.finished()) {
                // retryEnabled is true only when checkDownloadQueue found another download running
                // and no row for this book. Then this finished event ends that other download, so
                // the screen stays open, swaps Cancel for Retry and removes the queue snackbar.
                if (retryEnabled) {
                    btnCancelDownload.visibility = View.GONE
                    btnRetryDownload.visibility = View.VISIBLE
                    snackbar?.let { if (it.isShown) it.dismiss() }
                } else {
                    markDownloadDone()
                    finish()
                }
            } else if (downloadState.type == DownloadStatus.failed()) {
                val data = downloadState.data as DownloadFailedModel
                tvLoading.text = getString(R.string.label_url_not_found)
                finish()
            }
        }
    }

    fun bindButtons() {
        // The DAO call runs on a coroutine, off the main thread. deleteAll clears every stored
        // download, not only this book's, before CANCEL_DOWNLOAD is posted and the service is
        // stopped.
        btnCancelDownload.setOnClickListener {
            GlobalScope.launch {
                downloadBookDatabase.getDownloadDao().deleteAll()
                cancelDownloadInternal()
                finish()
            }
        }

        // Clearing retryEnabled first makes the next finished event close the screen instead of
        // offering retry again.
        btnRetryDownload.setOnClickListener {
            retryEnabled = false
            tvLoading.text = getString(R.string.moco_please_wait)
            requestCatalog()
            btnRetryDownload.visibility = View.GONE
            btnCancelDownload.visibility = View.VISIBLE
        }
    }

    private fun observeViewModel() {
        // Result codes are handled as follows. Code 1 carries the credentials, which are saved as
        // JSON under buildBookKey(userId, bookId) before the catalog URL is handed to the
        // downloader. Codes 400 and 404 parse the body as an ErrorResponse and show its message.
        // Code 500 logs the raw body and shows a generic error. Code 0 shows the message as a
        // toast and on the label. Any other code is ignored.
        val handleResponse = fun(responseHandler: ResponseHelper) {
            when (responseHandler.code) {

                // book credentials received
                1 -> {
                    val data = responseHandler.response as BookCredentialModel
                    val key =
                        buildBookKey(this@DownloadActivity.userId, this@DownloadActivity.bookId)
                    val parse = Gson().toJson(data)
                    writeFileText(key, parse)
                    startDownloadBook(data.data.catalogUrl)
                }

                400 -> {
                    val data = responseHandler.response as String
                    val errorModel = Gson().fromJson(data, ErrorResponse::class.java)
                    tvLoading.text = "${errorModel.message} ${getString(R.string.sad_emoji)}"
                }

                404 -> {
                    val data = responseHandler.response as String
                    val errorModel = Gson().fromJson(data, ErrorResponse::class.java)
                    tvLoading.text = "${errorModel.message} ${getString(R.string.sad_emoji)}"
                }

                500 -> {
                    val data = responseHandler.response as String
                    Log.e("MCCPErr", data)
                    tvLoading.text =
                        "${getString(R.string.moco_please_wait_error)} ${getString(R.string.sad_emoji)}"
                }

                0 -> {
                    val data = responseHandler.response as String
                    showToast(this@DownloadActivity, data)
                    tvLoading.text = "$data ${getString(R.string.sad_emoji)}"
                }
            }
        }

        mccpViewModel.result.observe(this, Observer(handleResponse))
    }


    /**
     * The body sends bookId under the key catalog_id. The returned Job is not used by any caller
     * here.
     */
    private fun requestCatalog(): Job {
        val con = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("catalog_id", bookId)
        }
        return mccpViewModel.requestData(1, con)
    }

    private fun initViewModel() {
        // ViewModelProvider returns the same MccpViewModel across configuration changes, so the
        // observer in observeViewModel keeps receiving results.
        val factory = MccpViewModelFactory()
        mccpViewModel = ViewModelProvider(this, factory).get(MccpViewModel::class.java)
    }

    fun initDatabase() {
        downloadBookDatabase = Room.databaseBuilder(
            applicationContext,
            DownloadBookDatabase::class.java, "download_db"
        ).build()
    }

    /**
     * If getInstance returns null, the safe call yields null and no download starts.
     */
    fun startDownloadBook(url: String) =
        MocoDRMReaderApp.getInstance()?.processDownloadBook(userId, url)

    fun readPayload() {
        if (intent.extras != null) {
            payload = intent.extras!!
            // A missing user_id or book_id becomes an empty string. Without any extras both fields
            // stay empty strings.
            userId = payload.getString("user_id") ?: ""
            bookId = payload.getString("book_id") ?: ""
        }
    }

    fun markDownloadDone() {
        tvLoading.text = getString(R.string.moco_please_wait_done)
    }

    private fun cancelDownloadInternal() {
        postNotification("CANCEL_DOWNLOAD", true)
        stopService(Intent(this, DownloadServicesBook::class.java))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download)

        loadingAnimation = findViewById(R.id.lav_loading)
        tvLoading = findViewById(R.id.tv_loading)
        tvProgress = findViewById(R.id.tv_progress)
        progressDownload = findViewById(R.id.progressbar_download)

        btnCancelDownload = findViewById(R.id.btn_cancel_download)
        btnRetryDownload = findViewById(R.id.btn_retry_download)

        readPayload()
        initDatabase()
        initViewModel()
        checkDownloadQueue()
        bindButtons()
        observeDownloadProgress()
        observeViewModel()
    }

    fun checkDownloadQueue() {
        // If the app already holds this user's book, the screen closes. Otherwise the stored
        // downloads are read on a background coroutine. An empty table, or no row with downloading
        // status, means nothing is busy, so credentials are requested now. If a download is
        // running and this book already has a row, nothing is requested and the screen waits for
        // progress events. If this book has no row, it waits in the queue: retryEnabled is set and
        // an indefinite snackbar is shown.
        if (MocoDRMReaderApp.getInstance()?.bookIsExist(userId, bookId) == true) { // if existing
            finish()
        } else {
            GlobalScope.launch {
                val download = downloadBookDatabase.getDownloadDao().getAllDownloads()
                if (download.isEmpty()) {
                    requestCatalog()
                } else {
                    val isDownloading =
                        download.any { downloadData -> downloadData.status == DownloadStatus.downloading() }
                    if (!isDownloading) {
                        requestCatalog()
                    } else {
                        val currentDownload =
                            downloadBookDatabase.getDownloadDao().findByBookId(bookId)
                        if (currentDownload == null) {
                            retryEnabled = true
                            // The snackbar is created through a main-looper Handler because this
                            // code runs on a background thread.
                            Handler(Looper.getMainLooper()).post {
                                snackbar = Snackbar.make(
                                    findViewById(android.R.id.content),
                                    getString(R.string.please_wait_download_in_queue),
                                    Snackbar.LENGTH_INDEFINITE
                                )
                                snackbar!!.show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing stops DownloadEvents callbacks from touching views after destruction. Closing
        // releases the Room database built in initDatabase.
        progressRegistry.dispose()
        downloadBookDatabase.close()
        super.onDestroy()
    }

}
