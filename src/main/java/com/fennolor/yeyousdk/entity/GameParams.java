/*
 * Carries the package name, token, os, version and sign of a launch-parameter submission and turns
 * them into one flat JSON object. It only builds outgoing data, so parseJson does nothing and
 * getShortName returns null.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 游戏启动参数提交
 */
public class GameParams implements JsonParseInterface {

    private String packageName = "";
    private String token = "";
    private String os = "";
    private String version = "";
    private String sign = "";

    public GameParams(String packageName, String token, String os, String version, String sign) {
        this.packageName = packageName;
        this.token = token;
        this.os = os;
        this.version = version;
        this.sign = sign;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = new JSONObject();
        try {
            // The packageName field goes out under the key "package". Any failure while putting
            // values returns null instead of a partial object, so callers must check for null.
            obj.put("package", packageName);
            obj.put("os", os);
            obj.put("version", version);
            obj.put("token", token);
            obj.put("sign", sign);
        }catch (Exception e){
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
