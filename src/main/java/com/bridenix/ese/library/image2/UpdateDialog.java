/*
 * Adapts a dialog with text, cancel and confirm views into an update prompt. The constructor sets
 * the texts and click listeners at once, so the dialog's content must already contain those view
 * ids. Cancel closes both the dialog and its activity. Confirm opens the URL in whatever app
 * handles viewing it.
 */
package com.bridenix.ese.library.image2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.library.R;
import com.bridenix.ese.library.base.LogUtil;
import com.bridenix.ese.library.views.CircleBgDialog;

public class UpdateDialog implements View.OnClickListener {
    private Activity activity;
    private CircleBgDialog dialog;
    private String url = "";

    public UpdateDialog(CircleBgDialog dialog, Activity activity, String url) {
        this.dialog = dialog;
        this.activity = activity;
        this.url = url;
        LogUtil.log("你好","chua来你在哪"+this.url);
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancle) {
            dialog.dismiss();
            // Finishing the activity as well means declining the update also leaves that screen.
            activity.finish();
        } else if (id == R.id.report) {
            // The dialog stays open, so it is still shown when the user returns from the browser.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }

    }

    private void initViews() {
        TextView dialog_txt_1 = (TextView) dialog.findViewById(R.id.dialog_txt_1);
        TextView cancle = (TextView) dialog.findViewById(R.id.cancle);
        TextView report = (TextView) dialog.findViewById(R.id.report);
        report.setText("更新");
        dialog_txt_1.setText("确定更到最新版吗？");
        cancle.setOnClickListener(this);
        report.setOnClickListener(this);
    }
}
