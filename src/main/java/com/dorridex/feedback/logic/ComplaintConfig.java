/*
 * Process-wide settings store: getInstance creates the single instance on its first call and opens
 * one private SharedPreferences file, and each getter or setter then reads or writes one key of
 * it. Setters use commit, so each value is written before the call returns.
 */
package com.dorridex.feedback.logic;

import android.content.Context;
import android.content.SharedPreferences;

public class ComplaintConfig {
	private static ComplaintConfig instance = null;
	private static Context context = null;
	private static String prefsName = "complaint_config";
	private static SharedPreferences prefs = null;
	
	private final String loginKey = "is_logined";
	
	public ComplaintConfig () {
		
	}
	
	/**
	 * Only the first call's context is used, and a null context on that first call throws when
	 * prefs is opened. Later calls, including getInstance(null), just return the existing
	 * instance.
	 */
	public static ComplaintConfig getInstance( Context context ) {
		if( ComplaintConfig.instance == null ) {
			ComplaintConfig.instance = new ComplaintConfig();
			
			ComplaintConfig.context = context;
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}
		
		return ComplaintConfig.instance;
	}
	
	/**
	 * Getters return their default when nothing was stored yet.
	 */
	public String getAppSecret() {
		return prefs.getString("app_secret", "");
	}
	
	public void setAppSecret( String appSecret ) {
		prefs.edit().putString("app_secret", appSecret).commit();
	}
	
	public String getAppId() {
		return prefs.getString("app_id", "");
	}
	
	
	public void setAppKey( String appKey ) {
		prefs.edit().putString("app_key", appKey).commit();
	}
	
	public String getAppName() {
		return prefs.getString("app_name", "");
	}
	
	public void setAppId( String appId ) {
		prefs.edit().putString("app_id", appId).commit();
	}
	
	public String getChannelId() {
		return prefs.getString("ChannelId", "37");
	}
	
	public void setAppName( String appName ) {
		prefs.edit().putString("app_name", appName).commit();
	}
	
	
	public void setChannelId( String channelId ) {
		prefs.edit().putString("ChannelId", channelId).commit();
	}
	
	
}
