/*
 * Gathers the fields of a device-info submission and writes them into one flat JSON object with
 * buildJson. These are the package name, token, version, device ids, os, IP, time zone, hardware,
 * system, network, screen and operator values, an activation flag and a sign. The constructor
 * fills ten of them. tz, manufacturer, ryos, ryosversion, devicetype, network, resolution and op
 * are set only by their setters, so the setters must run before buildJson or those values go out
 * as empty strings. parseJson is empty and getShortName returns null.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 游戏启动参数提交
 */
public class OpenGameInfo implements JsonParseInterface {

    private String packageName = "";
    private String token = "";
    private String version = "";
    private String deviceid = "";
    private String IdfaImei = "";
    private String os = "";
    private String sign = "";
    private String ip = "";
    private String flag = "";
    private String IdfvAndroidid = "";
    /**
     * Fields no setter touches keep their starting "" and are sent as empty strings.
     */
    private String tz = "";
    private String manufacturer = "";
    private String ryos = "";
    private String ryosversion = "";
    private String devicetype = "";
    private String network = "";
    private String resolution = "";
    private String op = "";

    /**
     * Arguments are stored as given. A null argument makes buildJson drop that key, since
     * JSONObject.put with a null value removes the mapping.
     */
    public OpenGameInfo(String packageName, String token, String version, String deviceid
    , String IdfaImei, String os, String sign, String ip, String flag, String IdfvAndroidid) {
        this.packageName = packageName;
        this.token = token;
        this.version = version;
        this.deviceid = deviceid;
        this.IdfaImei = IdfaImei;
        this.os = os;
        this.sign = sign;
        this.ip = ip;
        this.flag = flag;
        this.IdfvAndroidid = IdfvAndroidid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setIdfaImei(String idfaImei) {
        IdfaImei = idfaImei;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIdfvAndroidid(String idfvAndroidid) {
        IdfvAndroidid = idfvAndroidid;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setRyos(String ryos) {
        this.ryos = ryos;
    }

    public void setRyosversion(String ryosversion) {
        this.ryosversion = ryosversion;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setOp(String op) {
        this.op = op;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = new JSONObject();
        try {
            // packageName goes out under the key "package", and every other key matches its field
            // name.
            obj.put("package", packageName);
            obj.put("deviceid", deviceid);
            obj.put("IdfaImei", IdfaImei);
            obj.put("IdfvAndroidid", IdfvAndroidid);
            obj.put("os", os);
            obj.put("version", version);
            obj.put("token", token);
            obj.put("ip", ip);
            obj.put("tz", tz);
            obj.put("manufacturer", manufacturer);
            obj.put("ryos", ryos);
            obj.put("ryosversion", ryosversion);
            obj.put("devicetype", devicetype);
            obj.put("network", network);
            obj.put("resolution", resolution);
            obj.put("op", op);

            obj.put("flag", flag);
            obj.put("sign", sign);
        }catch (Exception e){
            // Any exception during the puts discards the whole object, so callers must check the
            // result for null.
            obj = null;
        }
        return obj;
    }

    @Override
    public void parseJson(JSONObject object)
    {
    }

    @Override
    public String getShortName()
    {
        return null;
    }
}
