/*
 * Handles push-service callbacks. After a successful bind, it sends the channel and user ids to
 * the server through UserApi, together with a value from the native EdaoCode instance. Each
 * incoming message is logged on a background thread, decoded from hex and sent to LoginApi with
 * the device id. PushMessageListener handles that reply and uses parseParams to split the reply's
 * data into key/value pairs. The other callbacks do nothing.
 */
package com.daldemex.receiver;

import android.content.Context;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.daldemex.api.UserApi;
import com.daldemex.api.LoginApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.DigestUtil;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EdaoReceiver extends FrontiaPushMessageReceiver {
	
	/**
	 * Writes a two-field JSON object with Gson's JsonWriter. An IOException is swallowed, and
	 * whatever text was written up to that point is returned.
	 */
	private static String buildBindJson(String email, String channel) {
		
		StringWriter sw = new StringWriter();
		JsonWriter writer = new JsonWriter(sw);
		try {
			writer.beginObject();
			writer.name("email").value(email);
			writer.name("channel").value(channel);
			writer.endObject();
			sw.close();
			writer.close();
		} catch (IOException e) {
		}
		return sw.toString();
	}
	
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		
		if (errorCode == 0) {
			
			// Joins both ids with an underscore, so channelId "c1" and userId "u9" give "c1_u9". A
			// null id is written as "null".
			String channel = new StringBuilder(String.valueOf(channelId)).append("_").append(userId).toString();
			String email = EdaoCode.getInstance().x17(context, 0);
			String json = buildBindJson(email, channel);
			
			UserApi api = new UserApi(context);
			api.markBaiduChannel(json);
		}
	}
	
	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) { }
	
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) { }
    
	@Override
	public void onMessage(Context context, String message, String customContent) {
		
		// The raw message is logged before decoding, so messages that fail hex parsing are still
		// recorded.
		MessageLogThread thread = new MessageLogThread(EdaoReceiver.this, message);
		thread.start();
		
		byte[] data;
		try {
			// A message that is not valid hex ends handling here, and no request is sent.
			data = DigestUtil.hexToBytes(message);
		} catch (Exception e) {
			return;
		}
		
		LoginApi api = new LoginApi(context);
		api.getDoLoginInfo(EdaoApplication.deviceId, data, new PushMessageListener(EdaoReceiver.this, context));
	}
	
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContent) { }
	
	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) { }
	
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) { }
    
    /**
     * Turns "k1=v1,k2=" into {k1:"v1", k2:""}. A repeated key keeps its last value. A segment
     * without '=' makes indexOf return -1, and substring then throws. A value that contains a
     * comma is split into separate segments.
     */
    static Map parseParams(String loginInfo) {
    	
    	Map result = new HashMap();
    	
    	String[] earray = loginInfo.split(",");
    	for (int count = 0; count < earray.length; count++) {
    		String t = earray[count];
    		int index = t.indexOf("=");
    		String key = t.substring(0, index);
    		if (index == t.length() - 1) {
    			result.put(key, "");
    		} else {
    			result.put(key, t.substring(index + 1));
    		}
    	}
    	return result;
    }
}
