/*
 * Sends the two bp requests. updateBp turns a ShareType into a subType string and signs it with a
 * fixed type of 2. getBp signs the session and ts and fetches the session's bp data.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class BpApi extends BaseRequest {

	/**
	 * Leaves the session fields at BaseRequest's defaults, but both methods below still read
	 * sessionId and custId.
	 */
	public BpApi() {
	}

	public BpApi(String sessionId, String custId) {
		super(sessionId, custId);
	}

	public final void updateBp(ShareType shareType, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String subType = null;
		// Both ShareType constants have a case. A constant without a case leaves subType null,
		// which concatenates as "null" into the checksum.
		switch (shareType) {
			case SHARE:
				subType = "share";
				break;
			case AWARDSHARE:
				subType = "awardShare";
				break;
			default:
				break;
		}
		// The literal 2 is also sent as types, so the two must change together: SHARE, ts 1234,
		// custId "C9" hashes "2share1234C9".
		String checkSum = DigestUtil.md5OfString(2 + subType + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		params.add(new BasicNameValuePair("types", String.valueOf(2)));
		params.add(new BasicNameValuePair("subType", subType));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		String strUrl = "https://api.vendor.example/bp/updateBP.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	public final void getBp(RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		String strUrl = "https://api.vendor.example/bp/getBP.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

}
