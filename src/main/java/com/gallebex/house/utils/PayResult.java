/*
 * Copies the resultStatus and result entries of a payment result map into fields, ignoring every
 * other key, and hands them back through the getters and toString.
 */
package com.gallebex.house.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of an Alipay payV2 call. resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * A null map returns at once and leaves both fields null, which the getters and toString then
     * report as they are.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
