/*
 * Shows a short toast, centred on screen, from a string resource id. CommonUtil.showToast posts it
 * to the UI thread.
 */
package com.daldemex.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

final class ToastIntRunnable implements Runnable {
	
	private final Activity activity;
	
	private final int messageId;
	
	ToastIntRunnable(Activity activity, int messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(activity, this.messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
