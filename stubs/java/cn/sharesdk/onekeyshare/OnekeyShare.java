// Stand-in for ShareSDK's one-key share screen, only the members this app calls. show() shares
// to the platform set with setPlatform; without one it first lets the user pick a platform in a
// plain list dialog. The share is reported to the callback as done (onComplete on the main
// thread, with the platform and Platform.ACTION_SHARE); backing out of the list reports onCancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class OnekeyShare {

	/**
	 * This stub's picker offers only these two platforms in a plain list, whereas ShareSDK's share
	 * screen shows every platform the app has configured.
	 */
	private static final String[] PLATFORMS = { SinaWeibo.NAME, WechatMoments.NAME };
	private static final String[] PLATFORM_LABELS = { "新浪微博", "微信朋友圈" };

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private String platform;
	private PlatformActionListener callback;

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		if (platform != null) {
			shareTo(context, platform);
			return;
		}
		new AlertDialog.Builder(context).setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareTo(context, PLATFORMS[which]);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onCancel(null, Platform.ACTION_SHARE);
				}
			}
		}).show();
	}

	private void shareTo(Context context, String name) {
		Platform target = ShareSDK.getPlatform(context, name);
		if (target == null) {
			if (callback != null) {
				callback.onError(null, Platform.ACTION_SHARE,
						new IllegalArgumentException("unknown platform " + name));
			}
			return;
		}
		target.setPlatformActionListener(callback);
		target.share(params);
	}
}
