/*
 * Stateless reads and writes of boolean flags in a private SharedPreferences file named by the
 * caller; reads return defValue for a missing key, and writes reach disk in the background.
 */
package com.bridenix.ese.library.base;

import android.content.Context;

/**
 * 按文件名和键读写布尔值
 */
public class PreferenceHelper {
    public void putBoolean(String file, String key, boolean value, Context context) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String file, String key, boolean defValue, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
