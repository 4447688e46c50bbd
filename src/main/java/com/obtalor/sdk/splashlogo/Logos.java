/*
 * Mutable bean with a getter and setter per field and no validation, so ranges such as 0 to 255
 * for the colour components are not enforced here; unset numbers read as 0 and unset strings as
 * null.
 */
package com.obtalor.sdk.splashlogo;

/**
 * 一张logo: 图片(assets路径), 显示时长(毫秒), 背景色
 */
public class Logos {
	private long logo_time;
	private String logo_src;
	/**
	 * The colour is kept as three separate components rather than one packed int.
	 */
	private int logo_bgcolor_r;
	private int logo_bgcolor_g;
	private int logo_bgcolor_b;
	/**
	 * Two spare string values that this class does not use.
	 */
	private String lg_reserve1;
	private String lg_reserve2;

	public long getLogo_time() {
		return logo_time;
	}

	public void setLogo_time(long logo_time) {
		this.logo_time = logo_time;
	}

	public String getLogo_src() {
		return logo_src;
	}

	public void setLogo_src(String logo_src) {
		this.logo_src = logo_src;
	}

	public int getLogo_bgcolor_r() {
		return logo_bgcolor_r;
	}

	public void setLogo_bgcolor_r(int logo_bgcolor_r) {
		this.logo_bgcolor_r = logo_bgcolor_r;
	}

	public int getLogo_bgcolor_g() {
		return logo_bgcolor_g;
	}

	public void setLogo_bgcolor_g(int logo_bgcolor_g) {
		this.logo_bgcolor_g = logo_bgcolor_g;
	}

	public int getLogo_bgcolor_b() {
		return logo_bgcolor_b;
	}

	public void setLogo_bgcolor_b(int logo_bgcolor_b) {
		this.logo_bgcolor_b = logo_bgcolor_b;
	}

	public String getLg_reserve1() {
		return lg_reserve1;
	}

	public void setLg_reserve1(String lg_reserve1) {
		this.lg_reserve1 = lg_reserve1;
	}

	public String getLg_reserve2() {
		return lg_reserve2;
	}

	public void setLg_reserve2(String lg_reserve2) {
		this.lg_reserve2 = lg_reserve2;
	}
}
