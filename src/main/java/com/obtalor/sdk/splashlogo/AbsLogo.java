/*
 * Base for a group of splash logos. The setters receive the group's count, name, orientation, two
 * reserve strings and the numbered logo entries, and a subclass shows them in showLoge.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import java.util.Map;

/**
 * 一组logo: LogoConfig 按配置填充, 子类负责显示
 */
public abstract class AbsLogo {
	protected int logo_num;
	protected String logo_name;
	protected String logo_orientation;
	protected String bl_reserve1;
	protected String bl_reserve2;
	// 从1开始编号
	protected Map<Integer, Logos> logos;

	public void setLogo_num(int logo_num) {
		this.logo_num = logo_num;
	}

	public void setLogo_name(String logo_name) {
		this.logo_name = logo_name;
	}

	public void setLogo_orientation(String logo_orientation) {
		this.logo_orientation = logo_orientation;
	}

	public void setBl_reserve1(String bl_reserve1) {
		this.bl_reserve1 = bl_reserve1;
	}

	public void setBl_reserve2(String bl_reserve2) {
		this.bl_reserve2 = bl_reserve2;
	}

	public void setLogos(Map<Integer, Logos> logos) {
		this.logos = logos;
	}

	/**
	 * Called with the activity that hosts the splash; a subclass reads the fields set above.
	 */
	public abstract void showLoge(Activity activity);
}
