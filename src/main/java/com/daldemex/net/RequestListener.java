package com.daldemex.net;

/** 服务端请求的回调 */
public interface RequestListener {

	/** 请求完成：ret 为结果码，resultString 为解析后的文本 */
	void onComplete(int ret, String resultString);

	/** 网络异常 */
	void onNetError();
}
