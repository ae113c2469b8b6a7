/*
 * Rounds the corners of a loaded bitmap for Glide 3 requests. Glide calls transform, which hands
 * the source to roundCorners. It draws the source through a shader as a rounded rectangle onto a
 * same-sized bitmap from Glide's pool. The radius is fixed at construction and is part of the
 * cache id.
 */
package com.bridenix.ese.library.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform
        extends BitmapTransformation {
    /**
     * Corner radius in pixels, from the dp value passed to the constructor.
     */
    private float radius = 0.0F;

    public RoundedCornersTransform(Context context)
    {
        // The default corner radius is 6 dp.
        this(context, 6);
    }

    public RoundedCornersTransform(Context context, int radiusDp)
    {
        super(context);
        // For example, 6 dp at density 2.0 gives a 12 px radius.
        radius = (radiusDp * Resources.getSystem().getDisplayMetrics().density);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null)
        {
            return null;
        }
        // The output keeps the source's size, since the only change is at the corners.
        Bitmap result = pool.get(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Pixels outside the rounded rectangle are not painted.
        canvas.drawRoundRect(new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    // 变换的标识
    @Override
    public String getId() {
        // Adding the rounded pixel radius gives each radius its own cache key; 12 px gives the
        // class name followed by "12".
        return getClass().getName() + Math.round(radius);
    }

    // 执行变换
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return roundCorners(pool, source);
    }
}
