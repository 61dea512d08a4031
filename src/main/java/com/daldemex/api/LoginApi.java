/*
 * Wraps the login endpoints. login2Server, doLogin and getDoLoginInfo give their arguments and
 * context to methods of EdaoCode.getInstance(), then post the returned bytes through the
 * sendRequest overload that takes a context. sdkLogin and getQrCodeLoginInfo are static and send
 * plain form fields without a session. The instance methods read context, which only the Context
 * constructor here supplies.
 */
package com.daldemex.api;

import android.content.Context;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.sdk.EdaoCode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class LoginApi extends BaseRequest {

	public LoginApi(Context context) {
		super(context);
	}

    public LoginApi() {
        super();
    }

	public void login2Server(String name, RequestListener listener) {
		// The key is the decimal text of a random double in [0, 1), as bytes in the platform
		// default charset, so each call gets a new key.
		byte[] key  = String.valueOf(new SecureRandom().nextDouble()).getBytes();
		byte[] data = EdaoCode.getInstance().x09(context, name, key);
		String strUrl = "https://api.vendor.example/login/Login2Server.action";
		sendRequest(context, strUrl, data, 4, listener);
	}

	public void doLogin(String phoneId, String pwd, String channelId, String channelKey, int bindFlag, 
			String custId, String version, RequestListener listener) {
		byte[] data = EdaoCode.getInstance().x11(context, phoneId, pwd, channelId, channelKey, bindFlag, custId, version);
		String strUrl = "https://api.vendor.example/login/doLogin.action";
		sendRequest(context, strUrl, data, 4, listener);
	}

	/**
	 * Passes caller-supplied bytes, the account and a 0 to x20, and sends with a final sendRequest
	 * argument of 1 where the other two byte-body calls use 4.
	 */
	public void getDoLoginInfo(String account, byte[] doLoginBytes, RequestListener listener) {
		byte[] data = EdaoCode.getInstance().x20(context, account, 0, doLoginBytes);
		String strUrl = "https://api.vendor.example/login/getDoLoginInfo.action";
		sendRequest(context, strUrl, data, 1, listener);
	}

    public static void sdkLogin(String loginId, String clientName, String osName, String browserName, RequestListener listener) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("loginId", loginId));
        try {
            // clientName, osName and browserName are URL-encoded as UTF-8, but loginId is not; a
            // null argument makes URLEncoder.encode throw NullPointerException.
            params.add(new BasicNameValuePair("clientName", URLEncoder.encode(clientName, "utf-8")));
            params.add(new BasicNameValuePair("osName", URLEncoder.encode(osName, "utf-8")));
            params.add(new BasicNameValuePair("browserName", URLEncoder.encode(browserName, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            // Never
        }
        String strUrl = "https://api.vendor.example/login/sdkLogin.action";
        sendRequest(strUrl, params, 1, 1, listener);
    }

    /**
     * Static and unsigned; the only field sent is loginId.
     */
    public static void getQrCodeLoginInfo(String loginId, RequestListener listener) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("loginId", loginId));
        String strUrl = "https://api.vendor.example/login/getQRCodeLoginInfo.action";
        sendRequest(strUrl, params, 1, 1, listener);
    }

}
