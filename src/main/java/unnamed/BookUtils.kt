package unnamed

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.zalvivio.core.app.MocoApp
import moco.drm.reader.network.exception.ApiException
import moco.drm.reader.utils.ResponseHelper
import retrofit2.Response
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

/*
 * The file helpers resolve names against the app context's internal files directory, so each name
 * is a path relative to it.
 */

/**
 * Joins the ids with an underscore: ("u1", "b2") gives "u1_b2". An underscore inside an id
 * makes keys collide, e.g. ("a_b", "c") and ("a", "b_c").
 */
fun buildBookKey(userId: String, bookId: String): String {
    return userId + "_" + bookId
}

fun getAppLabel(context: Context): String {
    val applicationInfo = context.applicationInfo
    val labelRes = applicationInfo.labelRes
    // A labelRes of 0 means the label is not a resource, so nonLocalizedLabel is used; if that
    // is null, this line throws NullPointerException.
    return if (labelRes == 0) {
        applicationInfo.nonLocalizedLabel!!.toString()
    } else {
        context.getString(labelRes)
    }
}

fun getPreviewFileName(context: Context): String {
    // A label of "Reader" gives "Reader_preview.pdf".
    return getAppLabel(context) + "_preview.pdf"
}

fun hasPermission(permission: String): Boolean {
    // 0 is PackageManager.PERMISSION_GRANTED, so any other result returns false.
    return MocoApp.getAppContext().checkSelfPermission(permission) == 0
}

/**
 * Returns null when the file is missing or a read fails, and "" for an empty file. Line breaks
 * are dropped, so "a\nb" reads back as "ab".
 */
fun readFileText(fileName: String): String? {
    val file = File(MocoApp.getAppContext().filesDir, fileName)
    try {
        if (file.exists()) {
            val inputStream = FileInputStream(file)
            BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                val stringBuffer = StringBuffer()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuffer.append(line)
                }
                return stringBuffer.toString()
            }
        }
    } catch (ex: IOException) {
        ex.printStackTrace()
        return null
    }
    return null
}

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

fun showSuccessToast(context: Context, message: String) {
    StatusToast.success(context, message, Toast.LENGTH_LONG, true).show()
}

fun showErrorToast(context: Context, message: String) {
    StatusToast.error(context, message, Toast.LENGTH_LONG, true).show()
}

fun writeFileText(fileName: String, json: String) {
    val file = File(MocoApp.getAppContext().filesDir, fileName)
    try {
        // The old file is removed before writing, so a failed write can leave no file or a
        // partial one. Exceptions are printed, not thrown.
        if (file.exists()) {
            file.delete()
        }
        val outputStream = FileOutputStream(file)
        outputStream.use {
            // The bytes are always UTF-8, whatever the platform default.
            outputStream.write(json.toByteArray(Charsets.UTF_8))
        }
    } catch (ex: FileNotFoundException) {
        ex.printStackTrace()
    } catch (ex: IOException) {
        ex.printStackTrace()
    }
}

fun logDebug(tag: String, message: String) {
}

/**
 * Only 200 and 201 post the body, tagged with categoryCode. 400, 404, 409 and 500 post the
 * error text under the status code itself. Any other code throws ApiException carrying the
 * code, e.g. "401".
 */
@Throws(ApiException::class, IOException::class)
fun MutableLiveData<ResponseHelper>.postResponse(request: Response<*>, categoryCode: Int) {
    when (request.code()) {
        200, 201 -> {
            println("response body.. " + this + " - " + request.body())
            postResponseValue(categoryCode, request.body()!!)
        }
        // A missing error body becomes the string "null", never a null value. string()
        // consumes the body and may throw IOException.
        400 -> postResponseValue(400, request.errorBody()?.string().toString())
        404 -> postResponseValue(404, request.errorBody()?.string().toString())
        409 -> postResponseValue(409, request.errorBody()?.string().toString())
        500 -> postResponseValue(500, request.errorBody()?.string().toString())
        else -> throw ApiException(request.code().toString())
    }
}

/**
 * LiveData.setValue must run on the main thread, so this method and postResponse must be
 * called there.
 */
fun MutableLiveData<ResponseHelper>.postResponseValue(code: Int, value: Any) {
    this.value = ResponseHelper(code, value)
}
