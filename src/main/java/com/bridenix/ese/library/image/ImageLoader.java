package com.bridenix.ese.library.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.f;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.j;
import com.bridenix.ese.library.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.image2.CommonUtils;

/**
 * Lazily created singleton without synchronization, meant for use from the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private String TAG = ImageLoader.class.getSimpleName();

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }


    /**
     * 加载图片
     */
    public void loadImage(Context context, String url, ImageView img) {
        // The trailing call passes a fresh exception and the app logo straight to the target's
        // failure handler once, so the logo shows at once.
        l.c(context)
                .a(url)
                .a(img)
                .a(new Exception(), ContextCompat.getDrawable(context, R.mipmap.app_logo));
    }

    /**
     * 加载Bitmap
     */
    public void loadBitmap(Context context, String url, final BitmapCallback callback) {
        l.c(context)
                .a(url)
                .j()
                .a(700, 990)
                .b(new j<Bitmap>() {
                    @Override
                    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        // The base handler runs first so the error drawable is applied before the
                        // caller is told.
                        super.a(e, errorDrawable);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * 加载白色占位符
     */
    public void loadImageWhitePlaceholder(Context context, String imageUrl, ImageView img) {
        l.c(context)
                .a(imageUrl)
                .a(DiskCacheStrategy.SOURCE)
                .j(R.color.white)
                .a(img);
    }

    /**
     * 加载图片（带占位图）
     */
    public void loadImageSized(Context context, String imageUrl, ImageView img,int placeholder) {
        l.c(context)
                .a(imageUrl)
                .a(DiskCacheStrategy.SOURCE)
                .d(placeholder)
                .j(placeholder)
                .a(img);
    }

    /**
     * 加载图片（带占位图）
     */
    public void loadImageFixed(Context context, String imageUrl, ImageView img, int placeholder) {
        l.c(context)
                .a(imageUrl)
                .a(DiskCacheStrategy.SOURCE)
                .d(placeholder)
                .j(placeholder)
                .a(img);
    }

    /**
     * 加载Banner图片
     */
    public void loadBannerImage(Context context, String url, ImageView img) {
        l.c(context)
                .a(url)
                .j(R.mipmap.banner_default)
                .d(R.mipmap.banner_default)
                .a(img)
                .a(new Exception(), ContextCompat.getDrawable(context, R.mipmap.product_default));
    }


    /**
     * 加载一般图片
     */
    public void loadPicImage(Context context, String url, ImageView img, int defaultImageId) {
        l.c(context)
                .a(url)
                .j(defaultImageId)
                .d(defaultImageId)
                .a(img)
                .a(new Exception(), ContextCompat.getDrawable(context, R.mipmap.pic_default));
    }

    /**
     * 加载圆角图片
     */
    public void loadProductImage(Activity activity, String url, ImageView img, int radius) {
        // Bound to the activity, so the request follows its lifecycle.
        l.a(activity)
                .a(url)
                .a(
                        new f(activity),
                        new RoundedCornersTransform(activity, radius))
                .a(DiskCacheStrategy.SOURCE)
                .j(R.mipmap.product_default)
                .d(R.mipmap.product_default)
                .a(img);
    }

    /**
     * 加载圆形图片
     */
    public void loadCategoryImage(Activity activity, String url, ImageView img) {
        l.a(activity)
                .a(url)
                .d()
                .d(R.mipmap.category_default)
                .a(new CircleTransform(activity))
                .a(DiskCacheStrategy.SOURCE)
                .a(img);
    }

    /**
     * 加载URI指向的图片
     *
     * @param context      上下文对象
     * @param uriString    图片的URI
     * @param defaultImage 默认图片resId
     */
    public void loadUriImage(Context context, String uriString, ImageView img, int defaultImage) {
        // A null context only logs and loads nothing.
        if (null != context) {
            Uri uri = Uri.parse(uriString);
            l.c(context)
                    .a(uri)
                    .j()
                    .d(defaultImage)
                    .b(defaultImage)
                    .h()
                    .a(DiskCacheStrategy.SOURCE)
                    .a(img);
        } else {
            LogUtil.log(TAG,"Picture loading failed,context is null");
        }

    }

    /**
     * 保存图片
     */
    public void saveImage(final Activity activity, final String dir, final String fileName, String url, final boolean flag, final MessageCallback callback) {
        l.a(activity)
                .a(url)
                .j()
                .p()
                .b(new j<byte[]>() {
                    @Override
                    public void a(byte[] resource, c<? super byte[]> glideAnimation) {
                        try {
                            CommonUtils.saveBytesToFile(activity, dir, fileName,  flag, resource, callback);
                        } catch (Exception e) {
                            if (callback != null) {
                                callback.onError();
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    public void clearCache(final Context context) {
        // Memory is cleared on the calling thread; disk clearing goes to a new thread because it
        // must not run on the main thread.
        clearMemory(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearDisk(context);
            }
        }).start();
    }

    /**
     * 清除磁盘缓存
     * 注意：必须在子线程中执行清除
     */
    public void clearDisk(Context context) {
        l.b(context).l();
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory(Context context) {
        l.b(context).k();
    }

    /**
     * Bitmap回调接口
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap obj);

        void onFailure();
    }

}
