/*
 * Binds a phone number across ViewFlipper pages: enter the number and request an SMS code, enter
 * the code, then confirm. Each BindApi call carries EdaoApplication.sessionId and checkSumSalt.
 * onRequestCodeResult advances to the code page only on a first request, while a repeat request
 * (isRebind) only shows a toast. onVerifyResult advances to the final page and sets codeVerified,
 * after which Back is swallowed and the OK button returns the number to the caller with RESULT_OK.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.BindApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定验证
 * 
 */
public class BindPhoneActivity extends BaseActivity {

	ViewFlipper flipper;
	private String phoneNumber;
	private EditText phoneInput;
	private EditText codeInput;
	LoadingDialog loadingDialog;
	/**
	 * doClick sets isRebind before each request; codeVerified blocks Back once the code is
	 * accepted.
	 */
	boolean isRebind = false, codeVerified = false;

	public static Intent createIntent(Context context) {
		return new Intent(context, BindPhoneActivity.class);
	}

	/**
	 * 请求短信,为了允许用户重新获取验证码,区分用户是第一次申请验证码,还是重新获取
	 */
	private synchronized void requestCode() {

		// Kept in the field, so a later verify and the returned result use the number from the
		// last request, even if the input has since been edited.
		phoneNumber = phoneInput.getText().toString().trim();
		if (StringHelper.isEmptyOrNull(phoneNumber)) {// 判断手机号码为空
			Toast.makeText(BindPhoneActivity.this, R.string.forgetpwd_phonenum_isempty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		loadingDialog.show();
		new BindApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).bindPhone(phoneNumber, new BindPhoneListener(this));
	}

	/**
	 * 申请验证码的结果,重新获取时只提示,首次获取时切换到输入验证码页面
	 */
	static void onRequestCodeResult(BindPhoneActivity activity, int code, String response) {
		if (code == 0) {
			try {
				// A nonzero outer code skips parsing and shows the generic error; otherwise the
				// body's errorCode decides.
				switch (new JSONObject(response).getInt("errorCode")) {
				case 0:
					// On a repeat request the code page is already showing, so calling showNext
					// again would skip ahead to the confirmation page.
					if (activity.isRebind) {
						CommonUtil.showToast(activity, R.string.valicode_has_send_your_phone);
					} else {
						activity.flipper.showNext();
					}
					break;
				case 4194816:
					CommonUtil.showToast(activity, R.string.phone_bindmore);
					break;
				case 4194820:
					CommonUtil.showToast(activity, R.string.email_verify_resetcodetomore);
					break;
				default:
					CommonUtil.showToast(activity, R.string.unknow_error);
					break;
				}
			} catch (JSONException e) {
				CommonUtil.showToast(activity, R.string.data_format_error);
			}
		} else {
			CommonUtil.showToast(activity, R.string.unknow_error);
		}
	}

	/**
	 * 提交验证码的结果,成功后切换到绑定完成页面
	 */
	static void onVerifyResult(BindPhoneActivity activity, int code, String response) {
		if (code == 0) {
			try {
				// An empty body is treated as an error before any JSON parsing.
				if (StringHelper.isEmptyOrNull(response)) {
					CommonUtil.showToast(activity, R.string.unknow_error);
					return;
				}
				switch (new JSONObject(response).getInt("errorCode")) {
				case 0:
					// Flips from the code page to the confirmation page; codeVerified then makes
					// onKeyUp ignore Back.
					activity.flipper.showNext();
					activity.codeVerified = true;
					break;
				case 4194816:
					CommonUtil.showToast(activity, R.string.phone_bindmore);
					break;
				case 4194819:
					CommonUtil.showToast(activity, R.string.valicode_outtime);
					break;
				// Any errorCode not listed above is reported as a wrong code.
				default:
					CommonUtil.showToast(activity, R.string.valicode_error);
					break;
				}
			} catch (JSONException e) {
				CommonUtil.showToast(activity, R.string.data_format_error);
			}
		} else {
			CommonUtil.showToast(activity, R.string.unknow_error);
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			isRebind = false;
			requestCode();
			break;
		case R.id.get_code_again:
			isRebind = true;
			requestCode();
			break;
		case R.id.region_code_btn:
			String code = codeInput.getText().toString().trim();
			// An empty code is rejected locally without sending a request.
			if (StringHelper.isEmptyOrNull(code)) {
				CommonUtil.showToast(this, R.string.bindphone_long_null);
				return;
			}

			loadingDialog.show();
			new BindApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).verifyBind(phoneNumber, code, new BindPhoneSubmitListener(this));
			break;
		case R.id.myCount_ok: // 返回值到BindPhoneFragmentActivity
			// The launching intent is reused as the result data, with phoneNum added.
			Intent intent = getIntent();
			intent.putExtra("phoneNum", phoneNumber);
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		loadingDialog = new LoadingDialog(this);
		flipper = (ViewFlipper) findViewById(R.id.vf_bind);
		phoneInput = (EditText) findViewById(R.id.phone_et);
		codeInput = (EditText) findViewById(R.id.regin_code);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// After verification Back is consumed, so the screen can only be left through the OK
		// button, which delivers the result.
		if (keyCode == KeyEvent.KEYCODE_BACK && codeVerified) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
