package com.obtalor.sdk.splashlogo;

import java.util.HashMap;
import java.util.Map;

/**
 * logo配置文件(joy_logo.chg)的内容: 每种logo类型以其名字为键
 */
public class LogoCfgData {
	private Map<String, Logo_type> logoTypes = new HashMap<String, Logo_type>();

	public Map<String, Logo_type> getLogoTypes() {
		return logoTypes;
	}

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

		public Map<Integer, Logo> getLogos() {
			return logos;
		}

		public static class Logo {
			private long logo_time;
			private String logo_src;
			private int logo_bgcolor_r;
			private int logo_bgcolor_g;
			private int logo_bgcolor_b;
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
	}
}
