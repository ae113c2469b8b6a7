/*
 * Changes only the display: each a to z character is shown as the letter at the same index in
 * UPPER. The stored text keeps its lowercase, and every other character passes through unchanged.
 */
package com.bridenix.ese.news.view;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框中小写字母显示为大写
 */
public class AllCapsTransformationMethod extends ReplacementTransformationMethod {
    /**
     * LOWER and UPPER must keep the same length and order, since the replacement pairs them by
     * index.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
