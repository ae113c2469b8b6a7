/*
 * Shows a short toast through the application context so no activity is held; a null context shows
 * nothing.
 */
package com.bridenix.ese.library.base;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
