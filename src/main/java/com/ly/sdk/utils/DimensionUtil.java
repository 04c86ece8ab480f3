package com.ly.sdk.utils;

import android.content.Context;

public class DimensionUtil {

    /**
     * dp in pixels at the screen's density.
     */
    public static int dip2px(Context cxt, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 5.
        return (int) (dp * cxt.getResources().getDisplayMetrics().density + 0.5f);
    }
}
