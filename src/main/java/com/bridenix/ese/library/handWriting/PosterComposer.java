/*
 * Composes poster images by layering bitmaps and text onto a base image and saving the result
 * through CommonUtils.saveBitmapNamed, which is handed the ResultCallback. Each drawing helper
 * returns a new bitmap rather than changing its input. saveComposedImage and drawTextLines chain
 * these helpers, recycling most intermediate bitmaps once the next stage has been drawn from them.
 * saveComposedImage places a scaled image twice, a date string and a scaled logo on the base,
 * while drawTextLines writes a title, a grid of text lines five per row and a count, all at fixed
 * pixel coordinates.
 */
package com.bridenix.ese.library.handWriting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.bridenix.ese.library.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.image2.NumberText;

import java.util.Date;

/**
 * Description：图片生成工具
 */
public class PosterComposer {

    /**
     * 保存图片
     */
    public static void saveComposedImage(Bitmap bit, Bitmap bit2, String bitName, final Activity activity, ResultCallback listener) {
        LogUtil.log("你好", "图片问题" + (float) bit.getWidth() / bit.getHeight());
        //处理bitmap
        Bitmap scaledBitmap2 = scaleBitmap(bit2, 40, 40);
        // bit2 is recycled here, so the caller must not use it after this call; bit is left to the
        // caller.
        bit2.recycle();
        // The 40x40 image sits 500 px in from the right edge and 760 px up from the bottom; on a
        // 1080-wide base its left edge is at 1080 - 40 - 500 = 540.
        Bitmap overlayBitmap = overlayBottomRight(activity, bit, scaledBitmap2, 500, 760);
        // The same image again, in the same column but 460 px from the top.
        Bitmap overlayBitmap2 = overlayRightAligned(overlayBitmap, scaledBitmap2, 500, 460);
        overlayBitmap.recycle();
        scaledBitmap2.recycle();
        //显示时间bitmap
        String timeStr = CommonUtils.formatDate(new Date());
        // The date text starts 180 px from the left with its baseline 680 px above the bottom
        // edge.
        overlayBitmap = drawText(overlayBitmap2, timeStr, 40, 180, overlayBitmap2.getHeight() - 680);
        overlayBitmap2.recycle();
        //模板logo
        Resources res = activity.getResources();
        Bitmap logo = BitmapFactory.decodeResource(res, R.mipmap.os);
        scaledBitmap2 = scaleBitmap(logo, 200, 200);
        logo.recycle();
        //生成新的bitmap
        overlayBitmap2 = stackBitmaps(overlayBitmap, scaledBitmap2, 180, overlayBitmap.getHeight() - 950);
        overlayBitmap.recycle();
        scaledBitmap2.recycle();
        //保存图片
        CommonUtils.saveBitmapNamed(activity, overlayBitmap2, "/ese", bitName, listener);
        // Recycled right after the save call, so saveBitmapNamed has to be done with the bitmap by
        // the time it returns.
        overlayBitmap2.recycle();
    }

    public void drawTextLines(Bitmap bit, String title, String[] textLines, Activity activity, String bitName, ResultCallback callback) {
        Bitmap overlayBitmap2 = drawText(bit, title, 20, 200, 115);
        Bitmap titleBitmap = overlayBitmap2;
        Bitmap overlayBitmap = null;
        // Lines are laid out five per row: column i % 5 and row i / 5 give y = 150 + row * 20 and
        // x = 60 + column * (w + 10), where w is the width of the line being drawn. For i = 7 with
        // w = 20 that is column 2, row 1, so x = 120 and y = 170.
        for (int i = 0; i < textLines.length; i++) {
            int wordWith = measureTextWidth(textLines[i], 20);
            if (i % 5 == 0) {
                overlayBitmap = drawText(overlayBitmap2, textLines[i], 20, 60, 150 + i / 5 * 20);
            }
            if (i % 5 == 1) {
                overlayBitmap = drawText(overlayBitmap2, textLines[i], 20, 60 + wordWith+10, 150 + i / 5 * 20);
            }
            if (i % 5 == 2) {
                overlayBitmap = drawText(overlayBitmap2, textLines[i], 20, 60 + wordWith * 2+20, 150 + i / 5 * 20);
            }
            if (i % 5 == 3) {
                overlayBitmap = drawText(overlayBitmap2, textLines[i], 20, 60 + wordWith * 3+30, 150 + i / 5 * 20);
            }
            if (i % 5 == 4) {
                overlayBitmap = drawText(overlayBitmap2, textLines[i], 20, 60 + wordWith * 4+40, 150 + i / 5 * 20);
            }
            overlayBitmap2 = overlayBitmap;
        }
        //显示汉字个数
        Bitmap countBitmap = drawText(overlayBitmap2, "" + textLines.length, 25, 270, 665);

        //显示汉字个数汉字
        Bitmap countTextBitmap = drawText(countBitmap, NumberText.toText(textLines.length), 20, 400, 665);

        CommonUtils.saveBitmapNamed(activity, countTextBitmap, "/ese", bitName, callback);
        titleBitmap.recycle();
        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }
        countBitmap.recycle();
        countTextBitmap.recycle();
        overlayBitmap2.recycle();

    }

    /**
     * 获取文字宽度
     */
    public static int measureTextWidth(String text, float fontSize) {
        // Measured with the default typeface, while drawText paints bold text; the float width is
        // truncated to int.
        TextPaint textPaint = new TextPaint();
        //设置字体大小
        textPaint.setTextSize(fontSize);
        return (int) textPaint.measureText(text);
    }

    /**
     * Scales each axis independently to the exact target size, so the aspect ratio is not kept:
     * 80x20 to 40x40 uses factors 0.5 and 2.0, and filtering smooths the result.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width / widthOrg);
        float scaleHeight = ((float) height / heightOrg);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, widthOrg, heightOrg, matrix, true);
    }

    /**
     * left and top are margins from the right and bottom edges to the overlay's far side.
     */
    private static Bitmap overlayBottomRight(Context context, Bitmap bit, Bitmap bit2, int left, int top) {
        int x = bit.getWidth() - bit2.getWidth() - left;
        int y = bit.getHeight() - bit2.getHeight() - top;
        return overlayBitmap(bit, bit2, x, y);
    }

    private static Bitmap overlayRightAligned(Bitmap bit, Bitmap bit2, int left, int top) {
        int x = bit.getWidth() - bit2.getWidth() - left;
        return overlayBitmap(bit, bit2, x, top);
    }

    /**
     * @param fb   背景
     * @param bmp2 前景
     * @param w    绘制横坐标
     * @param h    绘制纵坐标
     */
    private static Bitmap overlayBitmap(Bitmap fb, Bitmap bmp2, int w, int h) {
        Bitmap retBitmap = null;
        if (null != fb) {
            retBitmap = Bitmap.createBitmap(fb.getWidth(), fb.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(retBitmap);
            canvas.drawBitmap(fb, 0, 0, null);
            canvas.drawBitmap(bmp2, w, h, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return retBitmap;
    }

    /**
     * Copies bit into a new ARGB_8888 bitmap of the same size (src and dst match, so nothing is
     * scaled), then draws black bold text; top is the text baseline, so glyphs rise above it.
     */
    private static Bitmap drawText(Bitmap bit, String text, int fontSize, int left, int top) {
        Bitmap dstbmp = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        Rect src = new Rect(0, 0, bit.getWidth(), bit.getHeight());// 创建一个指定的新矩形的坐标
        Rect dst = new Rect(0, 0, dstbmp.getWidth(), dstbmp.getHeight());// 创建一个指定的新矩形的坐标
        canvas.drawBitmap(bit, src, dst, paint);// 将photo 缩放或则扩大到
        // dst使用的填充区可以小于src所定义的区域

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(text, left, top, textPaint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return dstbmp;

    }

    /**
     * 叠加
     *
     * @param backgroundBitmap 背景图
     * @param overlayBitmap    覆盖图
     */
    private static Bitmap stackBitmaps(Bitmap backgroundBitmap, Bitmap overlayBitmap, int left, int top) {
        // Keeps the background's own config, where the other helpers force ARGB_8888; the identity
        // matrix draws the background at the origin.
        Bitmap stackBitmaps = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
        Canvas canvas = new Canvas(stackBitmaps);
        canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
        canvas.drawBitmap(overlayBitmap, left, top, null);
        return stackBitmaps;
    }


}
