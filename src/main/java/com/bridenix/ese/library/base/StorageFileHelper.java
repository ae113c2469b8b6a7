/*
 * Builds File paths inside a cache subdirectory made through CacheDirectory; getFile only forms
 * the path and creates no file.
 */
package com.bridenix.ese.library.base;

import android.app.Activity;

import java.io.File;

/**
 * 在存储目录下创建文件;isFullName为false时加上时间作名称
 */
public class StorageFileHelper {
    private File dir;
    private boolean isFullName;

    public StorageFileHelper(Activity activity, boolean isFullName, String topParentDirectory) {
        this.isFullName = isFullName;
        dir = new File(CacheDirectory.getInstance(activity).getFilePath(topParentDirectory));
    }

    public File getFile(String name) {
        // The prefix is the current milliseconds, so two calls in the same millisecond with the
        // same name give the same file.
        return new File(dir, isFullName ? name : System.currentTimeMillis() + name);
    }
}
