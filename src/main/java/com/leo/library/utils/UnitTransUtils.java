/*
 * Turns a numeric string into a short display count: either capped at 999+, or scaled to units of
 * 万 (10^4) or 亿 (10^8) with at most one decimal digit, kept by truncation.
 */
package com.leo.library.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 单位转换
 **/
public class UnitTransUtils {
    /**
     * 该方法用于设置转换的单位
     *
     * @param fatNum 传入的字符串数字
     * @param kBool  为true时大于等于1000显示为999+，false时以万或者亿为单位
     */
    public static String formatNum(String fatNum, Boolean kBool) {
        StringBuffer numBuffer = new StringBuffer();
        if (TextUtils.isEmpty(fatNum)) {
            return "0";
        }
        if (kBool == null) {
            kBool = false;
        }
        BigDecimal thousand = new BigDecimal("1000");
        BigDecimal ten_thousand = new BigDecimal("10000");
        BigDecimal one_hundred_million = new BigDecimal("100000000");
        // Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal numBig = new BigDecimal(fatNum);
        String scaled = "";//存储基本的字符
        String unit = "";//存储单位字符
        if (kBool) {
            // True for values of 1000 and above; smaller values come back as the original string,
            // so "0999" stays "0999".
            if (numBig.compareTo(thousand) == 0 || numBig.compareTo(thousand) == 1) {
                return "999+";
            } else {
                return fatNum;
            }
        } else {
            //先判断10000
            if (numBig.compareTo(ten_thousand) == -1) {
                numBuffer.append(numBig.toString());
            } else if (numBig.compareTo(ten_thousand) == 0 && numBig.compareTo(ten_thousand) == 1 || numBig.compareTo(one_hundred_million) == -1) {
                // Dividing by a power of ten always terminates, so divide without a rounding mode
                // does not throw here.
                scaled = numBig.divide(ten_thousand).toString();
                unit = "万";
            } else if (numBig.compareTo(one_hundred_million) == 0 || numBig.compareTo(one_hundred_million) == 1) {
                scaled = numBig.divide(one_hundred_million).toString();
                unit = "亿";
            }
            if (!"".equals(scaled)) {
                int begin = scaled.indexOf(".");
                int next = begin + 1;

                int end = next + 1;
                //判断是否含有小数点
                if (begin == -1) {
                    numBuffer.append(scaled).append(unit);
                } else {
                    //string.substring(开始位置,结束位置）
                    if (!scaled.substring(next, end).equals("0")) {
                        numBuffer.append(scaled.substring(0, end)).append(unit);
                    } else {
                        numBuffer.append(scaled.substring(0, next - 1)).append(unit);
                    }
                }
            }
            if (numBuffer.length() == 0) {
                return "0";
            }
            return numBuffer.toString();
        }
    }
}
