/*
 * Lets the user share an invite text and, while no invite has been accepted, submit a friend's
 * invite code. The code row stays visible only when the launching intent carries an aiId of 0.
 * Submitting shows a loading dialog and sends the trimmed code through UserApi.
 * InviteRequestListener passes the reply to the static onResult, which toasts the outcome and
 * finishes with RESULT_OK on success.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 邀请好友，未接受过邀请时可填写好友的邀请码 <br/>
 */
public class InviteActivity extends BaseActivity {
	LoadingDialog loadingDialog;
	private EditText inviteCodeInput;

	/**
	 * aiId 为 0 表示还未接受过邀请
	 */
	public static Intent createIntent(Context context, int aiId) {
		// The key extras_ai_id must match the one onCreate reads.
		return new Intent(context, InviteActivity.class).putExtra("extras_ai_id", aiId);
	}

	/**
	 * 邀请码被接受时返回 RESULT_OK；自己的邀请码和无效的邀请码分别提示
	 */
	static void onResult(InviteActivity activity, int code, String data) {
		if (code != 0) {
			CommonUtil.showToast(activity, R.string.common_request_error);
			return;
		}
		try {
			JSONObject json = new JSONObject(data);
			// successFlag 1 wins even if errorCode is also present. errorCode 1 means the user
			// entered their own code. Anything else, including a body without either field (optInt
			// then gives 0), gets the generic check-your-code toast.
			if (json.optInt("successFlag") == 1) {
				CommonUtil.showToast(activity, R.string.invite_success);
				activity.setResult(RESULT_OK);
				activity.finish();
			} else if (json.optInt("errorCode") == 1) {
				CommonUtil.showToast(activity, R.string.can_not_input_self_invite_code);
			} else {
				CommonUtil.showToast(activity, R.string.confirm_the_invite_code_is_correct);
			}
		} catch (JSONException e) {
			CommonUtil.showToast(activity, R.string.common_data_error);
		}
	}

	public void back(View v) {
		finish();
	}

	public void onShareClick(View v) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getResources().getString(R.string.invite));
		oks.setText(getResources().getString(R.string.invite_friends_content));
		oks.setCallback(new InviteShareListener(this));
		oks.show(this);
	}

	public void onSubmitClick(View v) {
		String shortCode = inviteCodeInput.getText().toString().trim();
		// Checked after trimming, so input made only of spaces is also rejected before any request
		// is sent.
		if (StringHelper.isEmptyOrNull(shortCode)) {
			CommonUtil.showToast(this, R.string.please_input_invite_code);
			return;
		}
		loadingDialog.show();
		new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).inviteUser(shortCode,
				new InviteRequestListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite);
		loadingDialog = new LoadingDialog(this);
		inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);
		// The default of 1 means an intent without the extra hides the row, the same as an already
		// accepted invite.
		if (getIntent().getIntExtra("extras_ai_id", 1) != 0) {
			findViewById(R.id.rlt_invite_code).setVisibility(View.GONE);
		}
	}
}
