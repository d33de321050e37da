/*
 * Fetches a book preview in two encrypted network steps, decrypts the result, writes it to a cache
 * file and opens it in BookReaderActivity. onCreate reads bookId from the intent, builds both view
 * models, starts the MCCP fetch and observes both results. When the MCCP fetch succeeds, its
 * payload is encrypted with bookId and sent to the storage client. When the storage client
 * succeeds, the body is decrypted and handed to the reader. Every failure code writes a message
 * into tvLoading. A local broadcast from the reader closes this activity, and bookOpened keeps the
 * reader from being launched twice.
 */
package moco.drm.reader.preview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.airbnb.lottie.LottieAnimationView
import com.zalvivio.bookreader.activities.BookReaderActivity
import com.zalvivio.core.app.MocoApp

import java.io.File

import kotlinx.coroutines.Job
import moco.drm.reader.R
import moco.drm.reader.utils.ResponseHelper

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import unnamed.BookModel
import unnamed.CryptoUtils
import unnamed.ErrorResponse
import unnamed.FileHelper
import com.google.gson.Gson
import unnamed.LayoutIds
import unnamed.MccpViewModel
import unnamed.MccpViewModelFactory
import unnamed.PreviewBookModel
import unnamed.StorageClientViewModel
import unnamed.StorageClientViewModelFactory
import unnamed.getPreviewFileName
import unnamed.showToast

class PreviewActivity : AppCompatActivity() {

    /**
     * Its result LiveData drives the first step, and its success triggers requestStorageClient.
     */
    private lateinit var mccpViewModel: MccpViewModel
    private lateinit var storageClientViewModel: StorageClientViewModel
    private lateinit var lottieLoading: LottieAnimationView
    private lateinit var tvLoading: TextView
    private lateinit var broadcastManager: LocalBroadcastManager
    /**
     * This is null until registerCloseReceiver runs, and unregisterCloseReceiver checks it before
     * unregistering.
     */
    private var closeReceiver: ReaderOnCloseReceiver? = null
    private lateinit var payload: Bundle
    private lateinit var bookId: String
    /**
     * LiveData gives a new observer the latest stored value, so after recreation the same success
     * result can arrive again. This flag, saved across recreation, blocks a second launch of the
     * reader.
     */
    private var bookOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bookOpened = savedInstanceState?.getBoolean("bookOpened") ?: false
        setContentView(LayoutIds.activity_preview)

        lottieLoading = findViewById(R.id.lav_loading)
        tvLoading = findViewById(R.id.tv_loading)

        // Register BroadcastReceiver
        registerCloseReceiver()
        // bookId and the view models must be set before loadMccpData, which reads both.
        readBookIdFromIntent()
        initViewModels()
        loadMccpData()
        observeViewModels()

    }

    private fun readBookIdFromIntent() {
        // Without extras, payload and bookId stay uninitialized.
        if (intent.extras != null) {
            payload = intent.extras!!
            // A missing "bookId" key becomes an empty string.
            bookId = payload.getString("bookId") ?: ""
        }
    }

    /**
     * The Job is returned so a caller can cancel or join the fetch. 1 is passed with bookId as the
     * request code.
     */
    fun loadMccpData(): Job {
        return mccpViewModel.fetch(1, bookId)
    }

    private fun initViewModels() {
        // Scoped to this activity, so the view model and its result outlive configuration changes.
        mccpViewModel = ViewModelProvider(this, MccpViewModelFactory()).get(MccpViewModel::class.java)
        storageClientViewModel =
            ViewModelProvider(this, StorageClientViewModelFactory())[StorageClientViewModel::class.java]
    }

    private fun observeViewModels() {
        // code selects the branch and also the runtime type of response. It is String for 0, 400,
        // 404 and 500, and PreviewBookModel for 1. Any other code is ignored.
        mccpViewModel.result.observe(this) { response: ResponseHelper ->
            when (response.code) {
                0 -> {
                    // MCCP request failed
                    val json = response.response as String
                    showToast(this, json)
                    tvLoading.text = json + " " + getString(R.string.sad_emoji)
                }

                1 -> {
                    // MCCP request success, we can proceed to request Storage Client
                    val data = response.response as PreviewBookModel
                    requestStorageClient(data.payload)
                }

                400 -> {
                    // Invalid Request
                    val json = response.response as String
                    // The 400 and 404 bodies are parsed as ErrorResponse JSON, and only its
                    // message is shown.
                    val gson = Gson()
                    val errorResponse = gson.fromJson(json, ErrorResponse::class.java)
                    tvLoading.text = errorResponse.message + " " + getString(R.string.sad_emoji)
                }

                404 -> {
                    val json = response.response as String
                    val gson = Gson()
                    val errorResponse = gson.fromJson(json, ErrorResponse::class.java)
                    tvLoading.text = errorResponse.message + " " + getString(R.string.sad_emoji)
                }

                500 -> {
                    // Internal Server Error
                    val json = response.response as String
                    // A 500 body is only logged; the user sees a generic error string.
                    Log.e("MCCPErr", json)
                    tvLoading.text = getString(R.string.moco_please_wait_error) + " " + getString(R.string.sad_emoji)
                }
            }
        }

        // Same code scheme as above, but success is code 2, which carries a raw ResponseBody.
        storageClientViewModel.result.observe(this) { response: ResponseHelper ->
            when(response.code){
                0 -> {
                    // Storage Client request failed
                    val json = response.response as String
                    showToast(this, json)
                    tvLoading.text = json + " " + getString(R.string.sad_emoji)
                }
                2 -> {
                    // Storage Client request success & decrypted, we can proceed to read book
                    showDoneMessage()
                    if (bookOpened) return@observe
                    // Set before decrypting, so a later delivery of the same result returns early.
                    bookOpened = true
                    val data = response.response as ResponseBody
                    // bytes() loads the whole body into memory, and decryptBody uses bookId. If
                    // decryptBody returns null, the !! throws.
                    val decryptedBody = CryptoUtils.decryptBody(bookId, data.bytes())!!
                    saveAndOpenBook(decryptedBody)
                }
                400 -> {
                    // Invalid Request Parameters
                    val json = response.response as String
                    val gson = Gson()
                    val errorResponse = gson.fromJson(json, ErrorResponse::class.java)
                    tvLoading.text = errorResponse.message + " " + getString(R.string.sad_emoji)
                }
                404 -> {
                    val json = response.response as String
                    val gson = Gson()
                    val errorResponse = gson.fromJson(json, ErrorResponse::class.java)
                    tvLoading.text = errorResponse.message + " " + getString(R.string.sad_emoji)
                }
                500 -> {
                    // Internal Server Error
                    val json = response.response as String
                    Log.e("StorageClientErr", json)
                    tvLoading.text = getString(R.string.moco_please_wait_error) + " " + getString(R.string.sad_emoji)
                }
            }
        }
    }

    private fun showDoneMessage() {
        tvLoading.text = getString(R.string.moco_please_wait_done)
    }

    /**
     * The MCCP payload is encrypted with bookId, sent as a text/plain body and tagged with request
     * code 2.
     */
    fun requestStorageClient(payload: String){
        val value = CryptoUtils.encryptPayload(bookId, payload)
        val requestBody = value.toRequestBody("text/plain".toMediaTypeOrNull())
        storageClientViewModel.send(2, requestBody)
    }

    fun saveAndOpenBook(decryptedBody: ByteArray){
        // The file is always written under the same name from getPreviewFileName, so each preview
        // replaces the previous one.
        val pairs = getPreviewFileName(this)
        // externalCacheDir is null when external storage is unavailable, and then the !! throws.
        val dir = MocoApp.getAppContext().externalCacheDir!!
        var file = File(dir.absolutePath, pairs)
        // An existing file is deleted first, so only the new bytes are written.
        if(file.exists()){
            file.delete()
        }
        FileHelper.writeBytes(file, decryptedBody)
        val intent = Intent(this, BookReaderActivity::class.java)
        // The reader receives the cache file path, CryptoUtils.md5(bookId) and an is_preview flag
        // set to true.
        intent.putExtra("moco_book_model", BookModel(bookId, "", file.absolutePath, "", CryptoUtils.md5(bookId), false))
        intent.putExtra("is_preview", true)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * LocalBroadcastManager only delivers broadcasts sent within this app process, so only the
     * reader's in-process close action reaches the receiver.
     */
    fun registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this)
        closeReceiver = ReaderOnCloseReceiver()
        val filter = IntentFilter("com.bookreader.action.BOOKREADER_ON_CLOSE_CALLBACK")
        broadcastManager.registerReceiver(closeReceiver!!, filter)
    }

    fun unregisterCloseReceiver() {
        // A null receiver means registration never happened, and then broadcastManager is
        // uninitialized as well.
        if (closeReceiver != null) {
            broadcastManager.unregisterReceiver(closeReceiver!!)
        }
    }

    /**
     * It is an inner class so it can finish the enclosing activity. It ignores the intent's
     * contents.
     */
    inner class ReaderOnCloseReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // When the reader closes, this preview screen closes with it instead of showing its
            // loading state again.
            finishAfterTransition()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("bookOpened", bookOpened)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the close action from reaching a destroyed activity.
        unregisterCloseReceiver()
    }
}
