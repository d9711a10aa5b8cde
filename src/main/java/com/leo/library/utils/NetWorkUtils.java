/*
 * Reads connectivity and telephony state, returning false when the system service is missing.
 * getDataEnabled uses the application context from BaseAppContext.
 */
package com.leo.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.leo.library.base.BaseAppContext;

/**
 * Network state: Wi-Fi, mobile data switch, SIM card.
 */
public class NetWorkUtils {

    /** True when the active network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected is required because an active network may still be connecting.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when mobile data is switched on. */
    public static boolean getDataEnabled() {
        TelephonyManager tm = (TelephonyManager) BaseAppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            // isDataEnabled exists only from API 26. Older versions infer the switch from the
            // connection state, so a connecting link counts as on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.isDataEnabled();
            }
            return tm.getDataState() != TelephonyManager.DATA_DISCONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** True when a SIM card is present. */
    public static boolean hasSimCard(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int state = tm.getSimState();
        // Only the absent and unknown states count as no card, so a card that needs a PIN counts
        // as present.
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
