/*
 * Holds the shared constants: the request-type codes handed to FennoLorThread, the app key, os and
 * version values mixed into request signatures, the preferences file and activation flag names,
 * and the five query parameter names that mark a game URL.
 */
package com.fennolor.yeyousdk;

public class Config {
	public static final String RequsteType_Activate = "1";
	public static final String RequsteType_OpenGame = "2";
	/**
	 * Filled by MainActivity.onCreate from the app's own package name before any signed request is
	 * built.
	 */
	public static String packageName = "";
	public static final String appkey = "YOUR_APP_KEY";
	public static final int os = 2;
	public static final int version = 2;

	public static final String PREFS_FILE = "FENNOLOR_SDK_FILE";
	public static final String PREFS_FILE_PARAM_ACTIVATE = "FENNOLOR_SDK_PARAM_ACTIVATE";

	public static final String gameurl_params_cmgeplayerid = "cmgePlayerId";
	public static final String gameurl_params_gameuid = "gameUID";
	public static final String gameurl_params_channeluid = "channelUID";
	public static final String gameurl_params_logintime = "loginTime";
	public static final String gameurl_params_sign = "sign";
}
