package com.ly.sdk;

import com.ly.sdk.base.ILYSDKListener;

/**
 * Hands the pay screen's results on to the listener that the game gives.
 */
public class LYSDK {

    private static final LYSDK instance = new LYSDK();

    private ILYSDKListener listener;

    public static LYSDK getInstance() {
        return instance;
    }

    public void setSDKListener(ILYSDKListener listener) {
        this.listener = listener;
    }

    public void onResult(int code, String msg) {
        // Results that come before a listener is set, or after it is set to null, are dropped.
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }
}
