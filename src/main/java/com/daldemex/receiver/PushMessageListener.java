/*
 * Handles the server reply to the login-info request made for a push message. The reply's data
 * string is split with EdaoReceiver.parseParams. LoginInfo is Base64-decoded, passed with the
 * device id to the native x22 call, and the output is parsed as JSON into a LoginInfo. If that
 * succeeds, OauthActivity is opened with the login details. Any other response code, a missing or
 * "0" LoginID, a missing LoginInfo, or an exception ends without starting anything.
 */
package com.daldemex.receiver;

import android.content.Context;
import android.content.Intent;

import com.daldemex.app.EdaoApplication;
import com.daldemex.model.LoginInfo;
import com.daldemex.net.RequestListener;
import com.daldemex.activity.OauthActivity;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.Base64Utils;
import com.daldemex.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

final class PushMessageListener implements RequestListener {
	
	final EdaoReceiver receiver;
	private final Context context;
	
	PushMessageListener(EdaoReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public final void onComplete(int responseCode, String response) {
		// Only response code 0 is handled, and every other code is ignored.
		switch (responseCode) {
		case 0:
			// -----------------------------------------
			// 解析response
			// -----------------------------------------
			try {
				JSONObject obj = new JSONObject(response);
				String data = obj.getString("data");
				Map datamap = EdaoReceiver.parseParams(data);
				
				String auth = (String) datamap.get("authTime");
				String loginid = (String) datamap.get("LoginID");
				String clienturl = (String) datamap.get("ClientUrl");
				String clientads = (String) datamap.get("ClientAds");
				
				// A LoginID of "0" is treated the same as a missing one.
				if (loginid == null || loginid.equals("0")) {
					break;
				}
				
				String logininfo = (String) datamap.get("LoginInfo");
				if (logininfo == null) {
					break;
				}
				// The Base64 text is decoded to bytes first, and those bytes go to x22 with the
				// device id as its first argument.
				byte[] decrypted = EdaoCode.getInstance().x22(EdaoApplication.deviceId, Base64Utils.decode(logininfo));
				LoginInfo loginInfo = JsonUtil.fromJson(new String(decrypted), LoginInfo.class);
				if (loginInfo != null) {
					
					Intent intent = new Intent(context, OauthActivity.class);
					intent.putExtra("authTime", auth);
					intent.putExtra("loginInfo", loginInfo);
					intent.putExtra("clientUrl", clienturl);
					intent.putExtra("clientAds", clientads);
	
					// 从非Activity的上下文启动，需要设置NEW_TASK标签
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If an OauthActivity is already in the task, the activities above it are
					// closed so that it receives this login.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				// JSON, decoding and native failures are printed and then dropped.
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public final void onNetError() {	}
}
