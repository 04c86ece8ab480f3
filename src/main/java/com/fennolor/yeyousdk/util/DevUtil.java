/*
 * Gathers device facts as strings: the Wi-Fi IP address, the default time zone id, the device id,
 * the active network's type, the screen size and the network operator's name. Each method is
 * static and reads a system service or the resources of the given Context, and the two telephony
 * methods share one lookup helper.
 */
package com.fennolor.yeyousdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * The device data that the reports send.
 */
public class DevUtil {

    public static String getIp(Context cxt) {
        WifiManager wifi = (WifiManager) cxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * The device id, or "" where the system refuses it.
     */
    public static String getCurrentImei(Context cxt) {
        try {
            String id = telephony(cxt).getDeviceId();
            // A null id becomes "", the same value as a refusal, so callers test only for the
            // empty string.
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String GetNetworkType(Context cxt) {
        ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network this gives "" rather than null.
        return info == null ? "" : info.getTypeName();
    }

    public static String getDisplay(Context cxt) {
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        // Width comes first, e.g. "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getProvidersName(Context cxt) {
        return telephony(cxt).getNetworkOperatorName();
    }

    private static TelephonyManager telephony(Context cxt) {
        return (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
