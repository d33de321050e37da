package unnamed;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the preview-book request: the payload that, encrypted with CryptoUtils.encryptPayload,
 * asks the storage service for the preview file.
 */
@Keep
public final class PreviewUrlModel {

    @SerializedName("payload")
    private final String payload;

    public PreviewUrlModel(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
