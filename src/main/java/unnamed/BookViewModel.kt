/*
 * Runs repository requests in viewModelScope and reports each one through a single shared
 * liveData. Every request follows the same steps: post (-1, true), await the repository call, pass
 * the Response and the caller's requestCode to postResponse, then post (-1, false). Any failure
 * other than cancellation posts (0, message) and then (-1, false), so the -1 flag is cleared on
 * every path except cancellation. All requests share one liveData, so the requestCode is the only
 * thing that tells concurrent results apart.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import moco.drm.reader.network.exception.ApiException
import moco.drm.reader.network.exception.NoInternetException
import moco.drm.reader.utils.ResponseHelper
import retrofit2.Response

class BookViewModel(private val repository: BookRepository) : ViewModel() {
    /**
     * All three request methods post here, so values from overlapping launches interleave on the
     * same stream. Because it is a var, replacing it leaves existing observers attached to the old
     * instance.
     */
    var liveData = MutableLiveData<ResponseHelper>()

    /**
     * Returns the launched Job, so callers can cancel it. Cancelling skips both the error post and
     * the closing (-1, false) post.
     */
    fun requestByBody(requestCode: Int, body: JsonObject) = viewModelScope.launch {
        liveData.postResponseValue(-1, true)
        try {
            val response = repository.requestByBody(body)
            liveData.postResponse(response, requestCode)
            liveData.postResponseValue(-1, false)
        } catch (throwable: Exception) {
            // CancellationException is rethrown first so that scope cancellation ends the
            // coroutine instead of being posted as an error.
            when (throwable) {
                is CancellationException -> throw throwable
                is ApiException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                is NoInternetException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                else -> {
                    // When the exception has no message, toString is used instead. For a bare
                    // exception this gives its class name.
                    liveData.postResponseValue(0, throwable.message ?: throwable.toString())
                    liveData.postResponseValue(-1, false)
                }
            }
        }
    }

    /**
     * Works like requestByBody. Only the repository call that produces the Response is different.
     */
    fun requestById(requestCode: Int, id: String) = viewModelScope.launch {
        liveData.postResponseValue(-1, true)
        try {
            val response = repository.requestById(id)
            liveData.postResponse(response, requestCode)
            liveData.postResponseValue(-1, false)
        } catch (throwable: Exception) {
            when (throwable) {
                is CancellationException -> throw throwable
                is ApiException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                is NoInternetException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                else -> {
                    liveData.postResponseValue(0, throwable.message ?: throwable.toString())
                    liveData.postResponseValue(-1, false)
                }
            }
        }
    }

    /**
     * Takes no request input, so requestCode alone identifies the result.
     */
    fun requestAll(requestCode: Int) = viewModelScope.launch {
        liveData.postResponseValue(-1, true)
        try {
            val response = repository.requestAll()
            liveData.postResponse(response, requestCode)
            liveData.postResponseValue(-1, false)
        } catch (throwable: Exception) {
            when (throwable) {
                is CancellationException -> throw throwable
                is ApiException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                is NoInternetException -> {
                    liveData.postResponseValue(0, throwable.message!!)
                    liveData.postResponseValue(-1, false)
                }
                else -> {
                    liveData.postResponseValue(0, throwable.message ?: throwable.toString())
                    liveData.postResponseValue(-1, false)
                }
            }
        }
    }
}
