/*
 * Formats a double to two decimal places by delegating to CommonUtils.
 */
package com.bridenix.ese.library.utils;

import com.bridenix.ese.library.image2.CommonUtils;

/**
 * 数字格式
 */
public class NumberUtils {

    /** 保留两位小数 */
    public static String formatTwoDecimals(double value) {
        return CommonUtils.formatTwoDecimals(value);
    }
}
