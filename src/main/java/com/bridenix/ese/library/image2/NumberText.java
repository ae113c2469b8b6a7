/*
 * Spells 0 to 9999 in Chinese digits with unit characters, writing one zero digit for any run of
 * inner zeros; numbers from 10 to 19 drop the leading one.
 */
package com.bridenix.ese.library.image2;

/**
 * 数字转中文读法(0..9999)，如 12 → 十二，105 → 一百零五
 */
public class NumberText {
    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static String toText(int number) {
        // e.g. 12 gives "一十二" from section, and the teen rule below cuts the first character to
        // "十二".
        String text = section(number);
        // 十几读作"十X"
        return number >= 10 && number < 20 ? text.substring(1) : text;
    }

    private static String section(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 3; i >= 0; i--) {
            // e.g. 105: i=3 gives 0, i=2 gives 1 for "一百", i=1 gives 0 and sets zero, i=0 gives 5
            // for "零五", so "一百零五".
            int d = number / (int) Math.pow(10, i) % 10;
            if (d == 0) {
                // Zeros before the first digit do not set the flag, and trailing zeros add nothing
                // since no digit follows, e.g. 1000 gives "一千".
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[d]).append(UNITS[i]);
            }
        }
        return sb.toString();
    }
}
