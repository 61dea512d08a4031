/*
 * Shows the signed-in user's profile screen (avatar, nickname, gender icon, points level, balance
 * and points left to the next level) over a background picture the user can replace. onCreate
 * binds the views, loads any saved background from selfPhotoPath and starts a user-info request
 * and a points request. onUserInfoResult and onIntegralResult take the activity with a status and
 * a response and fill the views; status 0 is the success path. Replacing the background runs
 * through onActivityResult as a chain of request codes: camera (0) or gallery (1) leads to the
 * crop screen (2), whose bitmap is shown and written to selfPhotoPath. imageUri carries the chosen
 * picture between these steps, and most menu entries send the user to registration when
 * CodeCheckUtil.isSdkReady returns false.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.BpApi;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Integral;
import com.daldemex.model.UserInfo;
import com.daldemex.net.ImageLoader;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.util.BitmapFileSaver;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DampView;
import com.daldemex.view.OptionSheet;

import java.io.File;

public class MyEdaoActivity extends BaseActivity {
    /**
     * Fixed file for the cropped background: request 2 in onActivityResult writes it and onCreate
     * decodes it, so the picture survives restarts.
     */
    public static final String selfPhotoPath = PathUtil.getPicDir() + "/self" + ".png";

    /**
     * Picture in progress: takePhoto sets it before the camera starts, or the gallery result sets
     * it; cropImage reads it, and onActivityResult resets it to null after each result.
     */
    public Uri imageUri;
    /**
     * Parsed profile; stays null until onUserInfoResult parses a response, and becomes an empty
     * UserInfo when that request fails.
     */
    UserInfo userInfo;

    ImageView userAvatar;

    TextView nickName;

    TextView pointsLevel;

    TextView balance;

    TextView nextLevelHint;

    ImageView genderIcon;

    private ImageView backgroundImage;

    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, MyEdaoActivity.class);
    }

    /**
     * Asks the system crop screen for a square 300 by 300 crop of uri. Because return-data is set,
     * the bitmap comes back inline in the result's "data" extra, which case 2 of onActivityResult
     * reads.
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

    /**
     * The camera writes to a new PNG in the picture directory, named by the current millisecond;
     * the directory is created if it is missing. The URI is stored on the activity because the
     * capture result for request 0 carries none, and cropImage needs it then.
     */
    static void takePhoto(MyEdaoActivity activity) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(PathUtil.getPicDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        activity.imageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".png"));
        intent.putExtra("output", activity.imageUri);
        intent.putExtra("android.intent.extra.videoQuality", 1);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * A status 0 body containing "errorCode" is treated as not logged in and leaves userInfo
     * unchanged; any other status 0 body is parsed as UserInfo.
     */
    static void onUserInfoResult(MyEdaoActivity activity, int status, String response) {
        switch (status) {
        case 0:
            if (response.contains("errorCode")) {
                activity.alertNologin();
                break;
            }
            activity.userInfo = JsonUtil.fromJson(response, UserInfo.class);
            new ImageLoader(activity).DisplayImage(activity.userInfo.getUserPic(), activity.userAvatar, false);
            String gender = activity.userInfo.getGender();
            // The server sends "M" or "W"; any other value leaves the gender icon as it was.
            if ("M".equals(gender)) {
                activity.genderIcon.setImageResource(R.drawable.male);
            } else if ("W".equals(gender)) {
                activity.genderIcon.setImageResource(R.drawable.female);
            }
            activity.nickName.setText(activity.userInfo.getNickName());
            // The birthday text must match this pattern (month abbreviation, day, comma, year,
            // 12-hour time with AM/PM marker), and the parsed result is stored in UserPrefs.
            UserPrefs.setBirthday(activity,
                    DateUtil.parseTime(activity.userInfo.getBirthday(), "MMM dd,yyyy hh:mm:ss a"));
            break;
        default:
            // A failed request still leaves a non-null, empty UserInfo for the edit and invite
            // screens.
            activity.userInfo = new UserInfo();
            break;
        }
    }

    /**
     * The pick returns as request 1, where the selected content URI replaces imageUri before
     * cropping.
     */
    static void pickFromGallery(MyEdaoActivity activity) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Only status 0 updates the views; any other status leaves the values set in onCreate.
     */
    static void onIntegralResult(MyEdaoActivity activity, int status, String response) {
        switch (status) {
        case 0:
            Integral integral = JsonUtil.fromJson(response, Integral.class);

            // level is derived from the total points
            double total = integral.getTotal();
            int level;
            // Each band's upper bound is inclusive. A total of 20 is level 1; 20.5 or 100 is level
            // 2; 150 is level 3; anything above 35000 is level 13.
            if (total <= 20.0) {
                level = 1;
            } else if (total <= 100.0) {
                level = 2;
            } else if (total <= 200.0) {
                level = 3;
            } else if (total <= 500.0) {
                level = 4;
            } else if (total <= 1200.0) {
                level = 5;
            } else if (total <= 2500.0) {
                level = 6;
            } else if (total <= 5000.0) {
                level = 7;
            } else if (total <= 8000.0) {
                level = 8;
            } else if (total <= 12000.0) {
                level = 9;
            } else if (total <= 18000.0) {
                level = 10;
            } else if (total <= 25000.0) {
                level = 11;
            } else if (total <= 35000.0) {
                level = 12;
            } else {
                level = 13;
            }
            activity.pointsLevel.setText(String.valueOf(level));
            // The balance is truncated to an int before display, so 12.9 shows as 12.
            activity.balance.setText(String.valueOf((int) integral.getBalance()));

            // points still needed to reach the next level, 0 at the top level
            double totalPoints = integral.getTotal();
            int remaining = 0;
            // Each band subtracts the truncated total from its upper bound plus one. For example,
            // 150 points gives 201 - 150 = 51, and 20.5 gives 101 - 20 = 81; totals above 35000
            // match no branch.
            if (totalPoints <= 20.0) {
                remaining = 21 - (int) totalPoints;
            } else if (totalPoints <= 100.0) {
                remaining = 101 - (int) totalPoints;
            } else if (totalPoints <= 200.0) {
                remaining = 201 - (int) totalPoints;
            } else if (totalPoints <= 500.0) {
                remaining = 501 - (int) totalPoints;
            } else if (totalPoints <= 1200.0) {
                remaining = 1201 - (int) totalPoints;
            } else if (totalPoints <= 2500.0) {
                remaining = 2501 - (int) totalPoints;
            } else if (totalPoints <= 5000.0) {
                remaining = 5001 - (int) totalPoints;
            } else if (totalPoints <= 8000.0) {
                remaining = 8001 - (int) totalPoints;
            } else if (totalPoints <= 12000.0) {
                remaining = 12001 - (int) totalPoints;
            } else if (totalPoints <= 18000.0) {
                remaining = 18001 - (int) totalPoints;
            } else if (totalPoints <= 25000.0) {
                remaining = 25001 - (int) totalPoints;
            } else if (totalPoints <= 35000.0) {
                remaining = 35001 - (int) totalPoints;
            }
            activity.nextLevelHint.setText(StringHelper.formatString(activity, R.string.up_level_desc, remaining));
            break;
        default:
            break;
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Every exit through finish, including back(), slides this screen out to the right with no
     * enter animation for the screen beneath.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the chain: the pending picture is dropped and nothing is
        // cropped or saved.
        if (resultCode != RESULT_OK) {
            imageUri = null;
            return;
        }

        switch (requestCode) {
        case 0:
            // The camera result carries no URI, so the file URI chosen in takePhoto is reused.
            cropImage(imageUri);
            break;
        case 1:
            // For a gallery pick, the selected picture's URI arrives in the result intent.
            imageUri = data.getData();
            cropImage(imageUri);
            break;
        case 2:
            // The crop returned its bitmap inline. It is shown at once and saved as PNG to
            // selfPhotoPath for the next onCreate.
            Bitmap photo = data.getParcelableExtra("data");
            backgroundImage.setImageBitmap(photo);
            BitmapFileSaver.saveBitmapAsPng(photo, selfPhotoPath);
            break;
        case 3:
            // Result of the profile editor (request 3): the avatar path, the gender and the
            // nickname each update their view only when present.
            String path = data.getStringExtra("FILEPATH");
            if (path != null) {
                Bitmap image = BitmapFactory.decodeFile(path);
                userAvatar.setImageBitmap(image);
            }

            String gender = data.getStringExtra("GENDER");

            // Here gender comes back as localized text and is compared with the male and female
            // string resources, not with the "M"/"W" codes of the server response.
            if (getResources().getString(R.string.male).equals(gender)) {
                genderIcon.setImageResource(R.drawable.male);
            } else if (getResources().getString(R.string.female).equals(gender)) {
                genderIcon.setImageResource(R.drawable.female);
            }

            String nick = data.getStringExtra("NICKNAME");
            if (nick != null) {
                nickName.setText(nick);
            }
            break;
        case 4:
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            // The invite result (request 4) only sets AiId on userInfo, creating an empty one
            // first if the profile never loaded.
            userInfo.setAiId(1);
            break;
        }

        // Cleared after every OK result, whatever the request code, so a stale URI cannot be
        // cropped again by a later result.
        imageUri = null;
    }

    /**
     * The sheet's title and entries come from resources; the choice goes to
     * MyEdaoPictureSourceListener, which is given this activity.
     */
    public void onChangeBgClick(View view) {
        OptionSheet.showOptionSheet(this, getResources().getString(R.string.user_background), getResources()
                .getStringArray(R.array.choose_picture), "", new MyEdaoPictureSourceListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for request 0 when the screen is recreated while the camera is in front.
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation onActivityResult runs after onCreate, so the restored URI is in place when
        // the camera result for request 0 arrives.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        setContentView(R.layout.activity_myedao);
        DampView scrollView = (DampView) findViewById(R.id.my_edao_scroller);
        backgroundImage = (ImageView) findViewById(R.id.img_user_bg);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        genderIcon = (ImageView) findViewById(R.id.user_gender_img);
        nickName = (TextView) findViewById(R.id.user_nick);
        pointsLevel = (TextView) findViewById(R.id.vip_level);
        balance = (TextView) findViewById(R.id.card_balance);
        nextLevelHint = (TextView) findViewById(R.id.user_level);

        // Shows the hint with 0 until onIntegralResult supplies the real count.
        nextLevelHint.setText(StringHelper.formatString(this, R.string.up_level_desc, 0));
        scrollView.setImageView(backgroundImage);

        // decodeFile returns null when no background has been saved yet, and the layout's own
        // picture then stays.
        Bitmap self = BitmapFactory.decodeFile(selfPhotoPath);
        if (self != null) {
            backgroundImage.setImageBitmap(self);
        }

        // Both requests use the session id and checksum salt held in EdaoApplication; each gets a
        // listener object given this activity.
        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt)
                .getUserInfo(new MyEdaoCompletionListener(this));

        new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getBp(new MyEdaoLoadListener(this));
    }

    public void onEditUserInfoClick(View v) {
        // Without a ready SDK the profile editor is replaced by registration; otherwise the editor
        // opens with the current userInfo, and its result returns as request 3.
        if (!CodeCheckUtil.isSdkReady(this)) {
            startActivity(RegisterActivity.createIntent(this));
        } else {
            Intent intent = PersonalDocumentActivity.createIntent(this, userInfo);
            startActivityForResult(intent, 3);
        }
    }

    public void onIntClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("com.daldemex.action_int_store");
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and finishes
        // the activities above it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onInviteClick(View view) {
        if (!CodeCheckUtil.isSdkReady(this)) {
            startActivity(RegisterActivity.createIntent(this));
        } else {
            // Falls back to 1 as the id when the profile has not loaded; the result comes back as
            // request 4.
            Intent intent = InviteActivity.createIntent(this, (userInfo == null ? 1 : userInfo.getAiId()));
            startActivityForResult(intent, 4);
        }
    }

    public void onLevelClick(View view) {
        String title = getResources().getString(R.string.level_desc);
        Intent intent = WebViewActivity.newIntent(this, title, "https://api.vendor.example/user/dengji.action");
        startActivity(intent);
    }

    public void onMyCollectClick(View v) {
        if (!CodeCheckUtil.isSdkReady(this)) {
            startActivity(RegisterActivity.createIntent(this));
        } else {
            Intent intent = MyCollectActivity.createIntent(this);
            startActivity(intent);
        }
    }

    public void onMyExcClick(View v) {
        if (!CodeCheckUtil.isSdkReady(this)) {
            startActivity(RegisterActivity.createIntent(this));
        } else {
            startActivity(MyIntExcActivity.newIntent(this));
        }
    }

    public void onMyLotteryClick(View v) {
        if (!CodeCheckUtil.isSdkReady(this)) {
            startActivity(RegisterActivity.createIntent(this));
        } else {
            Intent intent = MyLotteryActivity.newIntent(this);
            startActivity(intent);
        }
    }

    public void onSettingClick(View v) {
        Intent intent = SettingActivity.createIntent(this);
        startActivity(intent);
    }
}
