/*
 * The contract for entities that build outgoing JSON and parse incoming JSON.
 */
package com.fennolor.yeyousdk.util;

import org.json.JSONObject;

/**
 * JSON 转实体类接口
 */
public interface JsonParseInterface {

    public JSONObject buildJson();

    public void parseJson(JSONObject object);

    public String getShortName();
}
