/*
 * Adds nothing to FullscreenPictureDialog: the same tap-to-close fullscreen image with the given
 * theme.
 */
package com.bridenix.ese.library.picture.view;

import android.content.Context;

/**
 * 本地图片预览,点击关闭
 */
public class PictureDialog extends FullscreenPictureDialog {

    public PictureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
