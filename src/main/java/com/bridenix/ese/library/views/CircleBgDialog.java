/*
 * Dialog that applies the MyDialog style and shows the given layout resource as its content.
 */
package com.bridenix.ese.library.views;

import android.app.Dialog;
import android.content.Context;

import com.bridenix.ese.R;

/**
 * 居中的圆角对话框，内容为给定布局
 */
public class CircleBgDialog extends Dialog {

    public CircleBgDialog(int layoutId, Context context) {
        super(context, R.style.MyDialog);
        setContentView(layoutId);
    }
}
