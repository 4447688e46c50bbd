/*
 * Parses a JSON asset into LogoCfgData: each top-level key becomes a Logo_type stored under that
 * key, and each entry of its "logos" array becomes a Logo numbered from 1. Any read or parse error
 * is logged and returns null rather than a partial result.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 读取assets中的logo配置(json): { "类型名": { "logo_type": 类名, "logo_num": n, ..., "logos": [ {...}, ... ] } }
 */
public class LogoRdJson {

	/**
	 * 文件读不到或格式不对时返回null
	 */
	public LogoCfgData readCfgFile(String filepath, Activity activity) {
		try {
			JSONObject root = new JSONObject(FileUtil.readAssets(activity, filepath));
			LogoCfgData data = new LogoCfgData();
			for (Iterator<String> it = root.keys(); it.hasNext(); ) {
				String name = it.next();
				JSONObject jt = root.getJSONObject(name);
				LogoCfgData.Logo_type lt = new LogoCfgData.Logo_type();
				// logo_type is the only required field: getString throws when it is absent, which
				// abandons the whole file, while the other fields fall back to defaults and
				// logo_name falls back to the key.
				lt.setLogo_type(jt.getString("logo_type"));
				lt.setLogo_num(jt.optInt("logo_num", 0));
				lt.setLogo_name(jt.optString("logo_name", name));
				lt.setLogo_orientation(jt.optString("logo_orientation", ""));
				lt.setBl_reserve1(jt.optString("bl_reserve1", ""));
				lt.setBl_reserve2(jt.optString("bl_reserve2", ""));
				JSONArray ja = jt.optJSONArray("logos");
				for (int i = 0; ja != null && i < ja.length(); i++) {
					JSONObject jl = ja.getJSONObject(i);
					LogoCfgData.Logo_type.Logo lg = new LogoCfgData.Logo_type.Logo();
					lg.setLogo_time(jl.optLong("logo_time", 0));
					lg.setLogo_src(jl.optString("logo_src", ""));
					lg.setLogo_bgcolor_r(jl.optInt("logo_bgcolor_r", 0));
					lg.setLogo_bgcolor_g(jl.optInt("logo_bgcolor_g", 0));
					lg.setLogo_bgcolor_b(jl.optInt("logo_bgcolor_b", 0));
					lg.setLg_reserve1(jl.optString("lg_reserve1", ""));
					lg.setLg_reserve2(jl.optString("lg_reserve2", ""));
					// Keys start at 1, so the third array entry is stored under 3.
					lt.getLogos().put(i + 1, lg);
				}
				data.getLogoTypes().put(name, lt);
			}
			return data;
		} catch (Exception e) {
			GLog.e("logo config " + filepath + " not read: " + e);
		}
		return null;
	}
}
