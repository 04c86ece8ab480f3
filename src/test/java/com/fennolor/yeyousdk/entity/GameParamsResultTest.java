/*
 * Checks that GameParamsResult reads errorCode and takes the game url out of data, which arrives
 * as JSON text inside a string rather than as an object.
 */
package com.fennolor.yeyousdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

public class GameParamsResultTest {

    @Test
    public void takesTheUrlFromDataJsonText() throws Exception {
        GameParamsResult result = new GameParamsResult();
        result.parseJson(new JSONObject("{\"errorCode\":0,\"data\":\"{\\\"flag\\\":1,\\\"url\\\":\\\"https://g.example/p\\\"}\"}"));
        assertEquals("https://g.example/p", result.getGameUrl());
    }

    @Test
    public void blankDataLeavesNoUrl() throws Exception {
        GameParamsResult result = new GameParamsResult();
        // Blank data leaves the url null, while errorCode is still read as 3.
        result.parseJson(new JSONObject("{\"errorCode\":3,\"data\":\" \"}"));
        assertEquals(3, result.getErrorCode());
        assertNull(result.getGameUrl());
    }
}
