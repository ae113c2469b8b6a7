/*
 * Converts a bitmap to gray and crops away the all-white rows and columns around its content.
 * trimWhiteSpace copies the source pixels into an array and hands it to toGrayscaleBitmap, which
 * rewrites the array in place and wraps it in a new bitmap. It then scans that gray bitmap from
 * the top, left, right and bottom edges for the first row or column holding a non-white pixel. The
 * kept rectangle is copied into a new bitmap, and the source bitmap is only read.
 */
package com.bridenix.ese.library.handWriting;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bridenix.ese.library.base.LogUtil;

public class BitmapTrimmer {
    /**
     * Works in place: each entry of pixels is replaced by its gray value before the array goes
     * into the bitmap, so the caller's array ends up gray too, and source alpha is dropped.
     */
    private static Bitmap toGrayscaleBitmap(int width, int height, int[] pixels) {
        int y, x, pixel, r, g, b, index;
        for (y = 0; y < height; y++) {
            for (x = 0; x < width; x++) {
                pixel = pixels[width * y + x];
                r = (pixel & 0xFF0000) >> 16;
                g = (pixel & 0xFF00) >> 8;
                b = (pixel & 0xFF);
                // Weighted luminance, truncated to int: pure red 0xFFFF0000 gives 255 * 0.3 =
                // 76.5, stored as 76 in all three channels.
                index = (int) (b * 0.11 + (g * 0.59 + r * 0.3));
                // the gray pixel is always fully opaque
                pixel = 0xFF000000 | index << 16 | index << 8 | index;
                pixels[width * y + x] = pixel;
            }
        }
        // RGB_565 keeps fewer bits per channel, so a gray value read back through getPixel can
        // differ from the computed one; only pixels reading exactly Color.WHITE count as empty.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap trimWhiteSpace(Bitmap oriBitmap) {
        LogUtil.log("你好", "deleteNoUseWhiteSpace     deleteNoUseWhiteSpace");
        int[] pixels = new int[oriBitmap.getWidth() * oriBitmap.getHeight()];
        oriBitmap.getPixels(pixels, 0, oriBitmap.getWidth(), 0, 0, oriBitmap.getWidth(), oriBitmap.getHeight());
        Bitmap newBitmap = toGrayscaleBitmap(oriBitmap.getWidth(), oriBitmap.getHeight(), pixels);
        int top = 0, bottom = 0, left = 0, right = 0, offset = 0, pixel;
        boolean hasContent;
        // Counts leading rows with no non-white pixel; the first row with content stops the count.
        for (int y = 0; y < newBitmap.getHeight(); y++) {
            hasContent = false;
            for (int x = 0; x < newBitmap.getWidth(); x++) {
                pixel = newBitmap.getPixel(x, y);
                if (pixel != Color.WHITE) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                top++;
            } else {
                break;
            }
        }
        // An all-white bitmap has nothing to crop to, so it comes back whole.
        if (top == newBitmap.getHeight()) {
            return newBitmap;
        }
        // This scan and the right and bottom scans always stop on content, because the early
        // return above guarantees at least one non-white pixel, so width and height stay at least
        // 1.
        for (int x = 0; x < newBitmap.getWidth(); x++) {
            hasContent = false;
            for (int y = 0; y < newBitmap.getHeight(); y++) {
                pixel = newBitmap.getPixel(x, y);
                if (pixel != Color.WHITE) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                left++;
            } else {
                break;
            }
        }
        for (int x = newBitmap.getWidth() - 1; x >= 0; x--) {
            hasContent = false;
            for (int y = 0; y < newBitmap.getHeight(); y++) {
                pixel = newBitmap.getPixel(x, y);
                if (pixel != Color.WHITE) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                right++;
            } else {
                break;
            }
        }
        for (int y = newBitmap.getHeight() - 1; y >= 0; y--) {
            hasContent = false;
            for (int x = 0; x < newBitmap.getWidth(); x++) {
                pixel = newBitmap.getPixel(x, y);
                if (pixel != Color.WHITE) {
                    hasContent = true;
                    break;
                }
            }
            if (!hasContent) {
                bottom++;
            } else {
                break;
            }
        }
        // Example: a 100x50 bitmap with content only in rows 10-19 and columns 30-59 gives top 10,
        // bottom 30, left 30, right 40, so the crop is 30x10.
        int height = newBitmap.getHeight() - bottom - top;
        int width = newBitmap.getWidth() - left - right;
        pixels = new int[width * height];
        offset = 0;
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                pixels[offset++] = newBitmap.getPixel(x, y);
            }
        }
        // The cropped result is ARGB_8888, while the all-white case returns the RGB_565 gray
        // bitmap as is.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
