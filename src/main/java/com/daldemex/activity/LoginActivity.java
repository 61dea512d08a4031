/*
 * Logs in with the account string from EdaoCode's x17. On success it stores the returned SessionId
 * and CheckSumSalt in EdaoApplication's static fields and finishes with RESULT_OK. A missing
 * account or a non-zero errorCode leads to a non-cancelable dialog offering register or cancel. A
 * failed request leads to one offering retry or cancel.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.LoginApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.CommonUtil;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页：用本机激活的账号登录服务端，取得 SessionId 和 CheckSumSalt。
 * 失败时可重试、取消，账号被拒时可重新注册。
 */
public class LoginActivity extends BaseActivity {
	LoadingDialog loadingDialog;

	public static Intent createIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		retryLogin();
	}

	/** 从注册页返回时再登录一次 */
	@Override
	protected void onRestart() {
		super.onRestart();
		retryLogin();
	}

	final void retryLogin() {
		String account = EdaoCode.getInstance().x17(this, 0);
		// A null account skips the server entirely and goes straight to the register-or-cancel
		// dialog.
		if (account == null) {
			showRegisterDialog();
			return;
		}
		loadingDialog.showMessage(R.string.logining);
		new LoginApi(this).login2Server(account, new LoginRequestListener(this));
	}

	final void showRegisterDialog() {
		new DialogBuilder(this).setTitle(R.string.dialog_notice).setMessage(R.string.no_login)
				.setPositiveButton(R.string.register, new LoginRegisterClickListener(this))
				.setNegativeButton(R.string.cancel, new CancelLoginClickListener(this))
				.setNotCancelable().show();
	}

	static void onResult(LoginActivity activity, int code, String data) {
		// Dismissed first so every outcome below, including the dialogs, appears without the
		// loading dialog over it.
		activity.loadingDialog.dismiss();
		if (code != 0) {
			onNetFailure(activity);
			return;
		}
		try {
			JSONObject object = new JSONObject(data);
			// getInt and getString throw when a key is missing. That lands in the catch, which
			// closes the screen without calling setResult, so the caller gets RESULT_CANCELED.
			if (object.getInt("errorCode") == 0) {
				EdaoApplication.sessionId = object.getString("SessionId");
				EdaoApplication.checkSumSalt = object.getString("CheckSumSalt");
				CommonUtil.showToast(activity, R.string.login_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				// Any non-zero errorCode is treated as a rejected account, and the user chooses
				// between register and cancel.
				activity.showRegisterDialog();
			}
		} catch (JSONException e) {
			CommonUtil.showToast(activity, R.string.data_format_error);
			activity.finish();
		}
	}

	static void onNetFailure(LoginActivity activity) {
		activity.loadingDialog.dismiss();
		new DialogBuilder(activity).setTitle(R.string.dialog_notice)
				.setMessage(R.string.net_error_please_retry)
				.setPositiveButton(R.string.try_again, new RetryLoginClickListener(activity))
				.setNegativeButton(R.string.cancel, new CancelLoginClickListener(activity))
				.setNotCancelable().show();
	}
}
