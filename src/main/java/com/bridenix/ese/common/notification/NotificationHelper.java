/*
 * Posts notifications that reopen MainActivity, and when notifications are turned off for the app
 * it offers a dialog that leads to the app's system settings page. showNotification is static and
 * needs only a context passed in. The permission dialog and the settings jump use the context
 * given to the constructor. The dialog is kept in a field, so it is built once per helper.
 */
package com.bridenix.ese.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.main.activity.MainActivity;

public class NotificationHelper {
    private Context context;

    private CircleBgDialog dialog;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public static void showNotification(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, MainActivity.class);
        // The launcher action and category plus these flags make a tap act like opening the app
        // from its icon, which brings an existing task forward instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // With request code 0 and no flags, every notification shares one PendingIntent for this
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Auto-cancel is off, so tapping the notification leaves it in the tray.
        Notification notification = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.push_small)
                .setAutoCancel(false)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new notification replaces the previous one instead of adding
        // another.
        manager.notify(0, notification);
    }

    public void showPermissionDialog() {
        // Returns at once while notifications are enabled, so the dialog appears only when they
        // are blocked.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }

        // Building and showing happen only while the field is still null, so one helper shows the
        // dialog at most once, however many times this is called.
        if (null == dialog) {
            dialog = new CircleBgDialog(R.layout.quit_dialog, context);
            TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_txt_1);
            tv_title.setText("请打开通知栏权限");
            TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancle);
            TextView tv_report = (TextView) dialog.findViewById(R.id.report);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings screen opens before the dialog closes. Both buttons dismiss the
                    // dialog.
                    openAppSettings();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's own name targets its details screen, where notifications
        // can be switched back on.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
