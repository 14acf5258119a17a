/*
 * Shortens large counts: below 10000 it returns the plain digits, otherwise ten-thousands to one
 * decimal plus w, so 12345 gives 1.2w.
 */
package com.solrera.biaoqu.util;

import java.text.DecimalFormat;

/**
 * 格式化工具
 *
 */
public class NumberFormatter {

    /**
     * 在原有的基础上转化成 * *.*w
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            return new DecimalFormat("0.0").format(count / 10000d) + "w";
        }
    }
}
