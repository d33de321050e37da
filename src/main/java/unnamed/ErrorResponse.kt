package unnamed

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The JSON error body of the DRM and storage services: {"message": "..."}. */
@Keep
data class ErrorResponse(
    @SerializedName("message")
    val message: String?
)
