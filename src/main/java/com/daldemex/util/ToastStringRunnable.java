/*
 * Shows a short toast, centred on screen, from plain text. CommonUtil.showToast posts it to the UI
 * thread.
 */
package com.daldemex.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

final class ToastStringRunnable implements Runnable {
	
	private final Activity activity;
	
	private final String message;
	
	ToastStringRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(activity, this.message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
