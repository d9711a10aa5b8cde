/*
 * Static string helpers: text from a resource id through the application context, a check for an
 * 11-digit mobile number, and masking of its middle four digits.
 */
package com.leo.library.utils;

import android.text.TextUtils;

import com.leo.library.base.BaseApplication;

import java.util.regex.Pattern;

/**
 * 字符串工具：资源文字、手机号校验与中间四位打码。
 */
public class StringUtils {
    /**
     * Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more, anchored at both
     * ends.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getString(int resId) {
        return BaseApplication.context.getString(resId);
    }

    public static boolean isValidPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * 13812345678 -> 138****5678；不足 11 位原样返回
     */
    public static String encryptionPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps indices 0 to 2 and 7 onward, so a longer string keeps its whole tail, e.g.
        // 138123456789 gives 138****56789.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
