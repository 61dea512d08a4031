/*
 * Asks for the latest APK update info through a static, unsigned call that needs no instance or
 * session.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class UpdateApi extends BaseRequest {

	public static void getLatestApkUpdate(RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// custOEM is a fixed value, so every call sends the same query.
		params.add(new BasicNameValuePair("custOEM", "vendor"));
		String strUrl = "https://api.vendor.example/update/GetLatestApkUpdateInfo.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
	
}
