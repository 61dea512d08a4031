/*
 * Requests history data. getHistory signs a paged query for the session, getCoopSite is a static
 * call with no parameters, and getFavSite signs a request with a fixed type of "0". The signed
 * methods read the millisecond ts once and use it in both the hash and the form.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class HistoryApi extends BaseRequest {

	public HistoryApi(String sessionId, String custId) {
		super(sessionId, custId);
	}

	public HistoryApi() {
		super();
	}

	public final void getHistory(int page, RequestListener listener) {
		// Without a session the listener gets onComplete(-1, null) at once, and no request is
		// made.
		if (sessionId == null) {
			listener.onComplete(-1, null);
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// The order is sessionId, page, ts, custId: "S1", 2, 1234, "C9" hashes "S121234C9".
		String checkSum = DigestUtil.md5OfString(sessionId + page + ts + custId);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		String strUrl = "https://api.vendor.example/history/GetHistory.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	/**
	 * Static and unsigned; null is passed as the parameter list.
	 */
	public static final void getCoopSite(RequestListener listener) {
		String strUrl = "https://api.vendor.example/history/GetCoopSite.action";
		sendRequest(strUrl, null, 1, 1, listener);
	}

	public final void getFavSite(RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// The leading "0" equals the value sent as type, so the two must change together: ts 1234,
		// custId "C9" hashes "01234C9".
		String checkSum = DigestUtil
				.md5OfString("0" + ts + custId);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("type", "0"));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		String strUrl = "https://api.vendor.example/history/GetFavSite.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
}
