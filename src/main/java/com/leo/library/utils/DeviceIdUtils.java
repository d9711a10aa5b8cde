package com.leo.library.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.leo.library.base.BaseAppContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stable sign for this device: MD5 of ANDROID_ID and the build's hardware fields, in upper-case
 * hex. The server ties captcha and SMS requests to it (requestId).
 */
public class DeviceIdUtils {

    @SuppressLint("HardwareIds")
    public static String getOneSign() {
        String androidId = Settings.Secure.getString(BaseAppContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String source = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return md5(source);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }
}
