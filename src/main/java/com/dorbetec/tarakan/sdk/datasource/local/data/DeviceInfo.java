/*
 * Gathers device identifiers, manufacturer, model, MAC address, carrier and SIM state once per
 * process through SystemUtils and Build, and keeps them in a singleton. Later getInstance calls
 * return the same snapshot even if the SIM or carrier changes. String getters turn null into
 * "unknown".
 */
package com.dorbetec.tarakan.sdk.datasource.local.data;

import android.content.Context;
import android.os.Build;

import com.dorbetec.tarakan.sdk.util.SystemUtils;

public class DeviceInfo {
    /**
     * Lowercase, unlike ApplicationInfo's "UNKNOWN", so callers comparing against the placeholder
     * must match each class's own spelling.
     */
    private final String UNKNOWN = "unknown";

    private static DeviceInfo sInstance;
    private String imei, manufacturer, manufacturerSerialNumber, manufacturerDeviceModel,
            macAddress, carrierName;
    private boolean isSimCardAvailable;
    private int sdkVersion;

    /**
     * Only the first call's context is used for every lookup.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context);
        }

        return sInstance;
    }

    /**
     * Each lookup runs once here; later changes to the device or SIM are not reflected.
     */
    private DeviceInfo(Context context) {
        this.imei = SystemUtils.getIMEI(context);
        this.manufacturer = Build.MANUFACTURER;
        this.manufacturerSerialNumber = SystemUtils.getManufacturerSerialNumber(context);
        this.manufacturerDeviceModel = SystemUtils.getManufacturerDeviceModel();
        this.macAddress = SystemUtils.getMacAddress(context);
        this.isSimCardAvailable = SystemUtils.isSimCardAvailable(context);
        this.carrierName = SystemUtils.getCarrierName(context);
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    public String getCarrierName() {
        return carrierName == null ? UNKNOWN : carrierName;
    }

    public String getImei() {
        return imei == null ? UNKNOWN : imei;
    }

    public String getMacAddress() {
        return macAddress == null ? UNKNOWN : macAddress;
    }

    public String getManufacturer() {
        return manufacturer == null ? UNKNOWN : manufacturer;
    }

    public String getManufacturerDeviceModel() {
        return manufacturerDeviceModel == null ? UNKNOWN : manufacturerDeviceModel;
    }

    public String getManufacturerSerialNumber() {
        return manufacturerSerialNumber == null ? UNKNOWN : manufacturerSerialNumber;
    }

    /**
     * The device's runtime API level, not the app's target level.
     */
    public int getSdkVersion() {
        return sdkVersion;
    }

    public boolean isSimCardAvailable() {
        return isSimCardAvailable;
    }

}
