/*
 * Reads device and SIM identifiers from the application context and caches each non-empty value in
 * the PhoneInfo.Instance singleton, so later calls skip the system lookup. Each telephony getter
 * returns the cached value if there is one. Otherwise it returns an empty string when
 * READ_PHONE_STATE is not granted or TelephonyManager is unavailable, and other exceptions are
 * logged through GLog. getOpName derives a short operator label from the IMSI prefix.
 */
package com.obtalor.sdk.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class TelephonyUtil {
	private static Context getContext() {
		return SDKConfig.getApp();
	}
	
	/**
	 * Returns null if the service lookup throws, and callers turn that into an empty result.
	 */
	private static TelephonyManager getTelephonyMgr() {
		try {
			return (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * 检查是否具有读取手机信息的权限
	 * @return
	 */
	public static boolean hasReadPhoneStatus() {
		return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static String getIMEI() {
		String value = PhoneInfo.Instance.getImei();
		if (TextUtils.isEmpty(value)) {
			try {

				if (hasReadPhoneStatus() == false) {
					return "";
				}
				
				TelephonyManager mgr = getTelephonyMgr();
				
				if (mgr == null) {
					return "";
				}
				
				// API 26 and above use getImei(); older releases use getDeviceId().
				if (Build.VERSION.SDK_INT >= 26) {
					value = mgr.getImei();
				} else {
					value = mgr.getDeviceId();
				}
			} catch (Exception e) {
				GLog.ex(e);
			}

			// Only non-empty values are cached, so a failed lookup is tried again on the next
			// call.
			if (!TextUtils.isEmpty(value)) {
				PhoneInfo.Instance.setImei(value);
			}
		}
		return value;
	}
	
	public static String getIMSI() {
		String value = PhoneInfo.Instance.getImsi();
		if (TextUtils.isEmpty(value)) {
			try {

				if (hasReadPhoneStatus() == false) {
					return "";
				}
				
				TelephonyManager mgr = getTelephonyMgr();
				
				if (mgr == null) {
					return "";
				}
				
				value = mgr.getSubscriberId();
			} catch (Exception e) {
				GLog.ex(e);
			}

			if (!TextUtils.isEmpty(value)) {
				PhoneInfo.Instance.setImsi(value);
			}
		}
		return value;
	}
	
	public static String getSimOperator() {
		String value = PhoneInfo.Instance.getSimOperator();
		if (TextUtils.isEmpty(value)) {
			try {
				if (hasReadPhoneStatus() == false) {
					return "";
				}

				TelephonyManager mgr = getTelephonyMgr();
				
				if (mgr == null) {
					return "";
				}
				
				value = mgr.getSimOperator();
			} catch (Exception e) {
				GLog.ex(e);
			}

			if (!TextUtils.isEmpty(value)) {
				PhoneInfo.Instance.setSimOperator(value);
			}
		}
		return value;
	}
	
	public static String getICCID() {
		String value = PhoneInfo.Instance.getIccid();
		if (TextUtils.isEmpty(value)) {
			try {

				if (hasReadPhoneStatus() == false) {
					return "";
				}

				TelephonyManager mgr = getTelephonyMgr();
				if (mgr == null) {
					return "";
				}
				
				value = mgr.getSimSerialNumber();
			} catch (Exception e) {
				GLog.ex(e);
			}

			if (!TextUtils.isEmpty(value)) {
				PhoneInfo.Instance.setIccid(value);
			}
		}
		return value;
	}
	
	public static String getAndroidId() {
		String value = PhoneInfo.Instance.getAndroidId();
		if (TextUtils.isEmpty(value)) {
			try {
				// Needs no permission, so unlike the telephony getters this one has no permission
				// check.
				value = Settings.Secure.getString(getContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				GLog.ex(e);
			}

			if (!TextUtils.isEmpty(value)) {
				PhoneInfo.Instance.setAndroidId(value);
			}
		}
		return value;
	}
	
	public static String getOpName() {
		String value = PhoneInfo.Instance.getOpName();
		// A cached NOSIM is looked up again, so a SIM or permission that becomes available later
		// is picked up.
		if (TextUtils.isEmpty(value) || "NOSIM".equalsIgnoreCase(value)) {
			try {
				String imsi = getIMSI();
				if (TextUtils.isEmpty(imsi)) {
					value = "NOSIM";
				} else {
					// Three prefixes map to CM, two to CU and three to CT; any other non-empty
					// IMSI falls back to CM, and an empty one gives NOSIM.
					if (imsi.startsWith("46000") || imsi.startsWith("46002")
							|| imsi.startsWith("46007")) {
						value = "CM";
					} else if (imsi.startsWith("46001")
							|| imsi.startsWith("46006")) {
						value = "CU";
					} else if (imsi.startsWith("46003")
							|| imsi.startsWith("46005")
							|| imsi.startsWith("46011")) {
						value = "CT";
					} else {

						value = "CM";
					}
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				value = "NOSIM";
			}

			// Unlike the other getters, this one also caches NOSIM, which the check above then
			// looks up again.
			PhoneInfo.Instance.setOpName(value);
		}
		return value;
	}
	
	/**
	 * True only when the configured channel id equals one of the four listed ids; getChannelId()
	 * must not return null here.
	 */
	public static boolean isOperatorType() {
		String channid = GameBaseConfig.getInstance().getChannelId();
		if (channid.equals("1000000")
				|| channid.equals("2000000")
				|| channid.equals("0002160")
				|| channid.equals("0001582")) {
			return true;
		} else
			return false;
	}
}
