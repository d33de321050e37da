package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moco.drm.reader.network.ApiServices
import moco.drm.reader.network.exception.ApiException
import moco.drm.reader.network.exception.NoInternetException
import moco.drm.reader.utils.ResponseHelper

/**
 * Requests to the DRM (MCCP) service. Each answer is posted to result: the body under the
 * request code, an error body under its HTTP code, or a message under code 0.
 */
class MccpViewModel(private val api: ApiServices) : ViewModel() {
    val result = MutableLiveData<ResponseHelper>()

    /** The book credential (read_mdrm) for the user_id and catalog_id in body. */
    fun requestData(requestCode: Int, body: JsonObject): Job = viewModelScope.launch {
        try {
            val response = api.readMdrm(ApiRequest(body))
            result.postResponse(response, requestCode)
        } catch (throwable: Exception) {
            postError(throwable)
        }
    }

    /** The preview payload of book id. */
    fun fetch(requestCode: Int, id: String): Job = viewModelScope.launch {
        try {
            val response = api.getPreviewUrl(id)
            result.postResponse(response, requestCode)
        } catch (throwable: Exception) {
            postError(throwable)
        }
    }

    private fun postError(throwable: Exception) {
        when (throwable) {
            is ApiException -> result.postResponseValue(0, throwable.message!!)
            is NoInternetException -> result.postResponseValue(0, throwable.message!!)
            else -> result.postResponseValue(0, throwable.message ?: throwable.toString())
        }
    }
}
