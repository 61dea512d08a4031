/*
 * Shows this handset's model, Android release and manufacturer, read from android.os.Build once in
 * onCreate; the back button only finishes the screen.
 */
package com.daldemex.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;

/** 设备管理 */
public class DeviceManagerActivity extends BaseActivity {

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_device);
		TextView modelView = (TextView) findViewById(R.id.device_model);
		TextView osView = (TextView) findViewById(R.id.device_os);
		TextView manufacturerView = (TextView) findViewById(R.id.device_menufactory);

		modelView.setText(Build.MODEL);
		// RELEASE holds only the version string, so "Android " is prefixed, e.g. "Android 9".
		osView.setText("Android " + Build.VERSION.RELEASE);
		manufacturerView.setText(Build.MANUFACTURER);
	}
}
