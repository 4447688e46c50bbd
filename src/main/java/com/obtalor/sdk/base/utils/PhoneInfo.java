/*
 * Shared mutable record of device identifiers and operator data, with plain getters and setters.
 * Every field starts as an empty string, not null, so readers can use a value before any setter
 * has run.
 */
package com.obtalor.sdk.base.utils;

/**
 * TelephonyUtil 取到的设备信息的缓存
 */
public class PhoneInfo {
	/**
	 * Created once when the class loads; callers read and write the shared record through this
	 * field.
	 */
	public static final PhoneInfo Instance = new PhoneInfo();

	private String imei = "";
	private String imsi = "";
	private String simOperator = "";
	private String iccid = "";
	private String androidId = "";
	private String opName = "";

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}
}
