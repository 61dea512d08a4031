/*
 * Runs a login requested by another app. If the SDK is ready, it shows the account name and asks
 * the server to log in. Otherwise it first opens RegisterActivity and continues once that returns
 * RESULT_OK. The server reply goes through parseSDKLoginData to parseSdkLoginJson, which decrypts
 * LoginInfo as the push path does and opens OauthActivity for a result. Every failure dismisses
 * the shared progress dialog and reports an error code and message through skipSDKLoginApp.
 */
package com.daldemex.sdk.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.OauthActivity;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.LoginApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.LoginInfo;
import com.daldemex.net.RequestListener;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.Base64Utils;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends BaseActivity {
	
	/**
	 * Request codes compared in onActivityResult: REQ_REG for registration and REQ_AUTH for
	 * OauthActivity.
	 */
	private static final int REQ_REG = 1, REQ_AUTH = 0;
	
	/**
	 * Same key/value splitting as EdaoReceiver.parseParams, with the same failure on a segment
	 * that has no '='.
	 */
	private Map parseParams(String response) {
		
		Map result = new HashMap();
    	
    	String[] earray = response.split(",");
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
	
	private void parseSdkLoginJson(String sdkLoginJson) {
		
		try {
			
			Map datamap = parseParams(sdkLoginJson);
			
			final String authTime = (String) datamap.get("authTime");
			String loginid = (String) datamap.get("LoginID");
			String clienturl = (String) datamap.get("ClientUrl");
			String clientads = (String) datamap.get("ClientAds");
			
			if (loginid == null || loginid.equals("0")) {
				// Throwing here sends missing data to the catch below, so it is reported as error
				// 10001 like any other failure.
				throw new JSONException("no LoginID");
			}
			
			String logininfo = (String) datamap.get("LoginInfo");
			if (logininfo == null) {
				throw new JSONException("no LoginInfo");
			}
			
			byte[] decrypted = EdaoCode.getInstance().x22(EdaoApplication.deviceId, Base64Utils.decode(logininfo));
			final LoginInfo loginInfo = JsonUtil.fromJson(new String(decrypted), LoginInfo.class);
			final Intent intent = new Intent(AuthActivity.this, OauthActivity.class);
			intent.putExtra("authTime", authTime);
			intent.putExtra("loginInfo", loginInfo);
			intent.putExtra("clientUrl", clienturl);
			intent.putExtra("clientAds", clientads);
			// Unlike the launch in PushMessageListener, this one sets the EDAOSDK extra.
			intent.putExtra("EDAOSDK", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The result comes back to onActivityResult under REQ_AUTH.
			startActivityForResult(intent, REQ_AUTH);
		} catch (Exception e) {
			pDialog.dismiss();
			skipSDKLoginApp(10001, getResources().getString(R.string.ERROR_10001));
			CommonUtil.showToast(AuthActivity.this, R.string.ERROR_10001);
		}
	}


	private void sdkLogin() {
		
		// The launching intent must carry extras, including CLIENT_NAME and SDK_VERSION.
		Bundle bundle = getIntent().getExtras();
		String loginName = null, clientOS = null, clientName = null, sdkVersion = null;
		loginName = EdaoCode.getInstance().x17(getApplicationContext(), 0);
		clientOS = "Android " + Build.VERSION.RELEASE;
		clientName = bundle.getString("CLIENT_NAME");
		sdkVersion = bundle.getString("SDK_VERSION");
		// The dialog stays up until a result path dismisses it.
		pDialog.show();
		LoginApi.sdkLogin(loginName, clientName, clientOS, sdkVersion, new RequestListener() {

			@Override
			public void onComplete(int responseCode, String response) {
				AuthActivity.this.parseSDKLoginData(responseCode, response);
			}


			@Override
			public void onNetError() {
				CommonUtil.showToast(AuthActivity.this, R.string.regchk_error_nonet);
				pDialog.dismiss();
				// A network failure is reported back as code 10002.
				skipSDKLoginApp(10002, getResources().getString(R.string.ERROR_10001));
			}
		});
	}

	ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		// The dialog is created before either branch, because sdkLogin and every error path use
		// it.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getResources().getString(R.string.regchk_loading));
		// If the SDK is not ready, registration runs first, and its result continues the flow in
		// onActivityResult.
		if (CodeCheckUtil.isSdkReady(this)) {
			setupView();
			this.sdkLogin();
		} else {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, REQ_REG);
		}
	}

	private void setupView() {

		TextView username = (TextView) findViewById(R.id.username);
		String email = EdaoCode.getInstance().x17(getApplicationContext(), 0);
		username.setText(email);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any result other than RESULT_OK, from either request, finishes this activity. RESULT_OK
		// from registration resumes the login, while RESULT_OK from OauthActivity leaves the
		// activity open.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case REQ_REG:
				setupView();
				this.sdkLogin();
				break;
			}
			break;
		default:

			finish();
			break;
		}
	}

	/**
	 * Response code 0 with errorCode 0 passes the data string on for parsing. A nonzero server
	 * errorCode is shown and forwarded together with its tips text. Unreadable JSON is reported as
	 * 10001, and any other response code as 10003.
	 */
	public void parseSDKLoginData(int responseCode, String response) {
		
		switch (responseCode) {
		
		case 0:
			try {
				final JSONObject result = new JSONObject(response);
				final int errorCode = result.getInt("errorCode");
				switch (errorCode) {
				case 0:
					String jsonStr = result.getString("data");
					parseSdkLoginJson(jsonStr);
					break;
				default:
					pDialog.dismiss();
					CommonUtil.showToast(AuthActivity.this, result.getString("tips"));
					skipSDKLoginApp(errorCode, result.getString("tips"));
					break;
				}
			} catch (JSONException e) {
				pDialog.dismiss();
				skipSDKLoginApp(10001,
						getResources().getString(R.string.ERROR_10001));
				CommonUtil.showToast(AuthActivity.this, R.string.ERROR_10001);
				break;
			}
			break;
		default: {
			pDialog.dismiss();
			skipSDKLoginApp(10003,
					getResources().getString(R.string.ERROR_10001));
		}
		break;
		}
	}
	
	/**
	 * Starts the activity that handles the sdk-app-login action, passing FINISH, ERROR_CODE and
	 * ERROR_MSG extras. This activity is not finished here.
	 */
	final void skipSDKLoginApp(int errorCode, String errorMsg) {
		
		final Intent intent = new Intent("com.daldemex.sdk.auth.action_sdk_app_login");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putBoolean("FINISH", true);
		bundle.putInt("ERROR_CODE", errorCode);
		bundle.putString("ERROR_MSG", errorMsg);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
