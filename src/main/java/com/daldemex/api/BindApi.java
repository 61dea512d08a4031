/*
 * Sends the two steps of binding a phone number to the session: bindPhone starts the bind, and
 * verifyBind submits the code the user received. Both hash the phone number, the code if there is
 * one, the millisecond ts and custId, and also send that ts.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class BindApi extends BaseRequest {

	public BindApi(String sessionId, String custId) {
		super(sessionId, custId);
	}

	public final void bindPhone(String phoneNumber, RequestListener listener) {
		// Without a session the listener is called at once, on the caller's thread, with -1 and
		// null, and nothing is sent.
		if (sessionId == null) {
			listener.onComplete(-1, null);
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long time = System.currentTimeMillis();
		// E.g. phone "555", ts 1234, custId "C9" hashes "5551234C9". sessionId is sent but is not
		// hashed.
		String userTemp = phoneNumber + time + custId;
		String checkSum = DigestUtil.md5OfString(userTemp);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("PhoneNumber", phoneNumber));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("ts", time + ""));
		String strUrl = "https://api.vendor.example/bind/BindEmailOrPhone.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	public final void verifyBind(String phoneNumber, String validCode, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// The code sits between the phone and ts: "555", "42", 1234, "C9" hashes "555421234C9";
		// the code is also sent as activateCode.
		String userTemp = phoneNumber + validCode + ts + custId;
		String checkSum = DigestUtil.md5OfString(userTemp);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("PhoneNumber", phoneNumber));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("activateCode", validCode));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		String strUrl = "https://api.vendor.example/bind/VerifyBindEmailOrPhone.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

}
