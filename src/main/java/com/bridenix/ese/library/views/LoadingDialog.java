/*
 * Dialog whose content is built in code: a centred LinearLayout, padded 40 pixels on each side,
 * holding a progress spinner followed by a text view. setMessage and setLoadingText both set that
 * text.
 */
package com.bridenix.ese.library.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
    private TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        layout.addView(textView);
        setContentView(layout);
    }

    public void setLoadingText(String text) {
        textView.setText(text);
    }

    public void setMessage(String text) {
        setLoadingText(text);
    }
}
