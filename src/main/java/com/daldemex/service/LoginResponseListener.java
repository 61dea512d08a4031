/*
 * Handles the server's reply to a login started by ServiceReceiver. On success it keeps the
 * session id and checksum salt in EdaoApplication statics, which later UserApi calls read, and
 * starts push registration with the api_key meta-data value.
 */
package com.daldemex.service;

import com.baidu.android.pushservice.PushManager;
import com.daldemex.app.EdaoApplication;
import com.daldemex.net.RequestListener;
import com.daldemex.util.MetaDataReader;

import org.json.JSONObject;

final class LoginResponseListener implements RequestListener {
	final EdaoService service;
	
	LoginResponseListener(EdaoService service) {
		this.service = service;
	}
	
	@Override
	public final void onComplete(int responseCode, String serverResponse) {
		switch (responseCode) {
		case 0:
			try {
				JSONObject jsonLogInInfo = new JSONObject(serverResponse);
				
				// Only errorCode 0 counts as success. Any other code, a non-zero responseCode or a
				// parse error leaves the stored session as it was.
				switch (jsonLogInInfo.getInt("errorCode")) {
				case 0: {
					EdaoApplication.sessionId = jsonLogInInfo.getString("SessionId");
					EdaoApplication.checkSumSalt = jsonLogInInfo.getString("CheckSumSalt");
					/**
					 * edao 消息推送初始化
					 */
					String apikey = MetaDataReader.readMetaData(service, "api_key");
					PushManager.startWork(service.getApplicationContext(),
			                0,
			                apikey);
					break;
				}
				default:
					break;
				}
			} catch (Exception e){
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public final void onNetError() {
	}

}
