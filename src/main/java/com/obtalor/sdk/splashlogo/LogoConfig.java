/*
 * Loads a logo configuration through LogoRdJson and turns it into AbsLogo objects ready to show.
 * getIntance lazily creates one shared instance, and every other method reads its loaded data, so
 * loadConfigFile must succeed first: getLogoMap otherwise dereferences null outside its try block.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class LogoConfig {
	private LogoCfgData logoCfgData;
	private static LogoConfig mInstance;
	private LogoRdJson logoRdJson = new LogoRdJson();
	private Activity mActivity;
	
	private LogoConfig(){
		
	}
	public static LogoConfig getIntance(){
		if(mInstance == null)
			mInstance = new LogoConfig();
		return mInstance;
	}

	/**
	 * Returns false when the reader yields null, which also makes haveLogo false for every name.
	 */
	public boolean loadConfigFile(String filepath,Activity activity){
		logoCfgData = logoRdJson.readCfgFile(filepath,activity);
		if(logoCfgData != null){
			return true;
		}
		return false;
	}
	
	// 是否有该配置
	public boolean haveLogo(String logotype_name){
		if(logoCfgData == null)return false;
		return logoCfgData.getLogoTypes().containsKey(logotype_name);
	}
	
	// 获得某个logo的具体详细配置
	public LogoCfgData.Logo_type getLogoTypeDataByName(String logotype_name){
        if(logoCfgData==null){
            GLog.i("logoCfgData is null");
        } else if(logoCfgData.getLogoTypes()==null){
            GLog.i("getLogoTypes is null");
        }
		return logoCfgData.getLogoTypes().get(logotype_name);
	}

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}
	
	
	public Map<String,AbsLogo> getLogoMap(){
		Map<String,AbsLogo> logoMap=new HashMap<String,AbsLogo>();
		Map<String, LogoCfgData.Logo_type> data=logoCfgData.getLogoTypes();
		for(String key:data.keySet()){
			try {
				LogoCfgData.Logo_type lt = data.get(key);
				
				// The type string must name a loadable AbsLogo subclass with an accessible
				// no-argument constructor. Otherwise the exception is printed and that type is
				// left out of the map.
				AbsLogo lb=(AbsLogo) Class.forName(lt.getLogo_type()).newInstance();
				lb.setLogo_num(lt.getLogo_num());
				lb.setLogo_name(lt.getLogo_name());
				lb.setLogo_orientation(lt.getLogo_orientation());
				lb.setBl_reserve1(lt.getBl_reserve1());
				lb.setBl_reserve2(lt.getBl_reserve2());
				
				TreeMap<Integer,Logos> logosTreeMap=new TreeMap<Integer,Logos>();
				// Reads keys 1 through logo_num, so each of those keys must exist: a missing one
				// throws and drops the whole type. With logo_num 0 the map stays empty.
				for(int j=1;j<=lt.getLogo_num();j++){
					LogoCfgData.Logo_type.Logo lg=lt.getLogos().get(j);
					Logos les=new Logos();
					les.setLogo_time(lg.getLogo_time());
					les.setLogo_src(lg.getLogo_src());
					les.setLogo_bgcolor_r(lg.getLogo_bgcolor_r());;
					les.setLogo_bgcolor_g(lg.getLogo_bgcolor_g());;
					les.setLogo_bgcolor_b(lg.getLogo_bgcolor_b());;
					les.setLg_reserve1(lg.getLg_reserve1());;
					les.setLg_reserve2(lg.getLg_reserve2());;
					logosTreeMap.put(j, les);
				}
				lb.setLogos(logosTreeMap);
				logoMap.put(key, lb);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return logoMap;
	}
}
