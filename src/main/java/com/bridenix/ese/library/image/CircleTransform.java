/*
 * Turns a loaded bitmap into a circle, optionally with a ring drawn around it, for Glide 3
 * requests. Glide calls transform, which hands the source to cropCircle. cropCircle cuts a
 * centered square, paints it through a shader onto a square bitmap taken from Glide's pool, and
 * strokes the border ring when the border constructor was used.
 */
package com.bridenix.ese.library.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {
    /**
     * Stays null when the one-argument constructor is used, so no ring is drawn.
     */
    private Paint borderPaint;
    private float borderWidth;

    public CircleTransform(Context context) {
        super(context);
    }

    public CircleTransform(Context context, int widthDp, int borderColor) {
        super(context);
        // Converts dp to pixels with the system display density; for example, 2 dp at density 3.0
        // gives a 6 px stroke.
        this.borderWidth = (widthDp * Resources.getSystem()
                .getDisplayMetrics().density);
        this.borderPaint = new Paint();
        this.borderPaint.setDither(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The side is the shorter source edge less half the border. For a 200x100 source with a 4
        // px border: size = (int)(100 - 2) = 98, and the crop below starts at (51, 1).
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - this.borderWidth / 2.0F);
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Reuses a pooled bitmap when Glide has one of this size and config, and allocates a new
        // one otherwise.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Border example: with size 98 the radius is 49. The ring is stroked at radius 47 with
        // width 4, so it spans 45 to 49 and stays inside the bitmap.
        float radius = size / 2.0F;
        canvas.drawCircle(radius, radius, radius, paint);
        if (this.borderPaint != null) {
            canvas.drawCircle(radius, radius, radius - this.borderWidth / 2.0F, this.borderPaint);
        }
        return result;
    }

    // 变换的标识
    @Override
    public String getId() {
        return getClass().getName();
    }

    // 执行变换
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output side always follows the source, not
        // the target view.
        return cropCircle(pool, source);
    }
}
