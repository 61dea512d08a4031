/*
 * Profile screen that shows and edits the avatar, nickname, gender, birthday and blood type.
 * onCreate shows any UserInfo passed in the launching intent right away, then starts a refresh
 * whose onEvent fetches fresh data that onUserInfoLoaded redraws. An avatar change goes camera or
 * gallery (request 0 or 1), then crop (2), then save, upload and return the file path. Nickname,
 * gender and blood type are edited in SetUserInfoActivity (requests 3 to 5). Edited values are put
 * into the launching intent, which is set as this activity's result. photoUri carries the camera
 * file from takePhoto to its result and survives recreation.
 */
package com.daldemex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.UserInfo;
import com.daldemex.net.ImageLoader;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.BitmapFileSaver;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.OnEventListener;
import com.daldemex.view.OptionSheet;
import com.daldemex.view.PullToRefreshView;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

// 个人资料
public class PersonalDocumentActivity extends BaseActivity implements OnEventListener {
    TextView birthdayView;
    UserInfo userInfo;
    PullToRefreshView refreshView;
    private ImageView avatarView;
    private TextView accountView;
    private TextView nicknameView;
    private TextView genderView;
    private TextView bloodTypeView;

    public static Intent createIntent(Context context, UserInfo userInfo) {
        return new Intent(context, PersonalDocumentActivity.class).putExtra("extras_userinfo", userInfo);
    }

    /**
     * Asks the system crop action for a square 1:1 crop scaled to 300x300. Because return-data is
     * true, the bitmap comes back inline in the "data" extra that request 2 reads.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    // 用户资料加载完成
    void onUserInfoLoaded(int status, String result) {
        // A non-zero status also ends in the login prompt rather than a network-error toast.
        switch (status) {
            case 0:
                ((LinearLayout) findViewById(R.id.base_info_container)).setVisibility(View.VISIBLE);
                if (!result.contains("errorCode")) {
                    userInfo = JsonUtil.fromJson(result, UserInfo.class);
                    showUserInfo(userInfo);
                    break;
                }
                // 返回错误码时提示登录
            default:
                alertNologin();
                break;
        }
    }

    private void showUserInfo(UserInfo userInfo) {
        ((LinearLayout) findViewById(R.id.base_info_container)).setVisibility(View.VISIBLE);
        // Converts the server form "MMM dd,yyyy hh:mm:ss a" to "yyyy-MM-dd". doClick later splits
        // that text on "-" to seed the birthday picker.
        birthdayView.setText(DateUtil.convertDateFormat(userInfo.getBirthday(), "MMM dd,yyyy hh:mm:ss a", "yyyy-MM-dd"));
        nicknameView.setText(userInfo.getNickName());
        bloodTypeView.setText(userInfo.getBloodType());

        String gender = userInfo.getGender();
        String userSex = "";
        // Gender codes are "M" and "W", case-insensitive; any other value, null included, leaves
        // the label empty.
        if ("M".equalsIgnoreCase(gender)) {
            userSex = getResources().getString(R.string.gender_male);
        } else if ("W".equalsIgnoreCase(gender)) {
            userSex = getResources().getString(R.string.gender_female);
        }
        genderView.setText(userSex);

        ImageLoader imageLoader = new ImageLoader(this);
        imageLoader.DisplayImage(userInfo.getUserPic(), avatarView, false);

        // Also stores the birthday as parsed time in UserPrefs, so it is available outside this
        // screen.
        UserPrefs.setBirthday(getApplicationContext(), DateUtil.parseTime(userInfo.getBirthday(), "MMM dd,yyyy hh:mm:ss a"));
    }

    // 拍照
    void takePhoto() {
        // Creates the picture directory if needed and names the file by the current millisecond
        // time. The URI goes in the "output" extra so the camera writes the full image there. It
        // is kept in photoUri because the request 0 result reads that field, not the returned
        // intent.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(PathUtil.getPicDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        photoUri = Uri.fromFile(new File(dir, String.valueOf(System.currentTimeMillis()) + ".png"));
        intent.putExtra("output", photoUri);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        startActivityForResult(intent, 0);
    }

    // 生日保存完成
    void onBirthdaySaved(int status, String result) {
        // Only successFlag 1 counts as saved; a JSON error or a non-zero status ends silently.
        switch (status) {
            case 0:
                try {
                    if (new JSONObject(result).getInt("successFlag") == 1) {
                        if (userInfo == null) {
                            userInfo = new UserInfo();
                        }
                        CommonUtil.showToast(this, R.string.save_success);
                        // 首次设置生日时提示获得的积分
                        if (StringHelper.isEmptyOrNull(userInfo.getBirthday())) {
                            userInfo.setBirthday(birthdayView.getText().toString().trim());
                            CommonUtil.showToast(this, StringHelper.formatString(this, R.string.bonus_point_tip, 2));
                        }
                    }
                    break;
                } catch (JSONException e) {
                    break;
                }
            default:
                break;
        }
    }

    // 从相册选择
    void pickPhoto() {
        // Request 1; the picked image URI arrives as the result intent's data and goes straight to
        // cropping.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public final void onEvent() {
        // Fetches user info with the current session id and salt; the completion listener carries
        // this activity so the reply can be shown here.
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getUserInfo(new PersonalDocumentCompletionListener(this));
    }

    public void back(View view) {
        finish();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.person_doc_avatar_layout: {
                // The avatar option sheet hands the chosen source to
                // PersonalDocumentPictureSourceListener.
                String[] avatarOptions = getResources().getStringArray(R.array.doc_avatar_chose);
                OptionSheet.showOptionSheet(this, getResources().getString(R.string.option_sheet_title_avatar), avatarOptions, "",
                        new PersonalDocumentPictureSourceListener(this));
                break;
            }

            case R.id.person_doc_nickname_layout: {
                // When the SDK check fails, the user is sent to RegisterActivity instead of the
                // editor; sex and blood type do the same.
                if (!CodeCheckUtil.isSdkReady(this)) {
                    startActivity(RegisterActivity.createIntent(this));
                } else {
                    // The action string tells SetUserInfoActivity which field to edit, and the
                    // current text is passed so it starts filled in. Request 3's result reads the
                    // "nickname" extra back.
                    Intent intent = new Intent(this, SetUserInfoActivity.class);
                    intent.setAction("com.daldemex.action.set_nickname");
                    intent.putExtra("nickname", nicknameView.getText().toString());
                    startActivityForResult(intent, 3);

                    overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_left_out);
                }
                break;
            }

            case R.id.person_doc_sex_layout: {
                if (!CodeCheckUtil.isSdkReady(this)) {
                    startActivity(RegisterActivity.createIntent(this));
                } else {
                    Intent intent = new Intent(this, SetUserInfoActivity.class);
                    intent.setAction("com.daldemex.action.set_gender");
                    intent.putExtra("gender", genderView.getText().toString());
                    startActivityForResult(intent, 4);

                    overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_left_out);
                }
                break;
            }

            case R.id.person_doc_brithday_layout: {
                String date = birthdayView.getText().toString().trim();
                // The picker defaults to today. If the label has text it must be in yyyy-MM-dd
                // form, because parts 0, 1 and 2 of the split are parsed.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int month = Calendar.getInstance().get(Calendar.MONTH);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                if (!StringHelper.isEmptyOrNull(date)) {
                    String[] dates = date.split("-");
                    year = Integer.parseInt(dates[0]);
                    // Months are zero-based in Calendar and DatePicker, so a label month of 07
                    // becomes index 6.
                    month = Integer.parseInt(dates[1]) - 1;
                    day = Integer.parseInt(dates[2]);
                }

                DatePicker datePicker = new DatePicker(this);
                datePicker.init(year, month, day, null);
                new AlertDialog.Builder(this).setTitle(R.string.title_dialog_select_birthday).setView(datePicker)
                        .setPositiveButton(R.string.ok, new PersonalDocumentDatePickListener(this, datePicker, date)).create().show();
                break;
            }

            case R.id.person_doc_bloodtype_layout: {
                if (!CodeCheckUtil.isSdkReady(this)) {
                    startActivity(RegisterActivity.createIntent(this));
                } else {
                    Intent intent = new Intent(this, SetUserInfoActivity.class);
                    intent.setAction("com.daldemex.action.set_bloodtype");
                    intent.putExtra("bloodType", bloodTypeView.getText().toString());
                    startActivityForResult(intent, 5);

                    overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_left_out);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Shared between takePhoto, onSaveInstanceState, onCreate and onActivityResult; it is cleared
     * after each crop launch so a stale file is not reused.
     */
    Uri photoUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for request 0 when the screen is recreated while the camera is in front.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, so photoUri stays as it was until the next
        // successful result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // camera
                    cropImage(photoUri);
                    photoUri = null;
                    break;

                case 1: // gallary
                    // The gallery returns the picked image URI in the intent data, unlike the
                    // camera, whose file was fixed in advance.
                    photoUri = intent.getData();
                    cropImage(photoUri);
                    photoUri = null;
                    break;

                case 2: // crop
                    Bitmap bitmap = intent.getParcelableExtra("data");
                    avatarView.setImageBitmap(bitmap);

                    // The cropped bitmap is written as a millisecond-named PNG in the picture
                    // directory. Upload and the FILEPATH result happen only if that save succeeds.
                    String picFilePath = PathUtil.getPicDir() + File.separator + System.currentTimeMillis() + ".png";
                    if (BitmapFileSaver.saveBitmapAsPng(bitmap, picFilePath)) {
                        if (!CodeCheckUtil.isSdkReady(this)) {
                            startActivity(RegisterActivity.createIntent(this));
                        } else {
                            UserApi api = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
                            api.uploadUserPic(picFilePath);// 上传用户头像到服务器
                        }
                        // Adding the extra to the launching intent and setting it as the result
                        // lets the caller pick up the new avatar path.
                        requestIntent.putExtra("FILEPATH", picFilePath);
                        setResult(RESULT_OK, requestIntent);
                    }
                    photoUri = null;
                    break;

                case 3: // set nickname
                    String nickName = intent.getStringExtra("nickname");
                    nicknameView.setText(nickName);
                    requestIntent.putExtra("NICKNAME", nickName);
                    setResult(RESULT_OK, requestIntent);
                    break;

                case 4: // set gender
                    String gender = intent.getStringExtra("gender");
                    genderView.setText(gender);
                    requestIntent.putExtra("GENDER", gender);
                    setResult(RESULT_OK, requestIntent);
                    break;

                case 5: // blood type
                    // Blood type updates only the label; no result extra is set for it.
                    String bloodType = intent.getStringExtra("bloodType");
                    bloodTypeView.setText(bloodType);
                    break;
            }
        }
    }

    private Intent requestIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launching intent is kept as requestIntent so result extras can be added to it later.
        // Its UserInfo extra may be absent, leaving userInfo null.
        requestIntent = getIntent();
        userInfo = (UserInfo) requestIntent.getSerializableExtra("extras_userinfo");

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera file URI so a request 0 result that arrives after recreation can
            // still be cropped.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_person_doc);

        avatarView = (ImageView) findViewById(R.id.person_doc_avatar);
        accountView = (TextView) findViewById(R.id.person_doc_account_text);
        nicknameView = (TextView) findViewById(R.id.person_doc_nickname_text);
        genderView = (TextView) findViewById(R.id.person_doc_sex_text);
        birthdayView = (TextView) findViewById(R.id.person_doc_brithday_text);
        bloodTypeView = (TextView) findViewById(R.id.person_doc_bloodtype_text);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnEventListener(this);

        // The account row shows the device id in masked form.
        accountView.setText(CommonUtil.maskEmail(EdaoApplication.deviceId));

        // Cached info is drawn immediately, and the refresh that follows overwrites it with server
        // data.
        if (userInfo != null) {
            showUserInfo(userInfo);
        }

        refreshView.startRefresh();
    }
}
