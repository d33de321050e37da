/*
 * Captures the host app's package id, version, minimum and target SDK levels, install and update
 * times and display label once, in a singleton built on the first getInstance call and never
 * refreshed. String getters return "UNKNOWN" in place of null; the numeric getters return 0 when
 * package info could not be read.
 */
package com.dorbetec.tarakan.sdk.datasource.local.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dorbetec.tarakan.sdk.util.SystemUtils;

public class ApplicationInfo {
    private final static String UNKNOWN = "UNKNOWN";

    private static ApplicationInfo sInstance;

    private String id;
    private long firstInstallTime;
    private long lastUpdateTime;
    private String minSdkVersion, targetSdkVersion;
    private String name;
    private String versionName;
    private int versionCode;

    /**
     * The first caller's context decides every value; later calls get the same snapshot.
     */
    public static synchronized ApplicationInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApplicationInfo(context);
        }
        return sInstance;
    }

    private ApplicationInfo(Context context) {
        PackageInfo packageInfo = SystemUtils.getPackageInfo(context);
        // Without package info, id, versionName and minSdkVersion stay null and versionCode and
        // both times stay 0.
        if (packageInfo != null) {
            android.content.pm.ApplicationInfo applicationInfo
                    = packageInfo.applicationInfo;
            this.id = packageInfo.packageName;
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            this.minSdkVersion = Integer.toString(applicationInfo.minSdkVersion);
            this.firstInstallTime = packageInfo.firstInstallTime;
            this.lastUpdateTime = packageInfo.lastUpdateTime;
        }
        android.content.pm.ApplicationInfo pai = context.getApplicationInfo();

        // A non-zero labelRes is resolved through the context, so the name follows the current
        // locale at construction time.
        int stringId = pai.labelRes;
        // With labelRes 0 and no nonLocalizedLabel, name stays null and getName returns
        // UNKNOWN.
        this.name = stringId == 0 ? (pai.nonLocalizedLabel == null ? null
                : pai.nonLocalizedLabel.toString()) : context.getString(stringId);

        // Device API level, used only when the manifest's target value turns into an empty string.
        String sdkVersionRecV1 = String.valueOf(Build.VERSION.SDK_INT);
        String sdkVersionRecV2 = String.valueOf(context.getApplicationInfo().targetSdkVersion);
        targetSdkVersion = sdkVersionRecV2.equals("") ? sdkVersionRecV1 : sdkVersionRecV2;

    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getId() {
        return id == null ? UNKNOWN : id;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMinSdkVersion() {
        return minSdkVersion == null ? UNKNOWN : minSdkVersion;
    }

    public String getName() {
        return name == null ? UNKNOWN : name;
    }

    public String getTargetSdkVersion() {
        return targetSdkVersion == null ? UNKNOWN : targetSdkVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName == null ? UNKNOWN : versionName;
    }

}
