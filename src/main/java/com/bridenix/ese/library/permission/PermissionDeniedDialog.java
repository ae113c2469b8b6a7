/*
 * Shows a CircleBgDialog with the quit_dialog layout, its text saying the named operation's
 * permission was denied. The cancle button only closes it; the report button closes it and opens
 * the system details page for the given package, where the user can grant permissions.
 */
package com.bridenix.ese.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.views.CircleBgDialog;

/**
 * 权限被拒绝时的提示，可去应用设置页打开权限
 */
public class PermissionDeniedDialog {
    private Activity activity;

    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param what        被拒绝的操作，如"打开相机"
     * @param packageName 应用包名
     */
    public void showDialog(String what, final String packageName) {
        // The dialog is built from the layout on each call; the ids cancle and report serve as
        // cancel and go-to-settings.
        final CircleBgDialog dialog = new CircleBgDialog(R.layout.quit_dialog, activity);
        ((TextView) dialog.findViewById(R.id.dialog_txt_1)).setText(what + "权限被拒绝，请在设置中打开");
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before leaving so the dialog is not left over the activity.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS picks the app from a package: scheme Uri, so
                // packageName decides whose page opens.
                intent.setData(Uri.fromParts("package", packageName, null));
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }
}
