package com.leo.library.download.utils;

import java.io.File;

/**
 * commonUtils
 */
public class CommonUtils {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * Temporary file storage
     * @param url    download url
     * @param dstFilePath   file path
     * @return  File
     */
    public static File getTempFile(String url, String dstFilePath) {
        File dir = new File(dstFilePath).getParentFile();
        // Hex-encoding the URL bytes names the temp file, so one URL always maps to one file; "ab"
        // becomes "6162".
        String fileName = bytes2HexString(url.getBytes());
        return new File(dir.getAbsolutePath(), fileName + ".temp");
    }


    /**
     * convert bytes to hexString
     * @param bytes   byte
     * @return String
     */
    private static String bytes2HexString(final byte[] bytes) {
        if (bytes == null) return "";
        int len = bytes.length;
        if (len <= 0) return "";
        char[] ret = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Shift then mask takes the high nibble; the mask also drops the sign bits of negative
            // bytes.
            ret[j++] = HEX_DIGITS[bytes[i] >> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }

}
