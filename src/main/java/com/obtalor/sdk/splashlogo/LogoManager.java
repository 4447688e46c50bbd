/*
 * Singleton holding the logo map keyed by type name; initLogos replaces it with LogoConfig's map,
 * or with an empty map when that call throws.
 */
package com.obtalor.sdk.splashlogo;

import java.util.HashMap;
import java.util.Map;

/**
 * 持有由 LogoConfig 生成的logo, 以类型名(如 "begin_logo")为键
 */
public class LogoManager {
	private static LogoManager mInstance = new LogoManager();
	private Map<String, AbsLogo> logoMap = new HashMap<String, AbsLogo>();

	public static LogoManager getInstance() {
		return mInstance;
	}

	/**
	 * 按已加载的配置生成logo; 没有配置时为空
	 */
	public static void initLogos() {
		try {
			mInstance.logoMap = LogoConfig.getIntance().getLogoMap();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed load leaves an empty map rather than the previously held one.
			mInstance.logoMap = new HashMap<String, AbsLogo>();
		}
	}

	public Map<String, AbsLogo> getLogoMap() {
		return logoMap;
	}
}
