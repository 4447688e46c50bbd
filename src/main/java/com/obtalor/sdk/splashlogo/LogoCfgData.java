/*
 * Parsed logo configuration: a map from type name to Logo_type, where each entry holds one group's
 * settings and its numbered logos. The fields match AbsLogo's setters.
 */
package com.obtalor.sdk.splashlogo;

import java.util.HashMap;
import java.util.Map;

/**
 * logo配置文件(joy_logo.chg)的内容: 每种logo类型以其名字为键
 */
public class LogoCfgData {
	/**
	 * Keyed by type name, so a second type with the same name replaces the first. getLogoTypes
	 * returns this map itself for callers to fill.
	 */
	private Map<String, Logo_type> logoTypes = new HashMap<String, Logo_type>();

	public Map<String, Logo_type> getLogoTypes() {
		return logoTypes;
	}

	/**
	 * One logo group as read from the config, with a getter and setter for each setting.
	 */
	public static class Logo_type {
		// 显示这组logo的类(AbsLogo的子类)
		private String logo_type;
		private int logo_num;
		private String logo_name;
		private String logo_orientation;
		private String bl_reserve1;
		private String bl_reserve2;
		// 从1开始编号
		private Map<Integer, Logo> logos = new HashMap<Integer, Logo>();

		public String getLogo_type() {
			return logo_type;
		}

		public void setLogo_type(String logo_type) {
			this.logo_type = logo_type;
		}

		/**
		 * Count of logos in the group; the numbered map is filled separately and is not checked
		 * against this count.
		 */
		public int getLogo_num() {
			return logo_num;
		}

		public void setLogo_num(int logo_num) {
			this.logo_num = logo_num;
		}

		public String getLogo_name() {
			return logo_name;
		}

		public void setLogo_name(String logo_name) {
			this.logo_name = logo_name;
		}

		public String getLogo_orientation() {
			return logo_orientation;
		}

		public void setLogo_orientation(String logo_orientation) {
			this.logo_orientation = logo_orientation;
		}

		public String getBl_reserve1() {
			return bl_reserve1;
		}

		public void setBl_reserve1(String bl_reserve1) {
			this.bl_reserve1 = bl_reserve1;
		}

		public String getBl_reserve2() {
			return bl_reserve2;
		}

		public void setBl_reserve2(String bl_reserve2) {
			this.bl_reserve2 = bl_reserve2;
		}

		/**
		 * Returns the map itself, created empty with the object, so callers add entries directly
		 * because there is no setter.
		 */
		public Map<Integer, Logo> getLogos() {
			return logos;
		}

		// 与 Logos 同样的字段
		public static class Logo extends Logos {
		}
	}
}
