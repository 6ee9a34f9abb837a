/*
 * Stand-in for MPAndroidChart's Utils (not served here): only the number formatting the app calls.
 */
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    private Utils() {
    }

    /**
     * Formats a number with the given count of decimals, with "," between thousands when asked,
     * e.g. formatNumber(12345.6f, 0, true) gives "12,346".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(number);
    }
}
