/*
 * Posts an exception text with the app version code, device model, OS release and a seconds
 * timestamp. It sends no checksum and no listener.
 */
package com.daldemex.api;

import android.content.Context;
import android.os.Build;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ExceptionReporter extends BaseRequest {

	/**
	 * The context goes to BaseRequest and is read back as this.context to look up the version
	 * code.
	 */
	public ExceptionReporter(Context ctx) {
		super(ctx);
	}
	
	public final void reportException(String exceptionInfo) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>(); 
		// substring(0, 10) below needs at least 10 characters, and current millisecond values have
		// 13: "1234567890123" gives "1234567890".
		String time = System.currentTimeMillis() + "";
		params.add(new BasicNameValuePair("versionCode", CommonUtil.getVersionCode(this.context) + ""));
		params.add(new BasicNameValuePair("platform", Build.MODEL));
		params.add(new BasicNameValuePair("osType", "android"));
		params.add(new BasicNameValuePair("osVersion", Build.VERSION.RELEASE));
		// seconds part of the millisecond timestamp
		params.add(new BasicNameValuePair("actDate", time.substring(0, 10)));
		params.add(new BasicNameValuePair("exceptionInfo", exceptionInfo));
		// No listener is passed, so this method never learns how the request turned out.
		sendRequest("https://api.vendor.example/app/AppException.action", params, 2, 0, null);
	}

}
