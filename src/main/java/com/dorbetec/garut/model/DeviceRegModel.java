/*
 * Holds the details that describe one device: an app token id plus name, model and identifier
 * strings, all mutable.
 */
package com.dorbetec.garut.model;

public class DeviceRegModel {
    /**
     * A boxed Long, so it can hold null. getAppTokenId then returns null, and code that unboxes
     * the result to a long would throw.
     */
    private Long appTokenId;
    private String deviceName;
    private String deviceModel;
    private String deviceIdentifier;

    public DeviceRegModel(Long appTokenId, String deviceName, String deviceModel, String deviceIdentifier) {
        this.appTokenId = appTokenId;
        this.deviceName = deviceName;
        this.deviceModel = deviceModel;
        this.deviceIdentifier = deviceIdentifier;
    }

    public Long getAppTokenId() {
        return appTokenId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setAppTokenId(Long appTokenId) {
        this.appTokenId = appTokenId;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
