// Stand-in for ShareSDK's WeChat callback screen, only the callbacks this app overrides. There is
// no WeChat client here, so the request comes from the starting intent (as a test would send
// it): EXTRA_REQUEST is REQUEST_SHOW, and EXTRA_EXT_INFO, when given, becomes the message's
// WXAppExtendObject. The screen hands the message on and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_REQUEST = "wx_request";
	public static final String EXTRA_EXT_INFO = "wx_ext_info";
	/** WeChat asks this app to show a message. */
	public static final String REQUEST_SHOW = "show";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String request = intent == null ? null : intent.getStringExtra(EXTRA_REQUEST);
		if (request != null) {
			WXMediaMessage message = new WXMediaMessage();
			String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			if (extInfo != null) {
				message.mediaObject = new WXAppExtendObject(extInfo);
			}
			// Only a show request reaches a callback in this stub; onGetMessageFromWXReq is never
			// called, unlike ShareSDK, which calls it when WeChat asks for a message.
			if (REQUEST_SHOW.equals(request)) {
				onShowMessageFromWXReq(message);
			}
		}
		finish();
	}

	public void onShowMessageFromWXReq(WXMediaMessage message) {
	}

	public void onGetMessageFromWXReq(WXMediaMessage message) {
	}
}
