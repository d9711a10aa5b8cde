package com.leo.library.utils;

import java.text.DecimalFormat;

/**
 * Number formatting with a DecimalFormat pattern, e.g. "#0.00" keeps two decimals.
 */
public class DecimalFormatUtils {

    public static String keepPlaces(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }
}
