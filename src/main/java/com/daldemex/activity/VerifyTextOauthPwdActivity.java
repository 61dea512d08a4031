/*
 * Asks for a password on a custom numeric keyboard and checks it against the pwd intent extra,
 * finishing with RESULT_OK on a match. The submit button and the keyboard's completion callback
 * both run the same check.
 */
package com.daldemex.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.util.StringHelper;
import com.daldemex.view.NumKeyboardView;
import com.daldemex.view.OnCompleteListener;

/**
 * 验证密码页面
 */
public class VerifyTextOauthPwdActivity extends BaseActivity implements View.OnTouchListener,OnCompleteListener{
	
	 /*输入密码框*/
	private EditText pwdInput;
	/*密码输入错误*/
	private TextView errorText;
	/*键盘控件*/
	private NumKeyboardView keyboardView;
	/*要验证的密码*/
	private String expectedPwd;
	
	private void verifyPassword(){
		// The input is trimmed, and an empty entry is ignored without showing an error.
		String pwd=pwdInput.getText().toString().trim();
		if (StringHelper.isEmptyOrNull(pwd)) {
			return;
		}
		// If no pwd extra was passed, expectedPwd is null and every entry counts as wrong.
		if(pwd.equals(expectedPwd)){
			setResult(RESULT_OK);
			finish();
		}else{
			errorText.setText(R.string.verify_pwd_incorrect);
			// A wrong entry clears the field so the user starts over.
			pwdInput.setText("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_textoauth_pwd);
		expectedPwd=getIntent().getStringExtra("pwd");
		keyboardView=(NumKeyboardView)findViewById(R.id.keyboardView);
		pwdInput=(EditText)findViewById(R.id.et_pwd);
		pwdInput.setOnTouchListener(this);
		keyboardView.attachEditText(pwdInput);
		keyboardView.setCallback(this);
		errorText=(TextView)findViewById(R.id.tv_error);
	}

	 public void doClick(View view) {
	        switch (view.getId()) {
	            case R.id.btn_back:
	                finish();
	                break;
	            case R.id.btn_submit:
	            	verifyPassword();
	                break;
	        }
	    }

	@Override
	public final void onComplete() {
		verifyPassword();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		keyboardView.attachEditText(pwdInput);
		keyboardView.showKeyboard();
		// Returning true consumes the touch, so the field's own touch handling doesn't run and
		// only the custom keyboard is shown.
		return true;
	}
}
