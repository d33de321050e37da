/*
 * Logs through android.util.Log with "ads-sdk : " prefixed to each tag, but only while Preferences
 * reports a test device or logging enabled. The flags are read again on every call, so switching
 * them on or off takes effect at once.
 */
package com.dorbetec.tarakan.sdk.util;

import android.content.Context;
import android.util.Log;

import com.dorbetec.tarakan.sdk.datasource.local.Preferences;

public class Logger {

    private static final String TAG = "ads-sdk : ";
    private static Logger sInstance;
    private Context mContext;

    private Logger(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first context it is given; later calls return that same instance and ignore their
     * argument.
     */
    public static Logger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Logger(context);
        }

        return sInstance;
    }

    public void d(String tag, String message) {
        if (Preferences.getInstance(mContext).isTestDevice() || Preferences.getInstance(mContext).isLogEnable()) {
            Log.d(TAG + tag, message);
        }
    }

    public void e(String tag, String message) {
        if (Preferences.getInstance(mContext).isTestDevice() || Preferences.getInstance(mContext).isLogEnable()) {
            Log.e(TAG + tag, message);
        }
    }

    public void i(String tag, String message) {
        if (Preferences.getInstance(mContext).isTestDevice() || Preferences.getInstance(mContext).isLogEnable()) {
            Log.i(TAG + tag, message);
        }
    }
}
