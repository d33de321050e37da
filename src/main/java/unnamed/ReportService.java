package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dorbetec.garut.model.response.UploadReportResponse;
import com.dorbetec.garut.utility.GlobalApplication;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

/**
 * Sends a problem report (/report/problem). The "log" part is a zip of the app's log files, the
 * encrypted database and the attached screenshot; the "message" part is a JSON object with the
 * user's message and the password that opens that database.
 */
public class ReportService {

    public ReportService() {
    }

    public void uploadReport(final String message, final String dbPassword, final Bitmap screenshot,
                             final Context context, final Callback<UploadReportResponse> callback) {
        // The zip is written off the UI thread; the request itself is asynchronous anyway.
        new Thread(() -> {
            File report;
            try {
                report = buildReportFile(context, screenshot);
            } catch (IOException e) {
                DebugLog.error("ReportService", "cannot build report: " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(() ->
                        callback.failure(RetrofitError.unexpectedError(RestConfig.ENDPOINT + "/report/problem", e)));
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("message", message);
            params.put("database_password", dbPassword);
            RestProxy.getInstance(GlobalApplication.getApplication())
                    .uploadReport2(new TypedFile("application/zip", report), new Gson().toJson(params), callback);
        }).start();
    }

    public final File buildReportFile(Context context, Bitmap screenshot) throws IOException {
        File report = new File(context.getCacheDir(), "report.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(report))) {
            File[] logs = new File(context.getFilesDir(), "logs").listFiles();
            if (logs != null) {
                for (File log : logs) {
                    addFile(zip, "logs/" + log.getName(), log);
                }
            }
            File database = context.getDatabasePath("garut_encrypted");
            if (database.exists()) {
                addFile(zip, "database/" + database.getName(), database);
            }
            if (screenshot != null) {
                zip.putNextEntry(new ZipEntry("screenshot.png"));
                screenshot.compress(Bitmap.CompressFormat.PNG, 100, zip);
                zip.closeEntry();
            }
        }
        return report;
    }

    public static void addFile(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zip.write(buffer, 0, read);
            }
        }
        zip.closeEntry();
    }
}
