package unnamed;

import android.app.Activity;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.DownloadErrorResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;

import java.util.Locale;

import retrofit.RetrofitError;

/**
 * User-facing texts for failed requests and for the server's result codes.
 */
public class ErrorMessages {

    /**
     * Network failures are told apart as in ErrorNotificationManager.showRetrofitErrorToast; an
     * HTTP error with a readable body is told by its result code.
     */
    public static String getRetrofitErrorMessage(RetrofitError error, Activity activity) {
        switch (error.getKind()) {
            case NETWORK:
                String message = error.getMessage();
                if (message != null && message.toUpperCase(Locale.ROOT).contains("TIMEOUT")) {
                    return activity.getString(R.string.network_error_timeout);
                }
                if (message != null && (message.toUpperCase().contains("ECONNREFUSED") || message.toLowerCase().contains("connection refused"))) {
                    return activity.getString(R.string.network_error_server_error);
                }
                return activity.getString(R.string.network_error_no_internet);
            case HTTP:
                try {
                    RestErrorResponse errorResponse = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
                    if (errorResponse != null) {
                        return getResultCodeMessage(errorResponse.getResultCode(), activity);
                    }
                } catch (RuntimeException ignored) {
                    // not a RestErrorResponse body
                }
                return activity.getString(R.string.network_error_server_error);
            default:
                return activity.getString(R.string.result_code_99999);
        }
    }

    public static String getResultCodeMessage(int resultCode, Activity activity) {
        switch (resultCode) {
            case 20200:
                return activity.getString(R.string.result_code_20200);
            case 20207:
                return activity.getString(R.string.result_code_20207);
            case 20208:
                return activity.getString(R.string.result_code_20208);
            case 20209:
                return activity.getString(R.string.result_code_20209);
            case 30055:
                return activity.getString(R.string.must_update_to_download);
            default:
                return activity.getString(R.string.result_code_99999);
        }
    }

    /**
     * The download errors (20201 to 20204) come with the server's own explanation in data; without
     * one the result code decides.
     */
    public static String getDownloadErrorMessage(DownloadErrorResponse response, Activity activity) {
        if (response.getData() != null && !response.getData().isEmpty()) {
            return response.getData();
        }
        return getResultCodeMessage(response.getResultCode(), activity);
    }
}
