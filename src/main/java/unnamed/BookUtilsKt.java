package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.zalvivio.core.app.MocoApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import moco.drm.reader.network.exception.ApiException;
import moco.drm.reader.utils.ResponseHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The file helpers resolve names against the app context's internal files directory, so each name
 * is a path relative to it.
 */
public abstract class BookUtilsKt {
    /**
     * Joins the ids with an underscore: ("u1", "b2") gives "u1_b2". An underscore inside an id
     * makes keys collide, e.g. ("a_b", "c") and ("a", "b_c").
     */
    public static final String buildBookKey(String userId, String bookId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(bookId, "bookId");
        return userId + "_" + bookId;
    }

    public static final String getAppLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a resource, so nonLocalizedLabel is used; if that
        // is null, this line throws NullPointerException.
        if (labelRes == 0) {
            return applicationInfo.nonLocalizedLabel.toString();
        } else {
            String label = context.getString(labelRes);
            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
            return label;
        }
    }

    public static final String getPreviewFileName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A label of "Reader" gives "Reader_preview.pdf".
        return getAppLabel(context) + "_preview.pdf";
    }

    public static final boolean hasPermission(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result returns false.
        return (MocoApp.Companion.getAppContext()).checkSelfPermission(permission) == 0;
    }

    /**
     * Returns null when the file is missing or a read fails, and "" for an empty file. Line breaks
     * are dropped, so "a\nb" reads back as "ab".
     */
    public static final String readFileText(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        File file = new File((MocoApp.Companion.getAppContext()).getFilesDir(), fileName);

        String text;
        try {
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }

                text = stringBuffer.toString();
                return text;
            }
        } catch (IOException ex) {
            ex.printStackTrace();

            text = null;
            return text;
        }

        return null;
    }

    public static final void showToast(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static final void showSuccessToast(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");

        StatusToast.success(context, message, Toast.LENGTH_LONG, true).show();
    }

    public static final void showErrorToast(Context context, String message) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(message, "message");

        StatusToast.error(context, message, Toast.LENGTH_LONG, true).show();
    }

    public static final void writeFileText(String fileName, String json) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(json, "json");
        File file = new File((MocoApp.Companion.getAppContext()).getFilesDir(), fileName);

        try {
            // The old file is removed before writing, so a failed write can leave no file or a
            // partial one. Exceptions are printed, not thrown.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream outputStream = new FileOutputStream(file);
            // The bytes are always UTF-8, whatever the platform default.
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            outputStream.write(bytes);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static final void logDebug(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
    }

    public static final void postResponse(MutableLiveData liveData, Response request, int categoryCode) throws ApiException, IOException {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Intrinsics.checkNotNullParameter(request, "request");
        // Only 200 and 201 post the body, tagged with categoryCode. 400, 404, 409 and 500 post the
        // error text under the status code itself. Any other code throws ApiException carrying the
        // code, e.g. "401".
        switch (request.code()) {
            case 200:
            case 201:
                String logMessage = "response body.. " + liveData + " - " + request.body();
                System.out.println(logMessage);
                Object body = request.body();
                Intrinsics.checkNotNull(body);
                Intrinsics.checkNotNullExpressionValue(body, "CHECK_NOT_NULL(...)");
                postResponseValue(liveData, categoryCode, body);
                break;
            case 400:
                ResponseBody badRequestBody = request.errorBody();
                // A missing error body becomes the string "null", never a null value. string()
                // consumes the body and may throw IOException.
                String badRequestText = String.valueOf(badRequestBody != null ? badRequestBody.string() : null);
                postResponseValue(liveData, 400, badRequestText);
                break;
            case 404:
                ResponseBody notFoundBody = request.errorBody();
                String notFoundText = String.valueOf(notFoundBody != null ? notFoundBody.string() : null);
                postResponseValue(liveData, 404, notFoundText);
                break;
            case 409:
                ResponseBody conflictBody = request.errorBody();
                String conflictText = String.valueOf(conflictBody != null ? conflictBody.string() : null);
                postResponseValue(liveData, 409, conflictText);
                break;
            case 500:
                ResponseBody serverErrorBody = request.errorBody();
                String serverErrorText = String.valueOf(serverErrorBody != null ? serverErrorBody.string() : null);
                postResponseValue(liveData, 500, serverErrorText);
                break;
            default:
                throw new ApiException(String.valueOf(request.code()));
        }
    }

    /**
     * LiveData.setValue must run on the main thread, so this method and postResponse must be
     * called there.
     */
    public static final void postResponseValue(MutableLiveData liveData, int code, Object value) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Intrinsics.checkNotNullParameter(value, "value");
        ResponseHelper responseHelper = new ResponseHelper(code, value);
        liveData.setValue(responseHelper);
    }
}
