/*
 * Loads localized strings from an XML stream into a table of sections named "language_country",
 * where each section maps a key to its text, and looks up keys for one locale. The first
 * getInstance call builds the shared instance from the localize.xml asset or from a given stream.
 * getValueByKey uses defaultLanguageKey when it is set, otherwise the device locale, and falls
 * back to the US section.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class LocalizeUtil {
	private Context mContext = null;
	private HashMap<String,HashMap<String,String>> values = null;
	private static LocalizeUtil instance = null;
	private String defaultLanguageKey = null;
	/**
	 * If localize.xml cannot be opened, the IOException is printed and the instance keeps an empty
	 * table.
	 */
	private LocalizeUtil(Context c){
		mContext = c;
		values = new HashMap<String,HashMap<String,String>>();
		try {
			InputStream is = mContext.getAssets().open("localize.xml");
			init(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private LocalizeUtil(Context c,InputStream is){
		mContext = c;
		values = new HashMap<String,HashMap<String,String>>();
		init(is);
	}
	
	/**
	 * Only the first call builds the instance. Later calls of either overload return it and ignore
	 * their arguments.
	 */
	public static LocalizeUtil getInstance(Context c){
		if(instance == null){
			instance = new LocalizeUtil(c);
		}
		
		return instance;
	}
	
	public static LocalizeUtil getInstance(Context c,InputStream is){
		if(instance == null){
			instance = new LocalizeUtil(c,is);
		}
		
		return instance;
	}
	
	private void init(InputStream in){

		XmlPullParser xmlParser = Xml.newPullParser();
		HashMap<String,String> map = null;
		try{
			xmlParser.setInput(in, "UTF-8");
			int evtType = xmlParser.getEventType();
			
			while(evtType != XmlPullParser.END_DOCUMENT){
				switch(evtType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(xmlParser.getName().equals("language")){
						String name = null;
						map = new HashMap<String,String>();
						// Attributes are read by position, not by name: the first is the language
						// and the second the country, so "zh" and "CN" make section "zh_CN".
						String lan = xmlParser.getAttributeValue(0);
						String country = xmlParser.getAttributeValue(1);
						name = lan + "_" + country;
						values.put(name, map);
					}else if(xmlParser.getName().equals("key")){
						String key = xmlParser.getAttributeValue(0);
						// Moves to the text inside the key element, and that text becomes the
						// value.
						xmlParser.next();
						String v = xmlParser.getText();
						map.put(key, v);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				evtType = xmlParser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public String getValueByKey(String key){
		String langKey;
		if(defaultLanguageKey != null){
			langKey = defaultLanguageKey;
		}else{
			String language = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();
			langKey = language+"_"+country;
		}
		// An unmatched locale uses Locale.US ("en_US"), so the file needs that section.
		if(!values.containsKey(langKey)){
			langKey = Locale.US.toString();
		}
		HashMap<String,String> map = values.get(langKey);
		return map.get(key);
	}

}
