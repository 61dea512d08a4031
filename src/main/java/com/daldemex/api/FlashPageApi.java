/*
 * Fetches flash-page image entries for one subType through a static call that needs no session or
 * checksum.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FlashPageApi extends BaseRequest {

	public static void getFlashPagesByType(int typeCode, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// type and sizeType are always "0", so only subType changes with typeCode.
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("sizeType", "0"));
		params.add(new BasicNameValuePair("subType", typeCode + ""));
		String strUrl = "https://api.vendor.example/flashPageImage/getByType.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

}
