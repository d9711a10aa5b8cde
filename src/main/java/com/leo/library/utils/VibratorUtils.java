/*
 * Vibrates the device for a given time through the system Vibrator service, via one lazily created
 * shared instance.
 */
package com.leo.library.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 **/
public class VibratorUtils {
    private VibratorUtils() {
    }

    private static class SingletonHolder {
        private static VibratorUtils instance = new VibratorUtils();
    }

    public static VibratorUtils getInstance() {
        return SingletonHolder.instance;
    }


    public void vibrator(Context context,long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission; the duration is passed through without any check.
        vibrator.vibrate(milliseconds);
    }
}
