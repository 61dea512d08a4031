/*
 * Collects free-text feedback and sends it with the current session id and checksum salt. Either
 * the submit button or the keyboard's Done action calls submit. The reply's successFlag decides
 * whether the screen closes with a success toast or stays open with a failure toast.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
 * 功能 : 意见反馈 <br/>
 */
public class IdeaFeedbackActivity extends BaseActivity implements TextView.OnEditorActionListener {
	private EditText feedbackInput;
	LoadingDialog progressDialog;

	public static Intent createIntent(Context context) {
		return new Intent(context, IdeaFeedbackActivity.class);
	}

	private void submit() {
		// Trimming makes input made only of spaces count as empty, so no request is sent for it.
		String feedback = feedbackInput.getText().toString().trim();

		if(StringHelper.isEmptyOrNull(feedback)){
			CommonUtil.showToast(this, R.string.common_empty_tips);
		}else{
			// The progress dialog is shown only when a request is really sent.
			progressDialog.show();
			UserApi api = new UserApi(EdaoApplication.sessionId,
					EdaoApplication.checkSumSalt);
			api.addFeedback(feedback, new IdeaFeedbackListener(this));
		}
		
	}

	/**
	 * Any code but 0 gives a request-error toast. A body without an integer successFlag gives a
	 * data-error toast. A flag other than 1 keeps the activity open so the text can be sent again.
	 */
	void handleFeedbackResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				switch (new JSONObject(result).getInt("successFlag")) {
				case 1:
					CommonUtil.showToast(this, R.string.feedback_success);
					finish();
					break;
				default:
					CommonUtil.showToast(this, R.string.feedback_failure);
					break;
				}
			} catch (JSONException e) {
				CommonUtil.showToast(this, R.string.common_data_error);
			}
			break;
		default:
			CommonUtil.showToast(this, R.string.common_request_error);
			break;
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.submit_button:
			submit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_feedback);
		// 加载进度条对话框
		progressDialog = new LoadingDialog(this);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		feedbackInput.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submit();
		}
		// Returning false lets the editor's default handling of the action run as well.
		return false;
	}

}
