/*
 * Process-wide singleton that picks the external app cache directory when one is available, else
 * the internal one, and creates subdirectories under it on request.
 */
package com.bridenix.ese.library.base;

import android.content.Context;

import java.io.File;

/**
 * 应用的缓存目录
 */
public class CacheDirectory {
    private static CacheDirectory instance;
    private File root;

    private CacheDirectory(Context context) {
        root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    }

    public static CacheDirectory getInstance(Context context) {
        if (instance == null) {
            // The application context keeps no activity alive; the root is fixed by the first
            // call.
            instance = new CacheDirectory(context.getApplicationContext());
        }
        return instance;
    }

    public String getFilePath(String path) {
        File dir = new File(root, path);
        // mkdirs leaves an existing directory as it is, and the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
