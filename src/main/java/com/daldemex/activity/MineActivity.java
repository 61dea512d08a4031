/*
 * Shows the current user's profile and lets the user change the avatar, nickname, gender, birthday
 * and blood type. onCreate starts a load through UserApi, and handleUserInfoResponse fills the
 * views; a swipe or the retry dialog loads it again. Each of the five profile cells opens a list
 * dialog, a date picker or another screen. The dialog methods store pendingField so that the
 * shared callback a(String, int) and handleUpdateResponse know which field a choice belongs to.
 * Edits are sent with sendUpdate and shown at once. Avatar changes run camera or album, then crop,
 * then save and upload, through onActivityResult.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.api.UserApi;
import com.daldemex.api.UserInfoField;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.net.ImageLoader;
import com.daldemex.net.RequestListener;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.dialog.Login2ServerDialog;
import com.daldemex.util.BitmapFileSaver;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.NetworkUtils;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.model.UserInfo;

import eu.inmite.android.lib.dialogs.DatePickerDialogFragment;
import eu.inmite.android.lib.dialogs.ListDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog request codes used here: 16 is the login dialog, 17 the birthday picker and 18 the error
 * retry. Activity request codes: 0 is the camera, 1 the album, 2 the crop and 3 the nickname
 * editor.
 */
public class MineActivity extends BaseActionBarActivity implements OnRefreshListener,
        eu.inmite.android.lib.dialogs.f, eu.inmite.android.lib.dialogs.g, eu.inmite.android.lib.dialogs.i {
    private ImageView avatarView;
    private TextView accountText;
    private TextView nicknameText;
    private TextView genderText;
    private TextView birthdayText;
    private TextView bloodTypeText;
    SwipeRefreshLayout refreshLayout;
    private UserInfo userInfo;
    /**
     * Which field the next dialog choice applies to. showAvatarDialog, showGenderDialog,
     * showBloodTypeDialog and showBirthdayDialog set it; a(String, int) and handleUpdateResponse
     * read it. It is null until one of those methods runs.
     */
    private UserInfoField pendingField;

    /**
     * The intent that started this screen, captured in onCreate. The GENDER, NICKNAME and FILEPATH
     * extras build up on this one object, and it is passed to setResult after each change, so the
     * caller receives every change made during this visit.
     */
    private Intent intent;
    /**
     * Target file for the camera capture. Case 0 of onActivityResult reads it instead of the
     * result intent, so it is saved and restored across recreation.
     */
    private Uri photoUri;

    public static Intent newIntent(Context context) {
        return new Intent(context, MineActivity.class);
    }

    /**
     * A status-0 body that contains errorCode also counts as a failure. Only a status-0 body
     * without it is parsed into userInfo and shown, and only on that path is main_content made
     * visible.
     */
    private void handleUserInfoResponse(int statusCode, String response) {
        switch (statusCode) {
            case 0:
                if (response.contains("errorCode")) {
                    showErrorDialog();
                    return;
                }
                ((LinearLayout) findViewById(R.id.main_content)).setVisibility(View.VISIBLE);
                userInfo = JsonUtil.fromJson(response, UserInfo.class);
                showUserInfo(userInfo);
                break;

            default:
                showErrorDialog();
                break;
        }
    }

    /**
     * Asks a crop activity for a 1:1 image scaled to outputX by outputY and returned inline,
     * because return-data is true. The result comes back as request 2, where the Bitmap is read
     * from the data extra.
     */
    private void cropImage(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Each text field falls back to R.string.unknown when the server value is empty or null. The
     * birthday is converted from the server pattern "MMM dd,yyyy hh:mm:ss a" to the display
     * pattern "yyyy-MM-dd", which showBirthdayDialog and a(int, Date) later parse back.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        String unknownText = getResources().getString(R.string.unknown);
        String birthday = userInfo.getBirthday();
        String date =
                StringHelper.isEmptyOrNull(birthday)
                        ? unknownText
                        : DateUtil.convertDateFormat(birthday, "MMM dd,yyyy hh:mm:ss a",
                        "yyyy-MM-dd");
        birthdayText.setText(date);

        String nickname = userInfo.getNickName();
        nicknameText.setText(StringHelper.isEmptyOrNull(nickname) ? unknownText
                : nickname);

        String bloodType = userInfo.getBloodType();
        bloodTypeText.setText(StringHelper.isEmptyOrNull(bloodType) ? unknownText
                : bloodType);

        String genderShow = "";
        String gender = userInfo.getGender();
        // M and W are matched without regard to case. Any other value, including null, shows the
        // unknown text.
        if ("M".equalsIgnoreCase(gender)) {
            genderShow = getResources().getString(R.string.male);
        } else if ("W".equalsIgnoreCase(gender)) {
            genderShow = getResources().getString(R.string.female);
        } else {
            genderShow = unknownText;
        }
        genderText.setText(genderShow);
        new ImageLoader(this).DisplayImage(userInfo.getUserPic(), avatarView, false);
        // Keeps the birthday in UserPrefs as a time value parsed from the same server pattern, so
        // the preference follows each successful load.
        UserPrefs.setBirthday(getApplicationContext(),
                DateUtil.parseTime(birthday, "MMM dd,yyyy hh:mm:ss a"));
    }

    /**
     * Without an account the user is sent to registration and nothing is uploaded. The upload call
     * takes no listener, so this class does not handle its outcome.
     */
    private void uploadAvatar(String filePath) {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).uploadUserPic(filePath);
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.avatar);
        accountText = (TextView) findViewById(R.id.account_text);
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        genderText = (TextView) findViewById(R.id.gender_text);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        bloodTypeText = (TextView) findViewById(R.id.blood_type_text);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);
        // The account line shows EdaoApplication.deviceId after it has passed through maskEmail.
        String account = CommonUtil.maskEmail(EdaoApplication.deviceId);
        accountText.setText(account);
    }

    /**
     * Shows a success toast only for status 0 with successFlag 1. pendingField picks the toast for
     * gender, blood type or birthday. Any other field, any other flag and any non-zero status show
     * nothing.
     */
    private void handleUpdateResponse(int statusCode, String response) {
        switch (statusCode) {
            case 0:
                try {
                    if (new JSONObject(response).getInt("successFlag") == 1) {
                        switch (pendingField) {
                            case GENDER:
                                CommonUtil.showToast(this, R.string.edited_gender_success);
                                break;
                            case BLOODTYPE:
                                CommonUtil.showToast(this, R.string.edited_blood_type_success);
                                break;
                            case BIRTHDAY:
                                CommonUtil.showToast(this, R.string.edited_birthday_success);
                                break;
                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // an unreadable response is ignored
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from the swipe gesture, while the spinner is already showing, so this method only
     * loads.
     */
    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    /**
     * Used for reloads that start in code (onCreate and the retry button in a(int)), which have to
     * turn the spinner on themselves.
     */
    private void startRefresh() {
        refreshLayout.setRefreshing(true);
        loadUserInfo();
    }

    /**
     * With no session, the login dialog opens with request code 16, which a(int) turns into
     * LoginActivity, and the spinner stops at once. Otherwise both callbacks stop the spinner
     * before they handle the result.
     */
    private void loadUserInfo() {
        if (EdaoApplication.sessionId == null) {
            Login2ServerDialog.show(getSupportFragmentManager(), 16);
            refreshLayout.setRefreshing(false);
            return;
        }
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getUserInfo(
                new RequestListener() {

                    @Override
                    public void onComplete(int statusCode, String response) {
                        refreshLayout.setRefreshing(false);
                        handleUserInfoResponse(statusCode, response);
                    }

                    @Override
                    public void onNetError() {
                        refreshLayout.setRefreshing(false);
                        showErrorDialog();
                    }
                });
    }

    /**
     * Index 0 of set_avatar_array starts the camera and index 1 the album (see a(String, int)), so
     * the array order has to match.
     */
    private void showAvatarDialog() {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        pendingField = UserInfoField.PHOTO;
        ListDialogFragment.a(MineActivity.this, getSupportFragmentManager())
                .b(R.string.set_avatar).c(R.array.set_avatar_array).b(true)
                .e();
    }

    /**
     * Passes the current nickname to EditNicknameActivity, or an empty string when the view shows
     * the unknown placeholder, so the editor never starts with that text. The new name comes back
     * as request 3.
     */
    private void editNickname() {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        String unknownText = getResources().getString(R.string.unknown);
        String text = nicknameText.getText().toString();
        Intent intent =
                EditNicknameActivity.newIntent(MineActivity.this, unknownText
                        .equals(text) ? "" : text);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.setting_in, R.anim.setting_out);
    }

    /**
     * Preselects the current gender by looking up the localized male or female label in
     * gender_array. Any value other than M or W leaves gender null, and indexOf then returns -1.
     */
    private void showGenderDialog() {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        pendingField = UserInfoField.GENDER;
        String[] genders = getResources().getStringArray(R.array.gender_array);
        String gender = null;
        if ("M".equals(userInfo.getGender())) {
            gender = getResources().getString(R.string.male);
        } else if ("W".equals(userInfo.getGender())) {
            gender = getResources().getString(R.string.female);
        }

        ListDialogFragment.a(MineActivity.this, getSupportFragmentManager())
                .b(R.string.select_a_gender).a(genders, CommonUtil.arrayToList(genders).indexOf(gender))
                .b(true).e();
    }

    /**
     * Preselects by exact match of the stored blood type against the entries of blood_type_array.
     * a(String, int) sends the chosen label itself to the server, so the array entries also serve
     * as server values.
     */
    private void showBloodTypeDialog() {
        if (!NetworkUtils.hasAccount(this)) {
            startActivity(RegisterActivity.createIntent(this));
            return;
        }
        pendingField = UserInfoField.BLOODTYPE;
        String[] bloodTypes =
                getResources().getStringArray(R.array.blood_type_array);
        ListDialogFragment.a(MineActivity.this, getSupportFragmentManager())
                .b(R.string.select_blood_type)
                .a(bloodTypes, CommonUtil.arrayToList(bloodTypes).indexOf(userInfo.getBloodType()))
                .b(true).e();
    }

    /**
     * Seeds the picker from the displayed yyyy-MM-dd text. Request code 17 routes the chosen date
     * to a(int, Date).
     */
    private void showBirthdayDialog() {
        pendingField = UserInfoField.BIRTHDAY;
        String date = birthdayText.getText().toString().trim();
        Date d = new Date(DateUtil.parseTime(date, "yyyy-MM-dd"));
        DatePickerDialogFragment
                .a(MineActivity.this, getSupportFragmentManager())
                .b(R.string.select_a_date).a(d).b(true)
                .b(TimeZone.getDefault().getID()).c(android.R.string.ok)
                .a(17).c();
    }

    /**
     * The chosen image's Uri comes back in the result data as request 1.
     */
    private void pickPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Creates the picture directory when it is missing and names the capture after the current
     * time in milliseconds with a .png suffix. The camera writes to photoUri, and case 0 of
     * onActivityResult crops that file.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = new File(PathUtil.getPicDir());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        photoUri =
                Uri.fromFile(new File(folder, System.currentTimeMillis() + ".png"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 0);
    }

    /**
     * Request code 18: its retry button, a(18), reloads the profile. The login dialog's a(16)
     * opens LoginActivity.
     */
    public void showErrorDialog() {
        SimpleDialogFragment.a(MineActivity.this, getSupportFragmentManager())
                .b(R.string.erdp_request).c(R.string.online_host_connection_error)
                .d(R.string.retry).e(R.string.no).a(18).c();
    }

    @Override
    public void a(int requestCode) {
        switch (requestCode) {
            case 16:
                startActivity(LoginActivity.createIntent(this));
                break;
            case 18:
                startRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void b(int requestCode) {

    }

    @Override
    public void c(int requestCode) {

    }

    /**
     * Callers update userInfo and the views before the reply arrives. A network error only brings
     * up the retry dialog, and its reload replaces these values with the server's copy when it
     * succeeds.
     */
    public void sendUpdate(UserInfoField field, String value) {
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).editUserInfo(field,
                value, new RequestListener() {

                    @Override
                    public void onComplete(int statusCode, String response) {
                        handleUpdateResponse(statusCode, response);
                    }

                    @Override
                    public void onNetError() {
                        showErrorDialog();
                    }

                });
    }

    /**
     * Dispatches on pendingField. For PHOTO, index 0 takes a photo and index 1 opens the album.
     * For GENDER, index 0 becomes M and any other index W, so gender_array must list the male
     * entry first; the label is shown and returned as the GENDER extra. For BLOODTYPE, the label
     * is sent and shown as it is.
     */
    @Override
    public void a(String label, int which) {
        switch (pendingField) {
            case PHOTO:
                switch (which) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickPhotoFromAlbum();
                        break;
                    default:
                        break;
                }
                break;
            case GENDER:
                String gender = which == 0 ? "M" : "W";
                sendUpdate(UserInfoField.GENDER, gender);
                userInfo.setGender(gender);
                genderText.setText(label);
                intent.putExtra("GENDER", label);
                setResult(RESULT_OK, intent);
                break;
            case BLOODTYPE:
                sendUpdate(UserInfoField.BLOODTYPE, label);
                userInfo.setBloodType(label);
                bloodTypeText.setText(label);
                break;
            default:
                break;
        }
    }

    /**
     * Only request 17 is handled. The picked date is formatted as yyyy-MM-dd and compared with the
     * displayed text, so picking the same day sends nothing. Otherwise the server, userInfo, the
     * view and UserPrefs are all updated.
     */
    @Override
    public void a(int requestCode, Date date) {
        switch (requestCode) {
            case 17:
                String oldBirthday = birthdayText.getText().toString().trim();
                String newBirthday = DateUtil.formatTime(date.getTime(), "yyyy-MM-dd");
                if (!newBirthday.equals(oldBirthday)) {
                    sendUpdate(UserInfoField.BIRTHDAY, newBirthday);
                    userInfo.setBirthday(newBirthday);
                    birthdayText.setText(newBirthday);
                    UserPrefs.setBirthday(this,
                            DateUtil.parseTime(newBirthday, "yyyy-MM-dd"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void b(int requestCode, Date date) {

    }

    /**
     * Maps each profile cell id to its editor. Other ids are ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_cell:
                showAvatarDialog();
                break;
            case R.id.nickname_cell:
                editNickname();
                break;
            case R.id.gender_cell:
                showGenderDialog();
                break;
            case R.id.birthday_cell:
                showBirthdayDialog();
                break;
            case R.id.blood_type_cell:
                showBloodTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * A result other than RESULT_OK returns before the request code is examined, so nothing is
     * cropped, saved or returned after a cancelled step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The album (request 1) and the camera (request 0) both lead to a 300x300 crop
                // that comes back as request 2. The album passes the Uri from the result data. The
                // camera uses photoUri, set by takePhoto or restored in onCreate.
                photoUri = data.getData();
                cropImage(photoUri, 300, 300);
                photoUri = null;
                break;

            case 0:
                cropImage(photoUri, 300, 300);
                photoUri = null;
                break;

            case 2:
                // The cropped Bitmap is shown at once, then saved as a millisecond-named .png in
                // the picture directory. It is uploaded and returned as FILEPATH only when saving
                // succeeded.
                Bitmap photo = data.getParcelableExtra("data");
                avatarView.setImageBitmap(photo);
                String filePath =
                        PathUtil.getPicDir() + File.separator
                                + System.currentTimeMillis() + ".png";
                boolean saved = BitmapFileSaver.saveBitmapAsPng(photo, filePath);
                if (saved) {
                    uploadAvatar(filePath);
                    intent.putExtra("FILEPATH", filePath);
                    setResult(RESULT_OK, intent);
                }
                photoUri = null;
                break;
            case 3:
                // EditNicknameActivity returns the new name under nickname. It is shown and passed
                // back as NICKNAME; no server update is sent from this class.
                String nickname = data.getStringExtra("nickname");
                nicknameText.setText(nickname);
                intent.putExtra("NICKNAME", nickname);
                setResult(RESULT_OK, intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for request 0 when the screen is recreated while the camera is in front.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before super.onCreate. Every later setResult reuses this object, so the extras
        // build up on it.
        intent = getIntent();
        super.onCreate(savedInstanceState);
        // Restores the camera target so that a capture which finishes after recreation can still
        // be cropped.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_mine);
        initViews();
        // The first load shows the spinner, and with no session it opens the login dialog instead.
        startRefresh();
    }

}
