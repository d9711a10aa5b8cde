package com.gallebex.house.witger;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for an amount: digits with at most one decimal point and at most two decimals.
 * A point typed first becomes "0.", and no digit may follow a leading "0" except the point.
 * Deletions are always allowed.
 */
public class MoneyValueFilter implements InputFilter {

    private static final int DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            return null;
        }
        StringBuilder typed = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                typed.append(c);
            }
        }
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();
        if (typed.toString().equals(".") && before.isEmpty() && !after.contains(".")) {
            typed.insert(0, '0');
        }
        String result = before + typed + after;
        if (!isValid(result)) {
            return "";
        }
        return typed.length() == end - start ? null : typed.toString();
    }

    private static boolean isValid(String value) {
        if (value.isEmpty()) {
            return true;
        }
        int point = value.indexOf('.');
        if (point != value.lastIndexOf('.')) {
            return false;
        }
        String integer = point < 0 ? value : value.substring(0, point);
        if (integer.isEmpty() || (integer.length() > 1 && integer.charAt(0) == '0')) {
            return false;
        }
        return point < 0 || value.length() - point - 1 <= DIGITS;
    }
}
