/*
 * Chainable builder for a Notification. The when, ticker, flags and icon values are written
 * straight onto a wrapped Notification. Title, text and content intent are held in fields until
 * build merges them through Notification.Builder.recoverBuilder and replaces the wrapped
 * notification with the result.
 */
package com.daldemex.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.daldemex.R;

public final class NotificationBuilder {
	private Context context;
	private Notification notification;
	private PendingIntent contentIntent;
	private String text;
	private String title;

	public NotificationBuilder(Context context) {
		this.context = context;
		notification = new Notification();
	}

	public final Notification build() {
		// The built object replaces the stored one, so setters that write the notification
		// directly after build act on this new object.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title)
				.setContentText(text).setContentIntent(contentIntent).build();
		return notification;
	}

	public final NotificationBuilder setWhen(long when) {
		notification.when = when;
		return this;
	}

	public final NotificationBuilder setContentIntent(PendingIntent pendingintent) {
		contentIntent = pendingintent;
		return this;
	}

	public final NotificationBuilder setTicker(String tickerText) {
		notification.tickerText = tickerText;
		return this;
	}

	public final NotificationBuilder setNoClear() {
		// The bitwise OR keeps any flags already set and adds only the no-clear bit.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		return this;
	}

	public final NotificationBuilder setContentTitle(String title) {
		this.title = title;
		return this;
	}

	public final NotificationBuilder setIcon() {
		// Always the app's icon resource; no other icon can be chosen.
		notification.icon = R.drawable.icon;
		return this;
	}

	public final NotificationBuilder setContentText(String text) {
		this.text = text;
		return this;
	}
}
