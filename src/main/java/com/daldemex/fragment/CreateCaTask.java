/*
 * Requests a certificate off the UI thread for the email held by the hosting RegisterActivity,
 * then finishes registration on the UI thread. requestCertificate builds a request with EdaoCode's
 * x01, posts it over HTTP and hands the reply to x06. Any failure along that path collapses to -1.
 * On success, onPostExecute records the email and moves the user on to LoginActivity.
 */
package com.daldemex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.daldemex.R;
import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.net.HttpUtil;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;

import java.io.IOException;

final class CreateCaTask extends AsyncTask<Object, Object, Object> {
	
	final CreateCaFragment fragment;
	
	CreateCaTask(CreateCaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		return requestCertificate();
	}
	
	/**
	 * Runs on the worker thread. Returns -1 when x01 yields no request, when the POST returns null
	 * or when it throws IOException; otherwise it returns whatever x06 returns.
	 */
	private Integer requestCertificate() {
		
		RegisterActivity activity = (RegisterActivity) fragment.getActivity();
		byte[] x01 = EdaoCode.getInstance().x01(activity,activity.email, 0);
		if (x01 == null) {
			return -1;
		} else {
			try {
				byte[] x06 = HttpUtil.doPost("https://api.edaotech.com/cer/CerRequest.action", x01);
				if (x06 == null) {
					return -1;
				} else {
					return EdaoCode.getInstance().x06(activity, x06);
				}
			} catch (IOException e) {
				return -1;
			}
		}
	}
	
	/**
	 * Runs on the UI thread. A result of 0 means success and any other value shows the error
	 * dialog. Once the user has left the screen the fragment has no activity and the result is
	 * dropped.
	 */
	@Override
	protected void onPostExecute(Object code) {
		
		Integer result = (Integer) code;
		RegisterActivity activity = (RegisterActivity) fragment.getActivity();
		if (activity == null) {
			return;
		}
		
		switch (result) {
		case 0:
			CommonUtil.showToast(fragment.getActivity(), R.string.createcafragment_request_success);
			
			if (activity.status > 0) {
				CommonUtil.showToast(activity, StringHelper.formatString(activity, R.string.createcafragment_request_success_partially, activity.status));
			}
		
			// x15 runs before deviceId is set. EdaoApplication.deviceId then holds the email,
			// which CommonUtil.logout later folds into the push tag it removes.
			EdaoCode.getInstance().x15(activity, activity.email, 0);
			EdaoApplication.deviceId = activity.email;
			
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		default:
			fragment.showErrorDialog();
			break;
		}
	}
}
