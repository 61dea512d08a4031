// Stand-in for ShareSDK's entry class, only the members this app calls. It knows the two
// platforms the app names (SinaWeibo, WechatMoments); init and stop have nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/**
	 * An empty body in this stub; ShareSDK's initSDK sets the SDK up for the app.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** A platform by its NAME, or null for a platform this stand-in does not know. */
	public static Platform getPlatform(Context context, String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo(context);
		}
		if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments(context);
		}
		return null;
	}
}
