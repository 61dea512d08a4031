/*
 * Turns wallpaper download progress messages into a single status notification; the message codes
 * it handles match those that WallpaperDownloadThread sends. Every case reuses the shared builder
 * and posts with notification id 1, so each update replaces the previous one rather than stacking.
 */
package com.daldemex.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.daldemex.R;
import com.daldemex.notification.NotificationBuilder;

final class WallpaperNotificationHandler extends Handler {

    final MainActivity activity;

    private final NotificationBuilder builder;

	private final NotificationManager notificationManager;

    WallpaperNotificationHandler(final MainActivity activity,NotificationBuilder builder , NotificationManager notificationManager) {
        this.activity=activity;
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Saved: the notification opens the saved image, whose Uri arrives in msg.obj, in any
            // app that views images.
            case 2:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType((Uri) msg.obj, "image/*");
                builder.setWhen(System.currentTimeMillis());
                builder.setTicker(activity.getResources().getString(R.string.pic_saved_succ))
                	.setContentTitle(activity.getResources().getString(R.string.notification_title))
                	.setContentText(activity.getResources().getString(R.string.notification_content))
                	.setContentIntent(PendingIntent.getActivity(activity, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(1, builder.build());
                break;
            // Failed: only the ticker and title change, so any text and content intent left from
            // an earlier message stay on the shared builder.
            case 3:
                builder.setWhen(System.currentTimeMillis());
                builder.setTicker(activity.getResources().getString(R.string.pic_saved_fail));
                builder.setContentTitle(activity.getResources().getString(R.string.pic_saved_fail));
                notificationManager.notify(1, builder.build());
                break;
            // Started: shows the saving message as both ticker and title. Unknown codes fall
            // through to default and are ignored.
            case 1:
                builder.setWhen(System.currentTimeMillis());
                builder.setTicker(activity.getResources().getString(R.string.pic_saving));
                builder.setContentTitle(activity.getResources().getString(R.string.pic_saving));
                notificationManager.notify(1, builder.build());
                break;
            default:
                break;
        }
    }
}
