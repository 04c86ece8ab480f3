/*
 * Holds device identifiers, os, game URL, IP, time zone and a sign for a game-URL report, and
 * buildJson writes them into one flat JSON object. It is outgoing only, so parseJson is empty and
 * getShortName returns null.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 获取包体数据
 */
public class GameUrlInfo implements JsonParseInterface {

    /**
     * 包名
     */
    private String packageName = "";

    /**
     * 其它设备号
     */
    private String IdfaImei = "";
    private String os = "";
    private String gameURL = "";
    private String sign = "";
    /**
     * 安卓设备ID
     */
    private String IdfvAndroidid = "";
    private String ip = "";
    private String tz = "";
    /**
     * The constructor never sets this, so every object of this class sends version "2".
     */
    private String version = "2";

    /**
     * The argument order differs from the field order: IdfvAndroidid comes third and sign comes
     * last, so callers must pass values in this order.
     */
    public GameUrlInfo(String packageName,String IdfaImei,String IdfvAndroidid,String os,String gameURL,String ip,String tz,String sign) {
        this.packageName = packageName;
        this.IdfaImei = IdfaImei;
        this.os = os;
        this.gameURL = gameURL;
        this.sign = sign;
        this.IdfvAndroidid = IdfvAndroidid;
        this.ip = ip;
        this.tz = tz;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", packageName);
            obj.put("IdfaImei", IdfaImei);
            obj.put("IdfvAndroidid", IdfvAndroidid);
            obj.put("os", os);
            obj.put("gameURL", gameURL);
            obj.put("ip", ip);
            obj.put("tz", tz);
            obj.put("sign", sign);

            obj.put("version",version);
        } catch (Exception e) {
            // Any failure while putting values discards the object, so the caller gets null rather
            // than a partial object.
            obj = null;
        }
        return obj;
    }

    @Override
    public void parseJson(JSONObject object) {
    }

    @Override
    public String getShortName() {
        return null;
    }
}
