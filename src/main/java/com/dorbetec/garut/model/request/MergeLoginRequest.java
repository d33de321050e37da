/*
 * Bundles a SamsungLoginRequest and a GplusRequest with an isMerge flag, the device registration
 * id and five device identifier codes. Every field starts null or false from the implicit
 * constructor and is filled by setters, so either nested request may be left null.
 */
package com.dorbetec.garut.model.request;

public class MergeLoginRequest {

	private boolean isMerge;

	private SamsungLoginRequest samsungLoginReq;
	private GplusRequest googlePlusLoginReq;

	private Long deviceRegId;
	private String ssnCode;
	private String macAddressCode;
	private String imeiCode;
	private String googleAdsIdCode;
	private String guidCode;
	
	// getter setter
	public Long getDeviceRegId() {
		return deviceRegId;
	}
	public String getGoogleAdsIdCode() {
		return googleAdsIdCode;
	}
    public GplusRequest getGooglePlusLoginReq() {
		return googlePlusLoginReq;
	}
	public String getGuidCode() {
		return guidCode;
	}
	public String getImeiCode() {
		return imeiCode;
	}
	public String getMacAddressCode() {
		return macAddressCode;
	}
    public SamsungLoginRequest getSamsungLoginReq() {
		return samsungLoginReq;
	}
	public String getSsnCode() {
		return ssnCode;
	}
	/**
	 * The flag is read through isMerge and written through setMerge, so under the JavaBeans naming
	 * rule tools see the property as merge, not isMerge.
	 */
	public boolean isMerge() {
		return isMerge;
	}
    public void setDeviceRegId(Long deviceRegId) {
		this.deviceRegId = deviceRegId;
	}
	public void setGoogleAdsIdCode(String googleAdsIdCode) {
		this.googleAdsIdCode = googleAdsIdCode;
	}
    public void setGooglePlusLoginReq(GplusRequest googlePlusLoginReq) {
		this.googlePlusLoginReq = googlePlusLoginReq;
	}
	public void setGuidCode(String guidCode) {
		this.guidCode = guidCode;
	}
	public void setImeiCode(String imeiCode) {
		this.imeiCode = imeiCode;
	}
	public void setMacAddressCode(String macAddressCode) {
		this.macAddressCode = macAddressCode;
	}
    public void setMerge(boolean isMerge) {
		this.isMerge = isMerge;
	}
    public void setSamsungLoginReq(SamsungLoginRequest samsungLoginReq) {
		this.samsungLoginReq = samsungLoginReq;
	}
	public void setSsnCode(String ssnCode) {
		this.ssnCode = ssnCode;
	}

	/**
	 * Nested requests are printed through their own toString, so a GplusRequest expands to its
	 * full field list inside this output. A null nested request prints as samsungLoginReq=null.
	 */
	@Override
	public String toString() {
		return "MergeLoginRequest{" +
				"samsungLoginReq=" + samsungLoginReq +
				", googlePlusLoginReq=" + googlePlusLoginReq +
				", isMerge=" + isMerge +
				", deviceRegId=" + deviceRegId +
				", ssnCode='" + ssnCode + '\'' +
				", macAddressCode='" + macAddressCode + '\'' +
				", imeiCode='" + imeiCode + '\'' +
				", googleAdsIdCode='" + googleAdsIdCode + '\'' +
				", guidCode='" + guidCode + '\'' +
				'}';
	}
}
