/*
 * Runs the account-assistant screen. On create it shows the avatar whose file is cached under the
 * URL kept in preferences, then asks FlashPageApi for the current picture URL and reloads and
 * stores the image when that URL has changed. The scan button opens the capture screen with
 * request code 0. The scanned text must carry this device's deviceId after "u=", and then LoginApi
 * fetches QR login data, which onQrLoginResult decodes before opening OauthActivity. Four feature
 * buttons send the user to registration when CodeCheckUtil.isSdkReady is false. avatarView and
 * cachedPicUrl are set in onCreate before the picture request is issued.
 */
package com.daldemex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.FlashPageApi;
import com.daldemex.api.LoginApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.model.LoginInfo;
import com.daldemex.net.ImageLoader;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.Base64Utils;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.PreferenceStore;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;
import com.google.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户助手
 * 
 */
public class AccountAssistantActivity extends BaseActivity {

	LoadingDialog loadingDialog;
	ImageView avatarView;
	/**
	 * URL whose image is in DirectoryFileCache; null when none is stored or its cached file failed
	 * to decode.
	 */
	String cachedPicUrl;

	/**
	 * 解析业务参数 x=1,y=2
	 * 
	 * @return Map 参数名:参数值
	 */
	static Map parseParams(String params) {
		// Splits on commas, then on the first '=' of each entry, so "x=1,y=a=b" gives x→"1" and
		// y→"a=b". An entry ending in '=' maps to an empty value, and a later duplicate key
		// overwrites an earlier one. An entry without '=' makes indexOf return -1, and substring
		// then throws StringIndexOutOfBoundsException.
		Map result = new HashMap();
		String[] arrays = params.split(",");
		for (int i = 0; i < arrays.length; i++) {
			String kvStr = arrays[i];
			int index = kvStr.indexOf("=");
			String keyStr = kvStr.substring(0, index);
			String valStr;
			if (index == kvStr.length() - 1)
				valStr = "";
			else
				valStr = kvStr.substring(index + 1);

			result.put(keyStr, valStr);
		}
		return result;
	}

	/**
	 * 显示二维码不匹配的提示对话框
	 */
	final void showErrorDialog() {
		// The message includes the device id masked by CommonUtil.maskEmail, and the dialog can
		// only be closed through its button.
		new DialogBuilder(this)
				.setTitle(R.string.dialog_title_info)
				.setMessage(
						StringHelper.formatString(this,
								R.string.erroe_dr_inconsistency,
								CommonUtil.maskEmail(EdaoApplication.deviceId)))
				.setPositiveButton(R.string.btn_i_know, null).setNotCancelable().show();
	}

	/**
	 * 头像图片地址返回后,地址有变化时重新加载并缓存
	 */
	static void onFlashPageResult(AccountAssistantActivity activity, int code, String response) {
		// A nonzero code, or JSON lacking data.picUrl, leaves the avatar that onCreate drew
		// unchanged.
		if (code == 0) {
			try {
				String picUrl = new JSONObject(response).getJSONObject("data").getString("picUrl");
				// Comparing with the value read in onCreate avoids reloading an unchanged image; a
				// null cachedPicUrl always counts as changed, because equals(null) is false.
				if (!picUrl.equals(activity.cachedPicUrl)) {
					new ImageLoader(activity).DisplayImage(picUrl, activity.avatarView, false);
					// The URL is stored and committed so the next onCreate can look up the cached
					// file under it.
					PreferenceStore.getInstance(activity).putString("accountbody_img_path", picUrl);
					PreferenceStore.getInstance(activity).commit();
				}
			} catch (JSONException e) {
				// 解析失败时保留原头像
			}
		}
	}

	/**
	 * 扫码登录信息返回后,解密登录信息并跳转到授权页面
	 */
	static void onQrLoginResult(AccountAssistantActivity activity, int code, String response) {
		if (code == 0) {
			try {
				// data is a comma-separated key=value string, e.g.
				// "authTime=...,LoginID=7,LoginInfo=...", split by parseParams.
				Map params = parseParams(new JSONObject(response).getString("data"));
				String authTime = (String) params.get("authTime");
				String loginId = (String) params.get("LoginID");
				String clientUrl = (String) params.get("ClientUrl");
				String clientAds = (String) params.get("ClientAds");
				// A missing LoginID, a LoginID of "0" or a missing LoginInfo ends the method at
				// the return below without a toast. Only a nonzero code or an exception reaches
				// the toast.
				if (loginId != null && !loginId.equals("0")) {
					String loginInfoStr = (String) params.get("LoginInfo");
					if (loginInfoStr != null) {
						// LoginInfo is decoded by Base64Utils and passed with the current deviceId
						// to x22. The result is read as JSON text in the platform default charset.
						byte[] decrypted = EdaoCode.getInstance().x22(EdaoApplication.deviceId,
								Base64Utils.decode(loginInfoStr));
						LoginInfo info = JsonUtil.fromJson(new String(decrypted), LoginInfo.class);
						// jni_error_code 100 shows the mismatch dialog instead of opening
						// OauthActivity.
						if (info.jni_error_code == 100) {
							activity.showErrorDialog();
							return;
						}
						Intent intent = new Intent(activity, OauthActivity.class);
						intent.putExtra("authTime", authTime);
						intent.putExtra("loginInfo", info);
						intent.putExtra("clientUrl", clientUrl);
						intent.putExtra("clientAds", clientAds);
						// With CLEAR_TOP, an OauthActivity already in the task has the activities
						// above it finished, instead of a second copy being stacked.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
						return;
					}
				}
				return;
			} catch (Exception e) {
				// 解析失败,提示错误
			}
		}
		// Reached on a nonzero code or on any exception from parsing, decoding or the JSON
		// mapping.
		CommonUtil.showToast(activity, R.string.unknow_error);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 扫一扫
		if(resultCode == RESULT_OK && requestCode == 0){
			// Everything after "u=" is taken as the device id, e.g. "...?u=abc123" yields
			// "abc123".
			String str = data.getExtras().getString("result");
			String deviceId = str.substring(str.indexOf("u=")+2);
			// 验证当前账户是否匹配
			if (EdaoApplication.deviceId.equals(deviceId)) {
				// Made non-cancelable so the user cannot dismiss it while the QR login request
				// runs.
				loadingDialog.show();
				loadingDialog.setCancelable(false);
				LoginApi.getQrCodeLoginInfo(deviceId, new AccountAssistantSubmitListener(AccountAssistantActivity.this));
			}else{
				showErrorDialog();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountassistant);
		loadingDialog = new LoadingDialog(this);
		avatarView = (ImageView) findViewById(R.id.account_head);
		// A stored URL is mapped to its file in DirectoryFileCache. If that file does not decode,
		// the preference is cleared and cachedPicUrl is reset to null, so the picture result will
		// load whatever URL it gets.
		cachedPicUrl = PreferenceStore.getInstance(this).getString(
				"accountbody_img_path");
		if (cachedPicUrl != null) {
			Bitmap bm = BitmapFactory.decodeFile(new DirectoryFileCache().getFile(
					cachedPicUrl).getPath());
			if (bm != null) {
				avatarView.setImageBitmap(bm);
			} else {
				PreferenceStore.getInstance(this).remove(
						"accountbody_img_path");
				PreferenceStore.getInstance(this).commit();
				cachedPicUrl = null;
			}
		}

		// Issued only after avatarView and cachedPicUrl are set, since the picture result compares
		// against one and draws into the other.
		FlashPageApi.getFlashPagesByType(
				1,
				new AccountAssistantLoadListener(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// For Back, super.onKeyUp is skipped and false is returned, so the base class's Back
		// key-up handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 安全设置点击事件
	 */
	public void onSafetyLevelClick(View v) {
		// This button and the login-history, scan and frequent-visit buttons go to
		// RegisterActivity instead when isSdkReady is false.
		if (CodeCheckUtil.isSdkReady(this))
			startActivity(SafetyLevelActivity.createIntent(this));
		else
			startActivity(RegisterActivity.createIntent(this));
	}

	/**
	 * 登录历史点击事件
	 */
	public void onLoginHisClick(View v) {
		if (CodeCheckUtil.isSdkReady(this))
			startActivity(LoginHistoryActivity.createIntent(this));
		else
			startActivity(RegisterActivity.createIntent(this));
	}

	/**
	 * 扫一扫点击事件
	 */
	public void onScanClick(View v) {
		if (CodeCheckUtil.isSdkReady(this)) {
			Intent intent = CaptureActivity.makeIntent(this);
			// Request code 0 is what onActivityResult checks to recognize the scan result.
			startActivityForResult(intent, 0);
		}else{
			startActivity(RegisterActivity.createIntent(this));
		}
	}

	/**
	 * 常用访问点击事件
	 */
	public void onOfenVisitClick(View v) {
		if (CodeCheckUtil.isSdkReady(this)) {
			startActivity(OffenVisitWebActivity.createIntent(this));
		} else {
			startActivity(RegisterActivity.createIntent(this));
		}
	}

	/**
	 * 安全问题点击事件
	 */
	public void onSafetyQueClick(View v) {
		String title = getResources().getString(R.string.accountassist_safe_que_click);
		// Unlike the four buttons above, this opens without the isSdkReady check.
		startActivity(WebViewActivity.newIntent(AccountAssistantActivity.this, title, "https://api.vendor.example/sys/fd.action"));
	}

	/**
	 * 支持网点击事件
	 */
	public void onSupportWebClick(View v) {
		startActivity(SupportWebActivity.newIntent(this));
	}

}
