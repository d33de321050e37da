/*
 * Carries an app token id and a device identifier. The no-argument constructor leaves both null,
 * and because appTokenId is a boxed Long, an unset id stays null rather than 0.
 */
package com.dorbetec.garut.model.request;

public class DeviceLogoutRequest {

    private Long appTokenId;
    private String deviceIdentifier;

    public DeviceLogoutRequest() {
	}

	public Long getAppTokenId() {
		return appTokenId;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setAppTokenId(Long appTokenId) {
		this.appTokenId = appTokenId;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public DeviceLogoutRequest(Long appTokenId, String deviceIdentifier) {
		this.appTokenId = appTokenId;
		this.deviceIdentifier = deviceIdentifier;
	}
}
