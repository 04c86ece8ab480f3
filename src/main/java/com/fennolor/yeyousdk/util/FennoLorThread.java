/*
 * Sends one device-info submission on a background thread. run collects a timestamp token, IP,
 * time zone, build and display details, network type and operator name. It signs these together
 * with the constructor's values, posts the JSON built by OpenGameInfo and parses the reply with
 * OpenGameInfoResult. When the reply's error code is 0 and flag equals
 * Config.RequsteType_Activate, it records activation as true in the app's private preferences.
 * Other error codes and parse failures are only logged.
 */
package com.fennolor.yeyousdk.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.fennolor.yeyousdk.Config;
import com.fennolor.yeyousdk.entity.OpenGameInfo;
import com.fennolor.yeyousdk.entity.OpenGameInfoResult;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class FennoLorThread extends Thread{
    private String deviceid;/*设备号*/
    private String IdfaImei;
    private String IdfvAndroidid;
    private String flag = "";/*激活传1*/
    private Activity activity;
    
    public FennoLorThread(Activity activity, String flag, String deviceid, String IdfaImei,
    		String IdfvAndroidid)
    {
    	this.flag = flag;
    	this.deviceid = deviceid;
    	this.activity = activity;
    	this.IdfaImei = IdfaImei;
    	this.IdfvAndroidid = IdfvAndroidid;
    }
    
    @Override
	public void run()
    {
    	super.run();
    	HttpURLConnection conn = null;
    	try
    	{
    		String url = "https://api.gamehost.example/Api/weiduanDeviceInfo";
    		// One reading in milliseconds is both signed and sent as its decimal string, so both
    		// uses must share this value.
    		long token = System.currentTimeMillis();
    		String ip = DevUtil.getIp(activity);
    		String tz = DevUtil.getCurrentTimeZone();
    		String manufacturer = Build.MANUFACTURER;
    		// The leading space is part of both the signed text and the sent ryos, so changing it
    		// in only one place breaks the sign.
    		String ryos = " Android";
    		String ryosversion = Build.VERSION.RELEASE;
    		String devicetype = Build.MODEL;
    		String network =DevUtil.GetNetworkType(activity);
    		String resolution = DevUtil.getDisplay(activity);
    		String op =DevUtil.getProvidersName(activity);
    		
    		// The concatenation order, version and os must match the values sent in the request, or
    		// the sign will not verify. A null field joins as the text "null".
    		String signString=Config.packageName + deviceid + IdfaImei +  IdfvAndroidid + Config.version + Config.os + token + flag + ip + tz + manufacturer 	+ ryos + ryosversion + devicetype + network + resolution + op + "SIGN_SALT_PLACEHOLDER";
    		//md5加密算法检验参数
    		String sign =EncryptUtils.md5(signString).toLowerCase();
    		
			//将参数封装成http请求的参数格式
			OpenGameInfo openGameInfo =new OpenGameInfo(Config.packageName,token + "", Config.version + "", deviceid, this.IdfaImei, Config.os + "", sign, ip, this.flag, this.IdfvAndroidid);
			openGameInfo.setTz(tz);
			openGameInfo.setManufacturer(manufacturer);
			openGameInfo.setRyos(ryos);
			openGameInfo.setRyosversion(ryosversion);
			openGameInfo.setDevicetype(devicetype);
			openGameInfo.setNetwork(network);
			openGameInfo.setResolution(resolution);
			openGameInfo.setOp(op);
			
    		// A null result skips parsing and storage. Exceptions thrown before this point are not
    		// caught in run and end the thread.
    		String result = Request.httpPost(url, openGameInfo.buildJson().toString());
    		OpenGameInfoResult openGameInfoResult = new OpenGameInfoResult();
			if (result != null)
			{
				try {
					// A reply that is not valid JSON lands in the catch below and is only logged.
					openGameInfoResult.parseJson(new JSONObject(result));
					if(openGameInfoResult.getErrorCode() == 0)
					{
						//激活成功数据
                        if(Config.RequsteType_Activate.equals(flag)){
                        	
                        	SharedPreferences sharedPreferences = activity.getSharedPreferences(Config.PREFS_FILE, Activity.MODE_PRIVATE);
                        	// commit writes the flag synchronously on this thread, so later reads
                        	// of the file see it once run returns.
                        	sharedPreferences.edit().putBoolean(Config.PREFS_FILE_PARAM_ACTIVATE, true).commit();
                        }
					}else{
						Log.d(getClass().getName(), "msg:"+openGameInfoResult.getErrorCode()+","+openGameInfoResult.getErrorMessage());
					}
				}catch (Exception e)
				{
					Log.d(getClass().getName(), "msg:"+e.getMessage());
				}
			}
			return;
    	}
    	finally
    	{
    		if (conn != null) {
    			conn.disconnect();
    	   	}
    	}
    }
}
