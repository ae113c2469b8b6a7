/*
 * Switches the light-status-bar flag on the activity's decor view, which makes the status bar
 * icons dark when set.
 */
package com.bridenix.ese.library.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏文字颜色
 */
public class StatusBarHelper {
    private Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setDarkText(boolean dark) {
        // The flag exists from API 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // OR sets and AND-NOT clears only this flag, keeping the other system UI flags.
            decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
