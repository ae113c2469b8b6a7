/*
 * Popup window whose two showAsDropDown overloads do nothing when its context is an Activity that
 * is finishing.
 */
package com.bridenix.ese.library.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 界面已关闭时不再弹出的PopupWindow
 */
public class SafePopupWindow extends PopupWindow {
    private Context context;

    public SafePopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        this.context = context;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (isAlive()) {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (isAlive()) {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    private boolean isAlive() {
        // A non-Activity context always passes; only an Activity with isFinishing true blocks the
        // drop-down.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
