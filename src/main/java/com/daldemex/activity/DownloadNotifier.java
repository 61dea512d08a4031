/*
 * Turns save-progress messages into a single notification. The value of msg.what picks the text,
 * which becomes both ticker and title, and every message posts under id 1 so each state replaces
 * the one shown before.
 */
package com.daldemex.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Message;

import com.daldemex.R;
import com.daldemex.notification.NotificationBuilder;

/**
 * The save notification: saving (1), saved with the screen to reopen (2), failed (3).
 */
final class DownloadNotifier extends Handler {

    final AstroActivity activity;
    private final NotificationBuilder builder;
    private final PendingIntent contentIntent;
    private final NotificationManager manager;

    DownloadNotifier(AstroActivity activity, NotificationBuilder builder, PendingIntent contentIntent,
            NotificationManager manager) {
        this.activity = activity;
        this.builder = builder;
        this.contentIntent = contentIntent;
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        String text;
        switch (msg.what) {
            case 1:
                text = activity.getString(R.string.pic_saving);
                break;
            case 2:
                text = activity.getString(R.string.pic_saved_succ);
                // Only the success case adds the content text and the tap intent. Because the
                // builder is kept between messages, they stay set for any later message it builds.
                builder.setContentText(activity.getString(R.string.notification_content)).setContentIntent(contentIntent);
                break;
            case 3:
                text = activity.getString(R.string.pic_saved_fail);
                break;
            default:
                // Unknown what values return before notify, so the visible notification stays as
                // it was.
                return;
        }
        builder.setWhen(System.currentTimeMillis()).setTicker(text).setContentTitle(text);
        manager.notify(1, builder.build());
    }
}
