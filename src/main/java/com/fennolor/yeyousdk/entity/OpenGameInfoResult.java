/*
 * Reads the server's answer to a device-info submission into an error code and a message. Missing
 * keys give 0 and "", and a null reply leaves the defaults.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 数据提交后获取结果
 */
public class OpenGameInfoResult implements JsonParseInterface {

    private int errorCode;
    private String errorMessage;

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object != null)
        {
            errorCode = object.optInt("errorCode");
            errorMessage = object.optString("errorMessage");
        }
    }

    @Override
    public String getShortName()
    {
        return null;
    }

    public int getErrorCode() {
        // Callers treat 0 as success, and 0 is also the value when the key is absent.
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
