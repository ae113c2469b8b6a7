/*
 * Dialog whose whole content is one ImageView filling the window, scaling the bitmap to fit while
 * keeping its aspect ratio. Tapping the image closes it, and the theme resource sets the window's
 * look.
 */
package com.bridenix.ese.library.picture.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 全屏显示一张图片,点击关闭
 */
public class FullscreenPictureDialog extends Dialog {
    private ImageView imageView;

    public FullscreenPictureDialog(Context context, int themeResId) {
        super(context, themeResId);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the shown image; works before or after show.
     */
    public void setBitmap(Bitmap bitmap, Context context) {
        imageView.setImageBitmap(bitmap);
    }
}
