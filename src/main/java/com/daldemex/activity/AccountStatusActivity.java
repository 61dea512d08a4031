/*
 * Shows the account email returned by EdaoCode x17 and lets the user resend the activation mail
 * after confirming a dialog. resendActivationMail shows the loading dialog and sends that same
 * value as the account name to RegisterApi.resendActivateCode. onSendMailResult maps the result
 * code to a toast and then finishes the screen, whatever the code.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.RegisterApi;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.CommonUtil;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.dialog.LoadingDialog;

/**
 * 查询邮箱地址是否已验证
 */
public class AccountStatusActivity extends BaseActivity {

	private TextView emailView;
	LoadingDialog loadingDialog;

	public static Intent createIntent(Context context) {
		return new Intent(context, AccountStatusActivity.class);
	}

	/**
	 * 根据返回码提示结果并关闭页面
	 */
	static void onSendMailResult(AccountStatusActivity activity, int code) {
		// 0 is success, 4194305 and 4194562 get their own messages, and any other code shows the
		// generic error.
		switch (code) {
		case 0:
			CommonUtil.showToast(activity, R.string.email_verify_resetcodesuccess);
			break;
		case 4194305:
			CommonUtil.showToast(activity, R.string.email_has_been_register);
			break;
		case 4194562:
			CommonUtil.showToast(activity, R.string.email_verify_resetcodetomore);
			break;
		default:
			CommonUtil.showToast(activity, R.string.unknow_error);
			break;
		}
		// Runs for every code, so even a failed resend closes the screen.
		activity.finish();
	}

	/**
	 * 重新发送激活邮件
	 */
	public final void resendActivationMail() {
		String accName = EdaoCode.getInstance().x17(this, 0);
		loadingDialog.show();
		new RegisterApi(this).resendActivateCode(accName,
				new AccountStatusListener(this));
	}

	public void back(View v) {
		finish();
	}

	public void onChangeEmailAccClick(View v) {
		startActivity(RegisterActivity.createIntent(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountstatus);

		loadingDialog = new LoadingDialog(this);
		emailView = (TextView) findViewById(R.id.account_email_title);
	}

	@Override
	protected void onResume() {
		// Read in onResume so the shown email is reread each time the screen returns to the
		// foreground, e.g. after onChangeEmailAccClick; null shows as empty.
		String email = EdaoCode.getInstance().x17(this, 0);
		emailView.setText(email == null ? "" : email);
		super.onResume();
	}

	public void onSendMailClick(View v) {
		// The positive button's listener is built with this activity; cancel only closes the
		// dialog.
		new DialogBuilder(this).setTitle(R.string.dialog_title_info)
				.setMessage(R.string.dialog_url_message)
				.setPositiveButton(R.string.dialog_send_mail, new AccountStatusDialogListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}
}
