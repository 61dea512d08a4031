package com.daldemex.net.base;

import android.content.Context;

import com.daldemex.net.AsyncEdaoRunner;
import com.daldemex.net.RequestListener;

import java.util.List;

/** 提供服务端请求功能 */
public class BaseRequest {

	protected Context context;
	/**
	 * Set only by the two-argument constructor; the other constructors leave appId and appSecret
	 * null.
	 */
	protected String appId;
	protected String appSecret;
	/** The same two values under the names that BpApi, AnnouceApi and BindApi read. */
	protected String sessionId;
	protected String custId;

	public BaseRequest() {
	}

	public BaseRequest(Context context) {
		this.context = context;
	}

	/** 用于需要appId和appSecret的调用 */
	public BaseRequest(String id, String secret) {
		appId = id;
		appSecret = secret;
		sessionId = id;
		custId = secret;
	}

	/** 请求 */
	protected static void sendRequest(Context context, String path, byte[] data,
			int parseType, RequestListener listener) {
		// Forwards unchanged to AsyncEdaoRunner; the listener passed in receives the result.
		AsyncEdaoRunner.request(context, path, data, parseType, listener);
	}

	/** 请求: requestMethod 1 GET, 2 POST; parseType 0 text, 1 gzip text */
	protected static void sendRequest(String path, List params,
			int requestMethod, int parseType, RequestListener listener) {
		AsyncEdaoRunner.request(path, params, requestMethod, parseType,
				listener);
	}

}
