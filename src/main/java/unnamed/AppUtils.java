package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorbetec.tarakan.sdk.util.StringUtils;
import com.dorbetec.tarakan.sdk.util.SystemUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's static helpers. The UI, dialog, image and file helpers are AppUtils2's and are reached
 * through this class too; the members below are the ones AppUtils2 lacks.
 */
public class AppUtils extends AppUtils2 {

    /**
     * The last advertising id handed over by GlobalApplication, "" until one arrives.
     */
    private static String cachedValue = "";

    public static void setCachedValue(String value) {
        cachedValue = value == null ? "" : value;
    }

    /**
     * The cached advertising id, or "" while none has been set in this process.
     */
    public static String getDefaultEmptyString(Context context) {
        return cachedValue;
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats milliseconds since the epoch in the default time zone.
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; null only when MD5 is unavailable.
     */
    public static String md5Hex(String text) {
        return StringUtils.hash(text);
    }

    /**
     * The manufacturer's serial number, or "" when the device does not expose one.
     */
    public static String getSerialNumber(Context context) {
        String serial = SystemUtils.getManufacturerSerialNumber(context);
        return serial == null || "unknown".equals(serial) ? "" : serial;
    }

    public static String getWifiMacAddress(Context context) {
        return SystemUtils.getMacAddress(context);
    }

    /**
     * Maker and model, e.g. "Samsung SM-G950F".
     */
    public static String getDeviceName() {
        return SystemUtils.getManufacturerDeviceModel();
    }

    public static boolean hasPhoneDevice(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * The default time zone's raw offset, e.g. "GMT+7:00".
     */
    public static String getGmtOffsetString() {
        return AppUtils3.formatGmtOffset(TimeZone.getDefault());
    }

    public static void logMessage(String tag, String message) {
        NotificationsKt.logMessage(tag, message);
    }

    public static void postNotification(String tag, Object response) {
        NotificationsKt.postNotification(tag, response);
    }

    /**
     * Only a regular file is deleted.
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * Compares the file's digest, as hex, with the expected hex without regard to case. A missing
     * file or expected value gives false.
     */
    public static boolean verifyFileChecksum(String algorithm, String filePath, String expectedHex) {
        if (filePath == null || expectedHex == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(expectedHex);
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }

    /**
     * The file path the media store holds for a picked image. A URI the media store does not
     * resolve gives its own path.
     */
    public static String getRealPathFromUri(Uri uri, Context context) {
        String[] projection = { MediaStore.Images.Media.DATA };
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        }
        return uri.getPath();
    }

    /**
     * Decodes the image scaled down by a power of two to about maxWidth x maxHeight, then turns it
     * upright from its EXIF orientation, read from imagePath or, when that is null, from the URI.
     * Returns null when the image cannot be read.
     */
    public static Bitmap loadRotatedBitmap(Context context, Uri uri, String imagePath, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            ExifInterface exif;
            if (imagePath != null) {
                exif = new ExifInterface(imagePath);
            } else {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    exif = new ExifInterface(in);
                }
            }
            int degrees;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
