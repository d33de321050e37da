package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moco.drm.reader.network.ApiServices
import moco.drm.reader.network.exception.ApiException
import moco.drm.reader.network.exception.NoInternetException
import moco.drm.reader.utils.ResponseHelper
import okhttp3.RequestBody

/**
 * Requests to the storage service. Each answer is posted to result: the body under the request
 * code, an error body under its HTTP code, or a message under code 0.
 */
class StorageClientViewModel(private val api: ApiServices) : ViewModel() {
    val result = MutableLiveData<ResponseHelper>()

    /** Sends the encrypted preview request; the answer body is the encrypted preview file. */
    fun send(requestCode: Int, body: RequestBody): Job = viewModelScope.launch {
        try {
            val response = api.getPreviewBook(body)
            result.postResponse(response, requestCode)
        } catch (throwable: Exception) {
            when (throwable) {
                is ApiException -> result.postResponseValue(0, throwable.message!!)
                is NoInternetException -> result.postResponseValue(0, throwable.message!!)
                is CancellationException -> throw throwable
                else -> result.postResponseValue(0, throwable.message ?: throwable.toString())
            }
        }
    }
}
