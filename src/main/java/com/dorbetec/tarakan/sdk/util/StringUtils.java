package com.dorbetec.tarakan.sdk.util;

import com.google.gson.Gson;
import com.dorbetec.tarakan.sdk.datasource.remote.data.AdResponse;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class StringUtils {

    /*
     * Checks if the string is null, empty, or contains only whitespace.
     *
     * @param str - you need the check for.
     * @return true - if string is empty, otherwise false.
     */
    public static boolean isEmpty(String str) {
        // null, "" and whitespace-only strings all count as empty.
        return !(str != null && str.trim().length() > 0);
    }

    /*
     * Generates an MD5 hash for a string param.
     *
     * @param String str - the string you want a hash for.
     * @return the hex-encoded hash, or null if it can't be computed
     */
    public static String hash(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // A null input throws NullPointerException here, which is caught and turned into a
            // null result.
            byte[] byteData = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // & binds tighter than |, so 0x100 forces three hex digits and substring(1, 3)
                // keeps the low two with a leading zero. For example, byte 0x0A gives "10a" and
                // then "0a", and -1 gives "1ff" and then "ff".
                buffer.append(Integer.toHexString(0xFF & byteData[i] | 0x100).substring(1, 3));
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            return null;
        }
    }

    /*
     * convert from milliseconds to yyyy-mm-dd
     *
     * @param timeMillis
     * @return returns date string with format yyyy-mm-dd
     */
    public static String millisToDateFormat(long timeMillis) {
        // Uses the device's default time zone, so the same millis can give a different day on
        // another device.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);

        // get year, month, day
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so January becomes 1 and prints as "01".
        int month = cal.get(Calendar.MONTH) + 1;
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        // return as [yyyy]-[mm]-[dd]
        return year
                + "-"
                + (month < 10 ? "0" + month : month) + "-"
                + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);
    }

    // Serialize to JSON object string
    public static String serializeToJson(Object object) {
        // Plain Gson without the ExcludeOnJson strategy, so those fields are included here.
        return new Gson().toJson(object);
    }

    // De-serialize a JSON string into an AdResponse
    public static Object deserializeFromJson(String jsonString) {
        // Yields an AdResponse, or null for null or empty input. Malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(jsonString, AdResponse.class);
    }
}
