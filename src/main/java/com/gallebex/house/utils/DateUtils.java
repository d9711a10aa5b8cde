package com.gallebex.house.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Date formatting of millisecond timestamps.
 */
public class DateUtils {

    /** Formats a millisecond timestamp with the pattern, in the device's time zone. */
    public static String stampToDateS(long stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }

    /**
     * A number made of the current time (yyyyMMddHHmmss) followed by the given count of random
     * digits, e.g. getNo(3) gives "20240102030405123".
     */
    public static String getNo(int randomDigits) {
        StringBuilder sb = new StringBuilder(stampToDateS(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        Random random = new Random();
        for (int i = 0; i < randomDigits; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
