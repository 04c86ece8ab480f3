package com.fennolor.yeyousdk.util;

import android.content.Context;

/**
 * Looks resource ids up by name at run time, in the app's own package.
 */
public class ResUtil {

    public static int getLayoutId(Context cxt, String name) {
        return getResId(cxt, name, "layout");
    }

    public static int getId(Context cxt, String name) {
        return getResId(cxt, name, "id");
    }

    public static int getStringId(Context cxt, String name) {
        return getResId(cxt, name, "string");
    }

    private static int getResId(Context cxt, String name, String type) {
        // Gives 0 when no resource of that name and type exists; 0 is never a valid id.
        return cxt.getResources().getIdentifier(name, type, cxt.getPackageName());
    }
}
