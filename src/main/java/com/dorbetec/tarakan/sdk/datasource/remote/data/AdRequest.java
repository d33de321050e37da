/*
 * Carries the parameters of one ad request: device id, app package id, size, ad unit id and a
 * test-device flag. They can be set through chained calls that each return this, through plain
 * setters, or through the four-argument constructor. The flag is special: isTestDevice(Context)
 * lets the stored Preferences value override the field.
 */
package com.dorbetec.tarakan.sdk.datasource.remote.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorbetec.tarakan.sdk.datasource.local.Preferences;

public class AdRequest {
    private String deviceId;
    private String appPackageId;
    private AdSize adSize;
    private String adUnitId;
    private boolean isTestDevice;

    public AdRequest() {
    }

    public AdRequest deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AdRequest appPackageId(String appPackageId) {
        this.appPackageId = appPackageId;
        return this;
    }

    public AdRequest size(AdSize size) {
        this.adSize = size;
        return this;
    }

    public AdRequest adUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdRequest isTestDevice(boolean isTestDevice) {
        this.isTestDevice = isTestDevice;
        return this;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppPackageId() {
        return appPackageId;
    }

    public void setAppPackageId(String appPackageId) {
        this.appPackageId = appPackageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This constructor leaves the test-device field false; chain isTestDevice(true) to change it.
     */
    public AdRequest(String deviceId,
                     String appPackageId,
                     AdSize adSize,
                     String adUnitId) {
        this.deviceId = deviceId;
        this.appPackageId = appPackageId;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    /**
     * Returns the field only when context is null; with any context the Preferences value decides,
     * even after isTestDevice(boolean) was called.
     */
    public boolean isTestDevice(@NonNull Context context) {
        if (context != null) {
            return Preferences.getInstance(context).isTestDevice();
        }
        return isTestDevice;
    }

    /**
     * Immutable width and height pair; the constructor checks no range, so zero or negative sizes
     * are kept as given.
     */
    public static class AdSize {
        final int width;
        final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
