/*
 * Wraps Glide 3 image requests behind one shared instance. Each load method builds a single
 * request with its own placeholder, error image, disk cache policy and transformations, then hands
 * the image to an ImageView. loadBitmap and saveImage instead deliver through a SimpleTarget to a
 * callback that may be null. clearCache clears memory on the caller's thread and starts a new
 * thread for the disk cache.
 */
package com.bridenix.ese.library.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bridenix.ese.library.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.image2.CommonUtils;

public class ImageLoader {
    private static ImageLoader instance;
    private String TAG = ImageLoader.class.getSimpleName();

    /**
     * Created on the first call and then returned on every later call.
     */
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
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.app_logo)
                .into(img);
    }

    /**
     * 加载Bitmap
     */
    public void loadBitmap(Context context, String url, final BitmapCallback callback) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .override(700, 990)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The super call runs before the caller is told, and the caller gets no
                        // exception detail.
                        super.onLoadFailed(e, errorDrawable);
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
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.color.white)
                .into(img);
    }

    /**
     * 加载图片（带占位图）
     */
    public void loadImageSized(Context context, String imageUrl, ImageView img,int placeholder) {
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(placeholder)
                .placeholder(placeholder)
                .into(img);
    }

    /**
     * 加载图片（带占位图）
     */
    public void loadImageFixed(Context context, String imageUrl, ImageView img, int placeholder) {
        // Builds the same request as loadImageSized. The given resource is shown both while
        // loading and on failure.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(placeholder)
                .placeholder(placeholder)
                .into(img);
    }

    /**
     * 加载Banner图片
     */
    public void loadBannerImage(Context context, String url, ImageView img) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .into(img);
    }


    /**
     * 加载一般图片
     */
    public void loadPicImage(Context context, String url, ImageView img, int defaultImageId) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImageId)
                .error(defaultImageId)
                .into(img);
    }

    /**
     * 加载圆角图片
     */
    public void loadProductImage(Activity activity, String url, ImageView img, int radius) {
        Glide.with(activity)
                .load(url)
                .transform(
                        new CenterCrop(activity),
                        new RoundedCornersTransform(activity, radius))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.product_default)
                .error(R.mipmap.product_default)
                .into(img);
    }

    /**
     * 加载圆形图片
     */
    public void loadCategoryImage(Activity activity, String url, ImageView img) {
        // No placeholder is set here, so the view keeps its old content until the load ends; the
        // category image shows only on failure.
        Glide.with(activity)
                .load(url)
                .centerCrop()
                .error(R.mipmap.category_default)
                .transform(new CircleTransform(activity))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    /**
     * 加载URI指向的图片
     *
     * @param context      上下文对象
     * @param uriString    图片的URI
     * @param defaultImage 默认图片resId
     */
    public void loadUriImage(Context context, String uriString, ImageView img, int defaultImage) {
        if (null != context) {
            // Parsing to a Uri lets Glide load local content or file URIs as well as network ones.
            Uri uri = Uri.parse(uriString);
            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .error(defaultImage)
                    .placeholder(defaultImage)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);
        } else {
            // With a null context no request is made; the view is left unchanged and only a log
            // line is written.
            LogUtil.log(TAG,"Picture loading failed,context is null");
        }

    }

    /**
     * 保存图片
     */
    public void saveImage(final Activity activity, final String dir, final String fileName, String url, final boolean isFullName, final MessageCallback callback) {
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            // CommonUtils decides the final path from dir, fileName and isFullName
                            // and reports success itself through the callback.
                            CommonUtils.saveBytesToFile(activity, dir, fileName,  isFullName, resource, callback);
                        } catch (Exception e) {
                            // Any exception while writing reaches the caller only as onError; the
                            // stack trace goes to the log.
                            if (callback != null) {
                                callback.onError();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    public void clearCache(final Context context) {
        // Glide requires the memory cache to be cleared on the main thread, so this part runs
        // before the background thread starts.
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
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Bitmap回调接口
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap obj);

        void onFailure();
    }

}
