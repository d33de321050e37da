/*
 * Holds the device, app and account values sent to provision a client, as a mutable bean with one
 * getter and setter per field. Nothing is checked or defaulted, and every field, including the
 * boxed appVersionCode and deviceRegId, stays null until its setter runs. toString builds a
 * one-line dump in which only the e-mail address is partly masked. The deprecated identifier pair
 * is left out of that dump.
 */
package com.dorbetec.garut.model.request;

public class ProvisionRequest {
    private Integer appVersionCode;
    private String deviceIdentifier;

    private String deviceIdentifierType;
    private String deviceModel;
    private Long deviceRegId;
    private String deviceScreenResolution;
    private String email;
    private String gcmRegId;
    private String googleAdsIdCode;
    private String guidCode;
    /**
     * Kept beside deviceIdentifier and deviceIdentifierType as separate fields; no method copies
     * one pair into the other.
     */
    @Deprecated private String identifier;
    @Deprecated private String identifierType;
    private String imeiCode;
    private String macAddressCode;
    private String osVersion;
    private String ssnCode;

    public Integer getAppVersionCode() {
        return this.appVersionCode;
    }

    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    public String getDeviceIdentifierType() {
        return this.deviceIdentifierType;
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

    @Deprecated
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

    public String getSsnCode() {
        return this.ssnCode;
    }

    public void setAppVersionCode(Integer appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    /**
     * Unlike the other setters, this returns the value it was given instead of void, so a caller
     * can store the argument and reuse it in one expression.
     */
    public String setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
        return deviceIdentifier;
    }

    /**
     * Also returns its argument, matching setDeviceIdentifier.
     */
    public String setDeviceIdentifierType(String deviceIdentifierType) {
        this.deviceIdentifierType = deviceIdentifierType;
        return deviceIdentifierType;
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

    public void setSsnCode(String ssnCode) {
        this.ssnCode = ssnCode;
    }

    @Override
    public java.lang.String toString() {
        // Masks a local copy, so the stored field never changes; a null address skips masking and
        // prints as null.
        String email = this.email;
        // Mask the local part of the e-mail address
        if (email != null) {
            // The text before the first '@' picks the branch. With no '@' at all the whole string
            // counts, so "abcdef" becomes "abc***".
            if (email.split("@")[0].length() >= 4) {
                email = email.replaceAll("(^[^@]{3}|(?!^)\\G)[^@]", "$1*");
            } else {
                email = email.replaceAll(".(?=@)","*");
            }
        }
        return "ProvisionRequest{deviceScreenResolution='" + deviceScreenResolution +
                '\'' + ", appVersionCode=" + appVersionCode + ", osVersion='" + osVersion +
                '\'' + ", deviceModel='" + deviceModel + '\'' + ", ssnCode='" + ssnCode +
                '\'' + ", macAddressCode='" + macAddressCode + '\'' + ", imeiCode='" +
                imeiCode + '\'' + ", googleAdsIdCode='" + googleAdsIdCode + '\'' +
                ", guidCode='" + guidCode + '\'' + ", deviceIdentifier='" + deviceIdentifier + '\'' +
                ", deviceIdentifierType='" + deviceIdentifierType + '\'' + ", gcmRegId='" + gcmRegId +
                '\'' + ", deviceRegId=" + deviceRegId +
                ", email='" + email + '\'' +
                '}';
    }
}
