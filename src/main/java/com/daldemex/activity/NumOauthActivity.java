/*
 * Collects a numeric password twice through an on-screen NumKeyboardView and returns it to the
 * caller. Touching either field attaches the keyboard to that field and shows it. The submit
 * button and the keyboard's completion callback both run submitPassword, which checks the entries
 * and finishes with the value under the pwd extra.
 */
package com.daldemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.view.NumKeyboardView;
import com.daldemex.view.OnCompleteListener;

public class NumOauthActivity extends BaseActionBarActivity implements View.OnTouchListener, OnCompleteListener {
    private NumKeyboardView keyboardView;
    private EditText passwordInput, confirmInput;
    private TextView tipText;

    private void initViews() {
        tipText = (TextView) findViewById(R.id.tip_text);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.setOnTouchListener(this);
        confirmInput = (EditText) findViewById(R.id.confirm);
        confirmInput.setOnTouchListener(this);

        keyboardView = (NumKeyboardView) findViewById(R.id.keyboard_view);
        // The password field is the keyboard's target until the user touches the confirm field.
        keyboardView.attachEditText(passwordInput);
        keyboardView.setCallback(this);
    }

    public void back(View view) {
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the entries match first, then the length. Both trimmed entries must be equal and
     * 4 to 12 characters long: 1234 passes, 123 shows the length error. The launching intent is
     * reused as the result.
     */
    private void submitPassword() {
        String pass = passwordInput.getText().toString().trim();
        String confirm = confirmInput.getText().toString().trim();
        if (!pass.equals(confirm)) {
            tipText.setText(R.string.writing_matching);
            return;
        }
        if (pass.length() < 4 || pass.length() > 12) {
            tipText.setText(R.string.numoauth_length_error);
            return;
        }
        Intent intent = getIntent();
        intent.putExtra("pwd", pass);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_oauth);
        initViews();
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still handles it itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText editText = (EditText) v;
        keyboardView.attachEditText(editText);
        keyboardView.showKeyboard();
        return false;
    }

    @Override
    public void onComplete() {
        submitPassword();
    }
}
