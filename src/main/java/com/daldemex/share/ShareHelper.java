/*
 * Wraps one OnekeyShare. The setters fill its image, text, title and URL, and share registers this
 * object as the callback before showing the share screen. Both constructors do nothing, and the
 * Context one ignores its argument. A cancelled share is ignored, and an error reaches the
 * listener with null as the second argument.
 */
package com.daldemex.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.activity.ShareResponseHandler;
import com.daldemex.api.BpApi;
import com.daldemex.api.ShareType;
import com.daldemex.app.EdaoApplication;

import java.util.HashMap;

/**
 * Shares through the one-key share screen. A completed share asks for the share bonus points when
 * a user is logged in, and the listener gets the bonus reply (null without a login).
 */
public class ShareHelper implements PlatformActionListener {

	private final OnekeyShare oks = new OnekeyShare();
	private ShareResponseHandler shareListener;

	public ShareHelper() {
	}

	public ShareHelper(Context context) {
	}

	public void setImagePath(String imagePath) {
		oks.setImagePath(imagePath);
	}

	public void setText(String text) {
		oks.setText(text);
	}

	public void setTitle(String title) {
		oks.setTitle(title);
	}

	public void setUrl(String url) {
		oks.setUrl(url);
	}

	public void setShareListener(ShareResponseHandler shareListener) {
		this.shareListener = shareListener;
	}

	public void share(Context context) {
		oks.setCallback(this);
		oks.show(context);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Without a listener, a completed share sends no bonus request at all.
		if (shareListener == null) {
			return;
		}
		if (EdaoApplication.sessionId != null) {
			// Uses the static session id and salt. BpApi reports its reply to shareListener.
			new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).updateBp(ShareType.SHARE, shareListener);
		} else {
			// Without a session the listener gets 0 and null at once, and no request is made.
			shareListener.onHandleResponse(0, null);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (shareListener != null) {
			shareListener.onHandleError(t, null);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
