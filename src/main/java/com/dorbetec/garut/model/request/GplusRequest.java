/*
 * Collects a sign-in request carrying a googlePlusId and authorizationCode, along with device and
 * app details: time zone, screen resolution, app version, model and OS version. It also carries
 * the push and device registration ids, several device identifier codes and an email. Every field
 * is filled through plain setters after the implicit no-argument constructor, and toString renders
 * them all on one line.
 */
package com.dorbetec.garut.model.request;

public class GplusRequest {

	private String googlePlusId;
	private String authorizationCode;

	private String timeZone;
	private String deviceScreenResolution;
	/**
	 * appVersionCode is a primitive int, so when unset it reads 0, while the boxed deviceRegId
	 * stays null. The two fields therefore have different unset values.
	 */
	private int appVersionCode;
	private String osVersion;
	private String deviceModel;
	private String identifier;
	private String identifierType;
	private String gcmRegId;
	private Long deviceRegId;

	/**
	 * These five code fields appear with the same names in MergeLoginRequest, which also holds a
	 * GplusRequest, so one merge request can carry two separate sets of these values.
	 */
	private String ssnCode;
    private String macAddressCode;
    private String imeiCode;
    private String googleAdsIdCode;
	private String guidCode;

    private String email;
	
	// getter setter
	public int getAppVersionCode() {
		return appVersionCode;
	}
	public String getAuthorizationCode() {
		return authorizationCode;
	}
	public String getDeviceModel() {
		return deviceModel;
	}
	public Long getDeviceRegId() {
		return deviceRegId;
	}
	public String getDeviceScreenResolution() {
		return deviceScreenResolution;
	}

    public String getEmail() {
		return email;
	}

    public String getGcmRegId() {
		return gcmRegId;
	}
	public String getGoogleAdsIdCode() {
		return googleAdsIdCode;
	}
	public String getGooglePlusId() {
		return googlePlusId;
	}
	public String getGuidCode() {
		return guidCode;
	}
	public String getIdentifier() {
		return identifier;
	}
	public String getIdentifierType() {
		return identifierType;
	}
	public String getImeiCode() {
		return imeiCode;
	}
	public String getMacAddressCode() {
		return macAddressCode;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public String getSsnCode() {
		return ssnCode;
	}
	public String getTimeZone() {
		return timeZone;
	}
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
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
	public void setGooglePlusId(String googlePlusId) {
		this.googlePlusId = googlePlusId;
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
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Prints every field, including authorizationCode, email and the identifier codes, verbatim.
	 * String fields are quoted, and a null one prints as email='null'. appVersionCode and
	 * deviceRegId are unquoted, so a fresh object gives appVersionCode=0 and deviceRegId=null.
	 */
	@Override
	public String toString() {
		return "GplusRequest{" +
				"googlePlusId='" + googlePlusId + '\'' +
				", authorizationCode='" + authorizationCode + '\'' +
				", timeZone='" + timeZone + '\'' +
				", deviceScreenResolution='" + deviceScreenResolution + '\'' +
				", appVersionCode=" + appVersionCode +
				", osVersion='" + osVersion + '\'' +
				", deviceModel='" + deviceModel + '\'' +
				", identifier='" + identifier + '\'' +
				", identifierType='" + identifierType + '\'' +
				", gcmRegId='" + gcmRegId + '\'' +
				", deviceRegId=" + deviceRegId +
				", ssnCode='" + ssnCode + '\'' +
				", macAddressCode='" + macAddressCode + '\'' +
				", imeiCode='" + imeiCode + '\'' +
				", googleAdsIdCode='" + googleAdsIdCode + '\'' +
				", guidCode='" + guidCode + '\'' +
                ", email='" + email + '\'' +
                '}';
	}
}
