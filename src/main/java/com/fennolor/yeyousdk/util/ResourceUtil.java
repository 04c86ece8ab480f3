/*
 * Looks up strings and colors by resource id. A string id of 0 yields "" instead of a lookup.
 */
package com.fennolor.yeyousdk.util;

import android.content.Context;

public class ResourceUtil {

    public static String getStringFromRes(Context cxt, int rid){
        if (rid == 0)
            return "";
        return cxt.getString(rid);
    }

    public static  int getColorFromRes(Context cxt, int rid) {
        return cxt.getResources().getColor(rid);
    }
}
