/*
 * Dialog showing a layout resource with a caller-chosen theme. Its window is pinned to the screen
 * bottom, full width, and as tall as its content.
 */
package com.bridenix.ese.library.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框，内容为给定布局，主题由调用方给出
 */
public class CustomDialog extends Dialog {

    public CustomDialog(int layoutId, Context context, int style) {
        super(context, style);
        setContentView(layoutId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
