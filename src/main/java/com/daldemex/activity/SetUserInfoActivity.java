/*
 * Edits one profile field per launch, chosen by the intent action: nickname, gender or blood type,
 * each with its own layout. The current value arrives as an intent extra and is kept in
 * originalNickname, gender or bloodType; the fields for the other actions stay null. A changed
 * value is sent to the server through updateUserInfo and is also put into the launching intent,
 * which is returned with RESULT_OK without waiting for the server reply. The reply comes back
 * through SetUserInfoListener to onEditResult, which only shows toasts.
 */
package com.daldemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.UserApi;
import com.daldemex.api.UserInfoField;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>设置用户资料。
 */
public class SetUserInfoActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * An empty or null value here means the field was never set; onEditResult uses this to decide
     * whether to show the reward-points toast.
     */
    String originalNickname;
    String bloodType;
    String gender;

    private EditText nicknameInput;
    private Button clearButton;

    /**
     * If the trimmed nickname is empty, nothing happens and the screen stays open. If it is
     * unchanged, the screen finishes with no result set.
     */
    private void saveNickname() {
        String nickname = nicknameInput.getText().toString().trim();
        if (!StringHelper.isEmptyOrNull(nickname)) {
            if (!nickname.equals(originalNickname)) {
                updateUserInfo(UserInfoField.NICKNAME, nickname);
                Intent intent = getIntent();
                intent.putExtra("nickname", nickname);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

    }

    /**
     * Builds a new UserApi for each edit; the listener carries the field so the reply can be
     * matched to the right toast.
     */
    private void updateUserInfo(UserInfoField field, String value) {
        UserApi api = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        api.editUserInfo(field, value, new SetUserInfoListener(SetUserInfoActivity.this, field));
    }

    /**
     * Shows toasts only when the code is 0 and successFlag equals 1. A body that is not valid
     * JSON, or that lacks successFlag, is ignored with no message.
     */
    static void onEditResult(SetUserInfoActivity activity, int code, UserInfoField field, String response) {
        switch (code) {
            case 0:
                try {
                    if (new JSONObject(response).getInt("successFlag") == 1) {
                        switch (field) {
                            case NICKNAME:
                                CommonUtil.showToast(activity, R.string.nickname_modified);
                                // The reward toast shows only when the field was empty before this
                                // edit, that is, when it is set for the first time.
                                if (StringHelper.isEmptyOrNull(activity.originalNickname)) {
                                    CommonUtil.showToast(activity,
                                            StringHelper.formatString(activity, R.string.reward_points, 2));
                                }
                                break;
                            case GENDER:
                                CommonUtil.showToast(activity, R.string.gender_modified);
                                if (StringHelper.isEmptyOrNull(activity.gender)) {
                                    CommonUtil.showToast(activity,
                                            StringHelper.formatString(activity, R.string.reward_points, 2));
                                }
                                break;
                            case BLOODTYPE:
                                CommonUtil.showToast(activity, R.string.blood_type_modified);
                                if (StringHelper.isEmptyOrNull(activity.bloodType)) {
                                    CommonUtil.showToast(activity,
                                            StringHelper.formatString(activity, R.string.reward_points, 2));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.button_clear:
                nicknameInput.setText("");
                break;
            case R.id.button_save:
                saveNickname();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, including the back button, plays the fade-out animation.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Reuses the launching intent, so the caller gets its own extras back, with only the
        // changed key overwritten.
        Intent data = getIntent();

        switch (view.getId()) {
            case R.id.radio_female:
                String woman = getResources().getString(R.string.gender_female);
                // Gender is compared by its localized label. The server receives "W" or "M", while
                // the caller receives the label.
                if (!woman.equals(gender)) {
                    updateUserInfo(UserInfoField.GENDER, "W");
                    data.putExtra("gender", woman);
                }
                break;
            case R.id.radio_male:
                String man = getResources().getString(R.string.gender_male);
                if (!man.equals(gender)) {
                    updateUserInfo(UserInfoField.GENDER, "M");
                    data.putExtra("gender", man);
                }
                break;
            case R.id.radio_o:
                // Blood type uses the same code for the server and for the returned extra.
                if (!"O".equals(bloodType)) {
                    updateUserInfo(UserInfoField.BLOODTYPE, "O");
                    data.putExtra("bloodType", "O");
                }
                break;
            case R.id.radio_a:
                if (!"A".equals(bloodType)) {
                    updateUserInfo(UserInfoField.BLOODTYPE, "A");
                    data.putExtra("bloodType", "A");
                }
                break;
            case R.id.radio_b:
                if (!"B".equals(bloodType)) {
                    updateUserInfo(UserInfoField.BLOODTYPE, "B");
                    data.putExtra("bloodType", "B");
                }
                break;
            case R.id.radio_ab:
                if (!"AB".equals(bloodType)) {
                    updateUserInfo(UserInfoField.BLOODTYPE, "AB");
                    data.putExtra("bloodType", "AB");
                }
                break;
            default:
                break;
        }
        // Always finishes with RESULT_OK, even when the chosen value is the same as the current
        // one.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // The action strings must match the ones the caller sets; an unknown action sets no
        // content view.
        if ("com.daldemex.action.set_nickname".equals(action)) {
            setContentView(R.layout.activity_set_nickname);

            nicknameInput = (EditText) findViewById(R.id.edit_nickname);
            clearButton = (Button) findViewById(R.id.button_clear);
            nicknameInput.addTextChangedListener(SetUserInfoActivity.this);
            nicknameInput.setOnEditorActionListener(SetUserInfoActivity.this);
            originalNickname = getIntent().getStringExtra("nickname");
            nicknameInput.setText(originalNickname);
        } else if ("com.daldemex.action.set_gender".equals(action)) {
            setContentView(R.layout.activity_set_gender);

            RadioGroup genderGroup = (RadioGroup) findViewById(R.id.radio_group_gender);
            gender = getIntent().getStringExtra("gender");
            // Pre-checks the matching radio button; an unrecognized gender leaves none checked.
            if (getResources().getString(R.string.gender_male).equals(gender)) {
                genderGroup.check(R.id.radio_male);
            } else if (getResources().getString(R.string.gender_female).equals(gender)) {
                genderGroup.check(R.id.radio_female);
            }
            RadioButton male = (RadioButton) findViewById(R.id.radio_male);
            RadioButton female = (RadioButton) findViewById(R.id.radio_female);
            // The listeners are on the buttons, not the group, so tapping the already-checked
            // button still fires onClick and closes the screen.
            male.setOnClickListener(SetUserInfoActivity.this);
            female.setOnClickListener(SetUserInfoActivity.this);
        } else if ("com.daldemex.action.set_bloodtype".equals(action)) {
            setContentView(R.layout.activity_set_blood_type);

            RadioGroup bloodTypeGroup = (RadioGroup) findViewById(R.id.radio_group_blood_type);
            bloodType = getIntent().getStringExtra("bloodType");
            // Pre-checks the current blood type; a null or unknown value leaves the group
            // unchecked.
            if ("AB".equals(bloodType)) {
                bloodTypeGroup.check(R.id.radio_ab);
            } else if ("O".equals(bloodType)) {
                bloodTypeGroup.check(R.id.radio_o);
            } else if ("A".equals(bloodType)) {
                bloodTypeGroup.check(R.id.radio_a);
            } else if ("B".equals(bloodType)) {
                bloodTypeGroup.check(R.id.radio_b);
            }
            RadioButton btO = (RadioButton) findViewById(R.id.radio_o);
            RadioButton bta = (RadioButton) findViewById(R.id.radio_a);
            RadioButton btb = (RadioButton) findViewById(R.id.radio_b);
            RadioButton btab = (RadioButton) findViewById(R.id.radio_ab);
            btO.setOnClickListener(SetUserInfoActivity.this);
            bta.setOnClickListener(SetUserInfoActivity.this);
            btb.setOnClickListener(SetUserInfoActivity.this);
            btab.setOnClickListener(SetUserInfoActivity.this);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The keyboard's Done action saves the nickname. Returning false lets the default editor
        // handling continue.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            saveNickname();
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String nickname = s.toString().trim();
        // clearButton exists only in the nickname layout, which is the only layout that registers
        // this watcher. The button is hidden when the text is blank.
        clearButton.setVisibility(nickname.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
