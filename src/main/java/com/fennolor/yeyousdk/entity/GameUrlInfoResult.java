/*
 * Parses a reply into an error code and a message, which default to 0 and "" when a key is
 * missing. It builds nothing, so buildJson and getShortName return null.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 获取包体数据
 */
public class GameUrlInfoResult implements JsonParseInterface {

    private int errorCode;
    private String errorMessage;

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        // A null reply leaves errorCode at 0 and errorMessage null.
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
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
