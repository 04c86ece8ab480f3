/*
 * Reads a server reply into an error code and an error message. It also reads a game URL and a
 * flag from the nested "data" text. It only parses incoming data, so buildJson and getShortName
 * return null.
 */
package com.fennolor.yeyousdk.entity;

import com.fennolor.yeyousdk.util.JsonParseInterface;

import org.json.JSONObject;

/**
 * 获取包体数据
 */
public class GameParamsResult implements JsonParseInterface {

    private String data;
    private int errorCode;
    private String errorMessage;
    private int flag;
    private String gameUrl;

    @Override
    public JSONObject buildJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        // A null reply leaves every field at its default: 0 for the ints and null for the strings.
        if (object != null)
        {
            data = object.optString("data");
            errorCode = object.optInt("errorCode");
            errorMessage = object.optString("errorMessage");

            // optString yields "" for a missing key, so an absent or blank data skips the nested
            // parse. Text that fails to parse as JSON is ignored, which leaves gameUrl null.
            if (data != null && !data.trim().isEmpty())
            {
                try
                {
                    JSONObject jsObj = new JSONObject(data);
                    flag = jsObj.optInt("flag");
                    gameUrl = jsObj.optString("url");
                }catch (Exception e){

                }
            }
        }
    }

    @Override
    public String getShortName()
    {
        return null;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
