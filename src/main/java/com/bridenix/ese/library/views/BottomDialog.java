/*
 * A CustomDialog variant that passes layout, context and theme straight through unchanged.
 */
package com.bridenix.ese.library.views;

import android.content.Context;

/**
 * 底部全宽的对话框
 */
public class BottomDialog extends CustomDialog {

    public BottomDialog(int layoutId, Context context, int style) {
        super(layoutId, context, style);
    }
}
