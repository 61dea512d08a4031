/*
 * Collects a numeric app password twice on a custom keypad and returns it in the "pwd" extra once
 * both entries match and are 4 to 12 characters long. Touching either field moves the keypad to
 * that field, and both the keypad's completion callback and the submit button go through submit.
 */
package com.daldemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.view.NumKeyboardView;
import com.daldemex.view.OnCompleteListener;

/**
 * 
 * <p>制作4~12位数字密码。
 */
public class SetTextOauthActivity extends BaseActivity 
implements View.OnTouchListener, OnCompleteListener {
    private EditText pwdInput;
    private EditText confirmInput;
    private NumKeyboardView keyboard;
    private TextView errorText;

    @Override
    public final void onComplete() {
        submit();
    }
    
    public void back(View view) {
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
        case R.id.button_submit:
            submit();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_text_oauth);

        errorText = (TextView) findViewById(R.id.text_message);
        pwdInput = (EditText) findViewById(R.id.edit_pwd);
        pwdInput.setOnTouchListener(this);
        confirmInput = (EditText) findViewById(R.id.edit_confirm_pwd);
        confirmInput.setOnTouchListener(this);
        keyboard = (NumKeyboardView) findViewById(R.id.layout_keyboard);
        // The keypad starts out typing into the first field.
        keyboard.attachEditText(pwdInput);
        keyboard.setCallback(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the two password fields register this listener, so the cast to EditText holds.
        EditText input = (EditText) view;
        keyboard.attachEditText(input);
        keyboard.showKeyboard();
        // Returning false lets the EditText still handle the touch for focus and cursor placement.
        return false;
    }
    
    private void submit() {
        String pwd = pwdInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();
        // The match is checked before the length, so a mismatched pair shows only the mismatch
        // warning.
        if (!pwd.equals(confirm)) {
            errorText.setText(R.string.pwd_not_matched_warning);
            return;
        }
        // The length is counted after trimming, so "123" is rejected and "1234" is accepted.
        if (pwd.length() < 4 || pwd.length() > 12) {
            errorText.setText(R.string.pwd_length_warning);
            return;
        }
        // Reuses the launching intent as the result; SetOauthTypeActivity reads "pwd" from it and
        // stores the value with the "1=" prefix.
        Intent data = getIntent();
        data.putExtra("pwd", pwd);
        setResult(RESULT_OK, data);
        finish();
    }

}
