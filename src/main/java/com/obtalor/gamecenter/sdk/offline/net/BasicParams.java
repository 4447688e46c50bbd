/*
 * Builds the common app and device parameters as one JSON object, starting from the object
 * ParamControl supplies and adding app, channel, device, SIM, locale and time fields. Each field
 * is set in its own try block, so a source that throws drops only that field while the rest are
 * still filled, and the object is returned in every case.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;
import android.os.Build;

import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.OaidUtils;
import com.obtalor.sdk.base.utils.TelephonyUtil;

import java.util.Locale;

import org.json.JSONObject;

public class BasicParams {
	/**
	 * 获取基础参数
	 * 
	 * @return
	 */
	public static JSONObject getBasicParams() {

		Context mContext = SDKConfig.getApp();

		// put replaces a key that is already present, so the fields below override same-named
		// values from this object; an Android JSONObject also removes a key when it is put with
		// null.
		JSONObject obj = ParamControl.getParams();

		try {
			obj.put("app_id", GameBaseConfig.getInstance().getAppId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("channel_id", GameBaseConfig.getInstance().getChannelId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("oaid", OaidUtils.getOaid(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("operator", TelephonyUtil.getSimOperator());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("country", Locale.getDefault().getCountry());// 国家
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Milliseconds since the epoch at the moment of the call, so every call sends a new
			// value.
			obj.put("time", System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("versionCode", GameUtil.getVersionCode());// 版本号
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("androidid", TelephonyUtil.getAndroidId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			obj.put("mobile", Build.MODEL);// 手机型号
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("brand", Build.BRAND);// 手机品牌
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("language", Locale.getDefault().getLanguage());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("imsi", TelephonyUtil.getIMSI());// 当前SIM卡下对应的IMSI
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("imei", TelephonyUtil.getIMEI());// 设备IMEI
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// sdk_ver here and net_type below are fixed values, sent whatever the device reports.
			obj.put("sdk_ver", "3");// sdk的版本号
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("opName", TelephonyUtil.getOpName());// 运营商
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("net_type", "1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("iccid", TelephonyUtil.getICCID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			obj.put("AndroidSystem", "" + android.os.Build.VERSION.RELEASE); // android操作系统版本号
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;

	}
}
