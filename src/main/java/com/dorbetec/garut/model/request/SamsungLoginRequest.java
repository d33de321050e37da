/*
 * Carries an access token, a user id and the same device and app fields as ProvisionRequest, as a
 * plain mutable bean with no checks. Unlike ProvisionRequest, appVersionCode is a primitive int,
 * so an unset value reads 0 rather than null, and the identifier pair is not deprecated. toString
 * lists every field, e-mail and access token included, exactly as stored with no masking.
 */
package com.dorbetec.garut.model.request;

public class SamsungLoginRequest {
    private String accessToken;
    /**
     * Primitive, so it defaults to 0. Passing it an Integer that is null fails with a
     * NullPointerException on unboxing.
     */
    private int appVersionCode;
    private String deviceModel;
    /**
     * Boxed, so unlike appVersionCode it can be null when never set.
     */
    private Long deviceRegId;
    private String deviceScreenResolution;
    private String email;
    private String gcmRegId;
    private String googleAdsIdCode;
    private String guidCode;
    /**
     * This class has no deviceIdentifier or deviceIdentifierType, and nothing maps these fields to
     * that pair.
     */
    private String identifier;
    private String identifierType;
    private String imeiCode;
    private String macAddressCode;
    private String osVersion;
    private String samsungUserId;
    private String ssnCode;

    public String getAccessToken() {
        return this.accessToken;
    }

    public int getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public Long getDeviceRegId() {
        return this.deviceRegId;
    }

    public String getDeviceScreenResolution() {
        return this.deviceScreenResolution;
    }

    public String getEmail() {
        return this.email;
    }

    public String getGcmRegId() {
        return this.gcmRegId;
    }

    public String getGoogleAdsIdCode() {
        return this.googleAdsIdCode;
    }

    public String getGuidCode() {
        return this.guidCode;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getIdentifierType() {
        return this.identifierType;
    }

    public String getImeiCode() {
        return this.imeiCode;
    }

    public String getMacAddressCode() {
        return this.macAddressCode;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getSamsungUserId() {
        return this.samsungUserId;
    }

    public String getSsnCode() {
        return this.ssnCode;
    }

    /**
     * Stored as given; nothing here checks or trims the token, and toString prints it in full.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceRegId(Long deviceRegId) {
        this.deviceRegId = deviceRegId;
    }

    public void setDeviceScreenResolution(String deviceScreenResolution) {
        this.deviceScreenResolution = deviceScreenResolution;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGcmRegId(String gcmRegId) {
        this.gcmRegId = gcmRegId;
    }

    public void setGoogleAdsIdCode(String googleAdsIdCode) {
        this.googleAdsIdCode = googleAdsIdCode;
    }

    public void setGuidCode(String guidCode) {
        this.guidCode = guidCode;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(String identifierType) {
        this.identifierType = identifierType;
    }

    public void setImeiCode(String imeiCode) {
        this.imeiCode = imeiCode;
    }

    public void setMacAddressCode(String macAddressCode) {
        this.macAddressCode = macAddressCode;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSamsungUserId(String samsungUserId) {
        this.samsungUserId = samsungUserId;
    }

    public void setSsnCode(String ssnCode) {
        this.ssnCode = ssnCode;
    }

    @Override
    public java.lang.String toString() {
        // Null fields print as the text null, and an unset appVersionCode prints as 0. The order
        // starts with email and accessToken and follows neither the declaration order nor
        // ProvisionRequest's toString.
        return "SamsungLoginRequest{email='" + this.email + '\'' + ", accessToken='" + this.accessToken + '\'' + ", deviceScreenResolution='" + this.deviceScreenResolution + '\'' + ", appVersionCode=" + this.appVersionCode +
                ", osVersion='" + this.osVersion + '\'' + ", deviceModel='" + this.deviceModel + '\'' + ", identifier='" + this.identifier + '\'' + ", identifierType='" + this.identifierType + '\'' + ", gcmRegId='" + this.gcmRegId + '\'' + ", samsungUserId='" + this.samsungUserId + '\'' + ", deviceRegId=" + this.deviceRegId + ", ssnCode='" + this.ssnCode + '\'' +
                ", macAddressCode='" + this.macAddressCode + '\'' + ", imeiCode='" + this.imeiCode + '\'' + ", googleAdsIdCode='" + this.googleAdsIdCode + '\'' + ", guidCode='" + this.guidCode + '\'' + '}';

    }
}
