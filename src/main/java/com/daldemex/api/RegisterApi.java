/*
 * Sends registration requests. checkCode and resendActivateCode build a byte body with
 * EdaoCode.getInstance().x05 and post it with the context sendRequest overload. checkUserExists is
 * a static, unsigned form request.
 */
package com.daldemex.api;

import android.content.Context;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.sdk.EdaoCode;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RegisterApi extends BaseRequest {

	public RegisterApi(Context context) {
		super(context);
	}

	public final void checkCode(String code, RequestListener listener) {
		// resendActivateCode makes the same x05 call with 0 and null; only the input string and
		// the endpoint differ.
		byte[] data = EdaoCode.getInstance().x05(context, code, 0, null);
		String strUrl = "https://api.vendor.example/register/Check.action";
		sendRequest(context, strUrl, data, 2, listener);
	}

	public final void resendActivateCode(String userId, RequestListener listener) {
		byte[] data = EdaoCode.getInstance().x05(context, userId, 0, null);
		String strUrl = "https://api.vendor.example/register/ReSendActivateCode.action";
		sendRequest(context, strUrl, data, 2, listener);
	}

	/**
	 * The user name goes out under the field name email, with no checksum or session.
	 */
	public static void checkUserExists(String userName, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("email", userName));
		String strUrl = "https://api.vendor.example/register/UserCheck.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
}
