/*
 * Shows the user's star sign for today. On each resume it works out the sign index from the stored
 * birthday, shows the sign's name and icon, and requests the day's reading, which showAstro turns
 * into four scores on the info panel. A cached background image is shown at start, and a new one
 * is requested when the stored date is not today or the file is missing. A path menu offers saving
 * a wallpaper with a progress notification, or sharing to WeChat Moments or Sina Weibo after a 2 s
 * delay. Sharing while logged out first shows a login dialog tied to request code 21. A tap hint
 * is placed next to the sign icon the first time the window gains focus while its stored flag is
 * 0.
 */
package com.daldemex.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActionBarActivity;
import com.daldemex.api.XzApi;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.model.Astro;
import com.daldemex.notification.NotificationBuilder;
import com.daldemex.util.ZodiacUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.NetworkUtils;
import com.daldemex.util.PreferenceStore;
import com.daldemex.util.PathUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.util.WeChatUtil;
import com.daldemex.view.OnItemSelectedListener;
import com.daldemex.view.PathView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroActivity extends BaseActionBarActivity implements
	OnItemSelectedListener, eu.inmite.android.lib.dialogs.i {
    ViewFlipper flipper;
    private ImageView backgroundView;
    ImageView iconView;
    private View infoPanel;
    private View tapHint;
    private TextView signNameText;
    private TextView harmonyText;
    private TextView safetyText;
    private TextView workText;
    private TextView investText;
    private ImageView constellationIcon;
    private int[] iconResIds;
    Astro astro;
    Uri imageUri;

    private GestureDetector gestureDetector;
    int selectedIndex = 0;
    private int pendingState = 1;

    public static Intent newIntent(Context context) {
	return new Intent(context, AstroActivity.class);
    }

    /**
     * Handles the reading request's result; any state other than 0 leaves the panel as it is. Each
     * score is multiplied by 20 for display, so a raw 4 shows as 80. AstroInfoActivity puts the
     * raw values on rating bars instead.
     */
    void showAstro(int state, String response) {

	switch (state) {
	case 0:
	    // Only state 0 fills the panel. This is also the only place astro is set, so onAstroClick
	    // opens nothing until a fetch has succeeded.
	    astro = JsonUtil.fromJson(response, Astro.class);
	    harmonyText.setText("" + astro.getZhys() * 20);
	    safetyText.setText(StringHelper.formatString(this, R.string.desc_safety,
		    astro.getAqys() * 20));
	    workText.setText(StringHelper.formatString(this, R.string.desc_work,
		    astro.getGzzk() * 20));
	    investText.setText(StringHelper.formatString(this, R.string.desc_invest,
		    astro.getTzlc() * 20));
	    infoPanel.setVisibility(View.VISIBLE);
	    break;

	}
    }

    /**
     * Target kept while the login dialog is open so that b can share to it afterwards; it is
     * written only when the user is not logged in.
     */
    private String shareTarget;

    /**
     * The Handler is made here, so the task runs on this thread's looper after 2000 ms. The task
     * is given the sign index and reading that the fields hold at the moment of the call.
     */
    private void delayedShare(final String target) {
	Handler handler = new Handler();
	handler.postDelayed(new DailyShareTask(this, target, selectedIndex, astro), 2000);
    }

    /**
     * Every view must be looked up before loadBackground and initMenu run, because they use these
     * fields; so this must follow setContentView.
     */
    private void initViews() {
	tapHint = findViewById(R.id.tap_hint);
	infoPanel = findViewById(R.id.info_panel);
	flipper = (ViewFlipper) findViewById(R.id.vf_astro);
	flipper.setInAnimation(AnimationUtils.loadAnimation(this,
		R.anim.push_left_in));
	flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
		R.anim.push_left_out));
	backgroundView = (ImageView) findViewById(R.id.bg);
	iconView = (ImageView) findViewById(R.id.iv_icon);
	constellationIcon = (ImageView) findViewById(R.id.iv_week);
	signNameText = (TextView) findViewById(R.id.week_text);
	harmonyText = (TextView) findViewById(R.id.harmony_text);
	safetyText = (TextView) findViewById(R.id.safety_text);
	workText = (TextView) findViewById(R.id.work_text);
	investText = (TextView) findViewById(R.id.invest_text);
	loadBackground();
	initMenu();
	startHintTimer(0);
    }

    /**
     * For state 0 it reads picUrl from the JSON reply and starts BackgroundImageTask with the icon
     * view and the flipper. A reply without picUrl, or one that is not JSON, starts no download.
     */
    final void downloadPicture(int state, String response) {
	switch (state) {
	case 0:
	    String imageUrl;
	    try {
		imageUrl = new JSONObject(response).getString("picUrl");
		BackgroundImageTask task = new BackgroundImageTask(
			AstroActivity.this, iconView, flipper);
		task.execute(imageUrl);
	    } catch (JSONException e) {
	    }
	    break;
	}
    }

    /**
     * The share button anchors the menu and the three item buttons are built in the loop below.
     * Item clicks come back to this activity as onItemSelected.
     */
    private void initMenu() {
	PathView menu = (PathView) findViewById(R.id.composer);
	ImageButton startMenu = new ImageButton(this);
	startMenu.setBackgroundResource(R.drawable.ic_menu_share_active);
	menu.setAnchorView(startMenu);
	// The array order sets the menu positions in onItemSelected: 0 save, 1 WeChat Moments, 2 Sina
	// Weibo. Reordering it changes what each button does.
	int[] resIds = { R.drawable.ic_composer_save,
		R.drawable.social_wechat_support,
		R.drawable.social_sina_weibo_support };
	View[] startItems = new View[resIds.length];
	for (int i = 0; i < resIds.length; i++) {
	    ImageButton button = new ImageButton(this);
	    button.setBackgroundResource(resIds[i]);
	    startItems[i] = button;

	}
	menu.setMenuItems(startItems);
	menu.setItemClickListener(this);
    }

    /**
     * A toast appears only when successFlag and result are both 1 and the bonus is positive. The
     * bonus is read as a double and cast, which truncates: 2.7 gives 2, and 0.5 gives 0 and no
     * toast. A missing key or bad JSON ends with no message.
     */
    final void showBonus(int state, String response) {
	switch (state) {
	case 0:
	    try {
		JSONObject json;
		json = new JSONObject(response);
		if (json.getInt("successFlag") == 1) {
		    if (json.getInt("result") == 1) {
			int bonus = (int) json.getDouble("userBonusPoint");

			if (bonus > 0) {
			    CommonUtil.showToast(this, StringHelper.formatString(this,
				    R.string.desc_bonus, bonus));
			}
		    }
		}
	    } catch (Exception e) {
	    }
	    break;
	}
    }

    /**
     * Puts the hint image at the horizontal centre of the sign icon and half the icon's height
     * above its top edge, in window coordinates. With the icon at (100, 400), 80 wide and 60 high,
     * the margins become left 140 and top 370. The icon must already be laid out so that its
     * position and size are known.
     */
    private void showHintAtIcon() {
	ImageView hintIcon = (ImageView) findViewById(R.id.iv_hint);
	int[] location = new int[2];
	constellationIcon.getLocationInWindow(location);
	int left = location[0] + constellationIcon.getWidth() / 2;
	int top = location[1] - constellationIcon.getHeight() / 2;
	ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(hintIcon.getLayoutParams());
	lp.setMargins(left, top, left + lp.width, top + lp.height);
	hintIcon.setLayoutParams(new RelativeLayout.LayoutParams(lp));
	tapHint.setVisibility(View.VISIBLE);
    }

    /**
     * Posts TopFadeAnimationTask to run after a fixed 3000 ms.
     */
    private void startHintTimer(int second) {
	Handler handler = new Handler();
	handler.postDelayed(new TopFadeAnimationTask(this), 3000);
    }

    /**
     * Requests the reading for the current selectedIndex, with AstroCallback given this activity.
     */
    private void fetchAstro() {
	new XzApi().getXz(selectedIndex, new AstroCallback(this));
    }

    /**
     * The cached file is shown only if it decodes. The daily request runs when the stored cur_date
     * is not today's yyyy-MM-dd string or the file is missing, so on a new day the old image stays
     * on screen while a new one is requested.
     */
    private void loadBackground() {
	File bg = new File(
		PathUtil.getPicDir() + File.separator + "xingzuobg");
	if (bg.exists()) {
	    Bitmap bm = BitmapFactory.decodeFile(bg.getPath());
	    if (bm != null) {
		backgroundView.setImageBitmap(bm);
	    }
	}
	String date = PreferenceStore.getInstance(this).getString("cur_date");
	if (!DateUtil.formatNow("yyyy-MM-dd").equals(date) || !bg.exists())
	    fetchDailyBackground();
    }

    private void fetchDailyBackground() {

	new XzApi().getTodayXzBg(
		new BackgroundCallback(
			AstroActivity.this));
    }

    /**
     * With no external storage mounted it only shows a toast. Otherwise it makes sure the
     * wallpaper folder exists and builds a notification the user cannot clear. It hands that
     * notification to DownloadNotifier along with a PendingIntent that reopens this screen over
     * its parent stack, and then starts WallpaperDownloadThread with the notifier.
     */
    private void downloadAndNotify() {
	if (!CommonUtil.isExternalStorageMounted()) {
	    CommonUtil.showToast(this, R.string.sdcard_not_mounted);
	    return;
	} else {
	    File dir = new File(PathUtil.getWallpaperDir());
	    if (!dir.exists()) {
		dir.mkdirs();
	    }
	}

	final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	final NotificationBuilder builder = new NotificationBuilder(this);
	builder.setNoClear();
	builder.setIcon();
	Intent resultIntent = new Intent(this, AstroActivity.class);
	TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
	// Adds the back stack for the Intent (but not the Intent itself)
	stackBuilder.addParentStack(AstroActivity.class);
	// Adds the Intent that starts the Activity to the top of the stack
	stackBuilder.addNextIntent(resultIntent);
	// Because request code 0 is used with FLAG_UPDATE_CURRENT, a later save reuses this
	// PendingIntent and replaces its extras.
	final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
		0, PendingIntent.FLAG_UPDATE_CURRENT);

	final DownloadNotifier notifier = new DownloadNotifier(this, builder, resultPendingIntent, manager);
	new WallpaperDownloadThread(this, notifier).start();
    }

    /**
     * Request code that ties the login dialog to the callbacks a and b below; both ignore any
     * other code.
     */
    private static final int REQ_DIALOG_LOGIN = 21;

    /**
     * The dialog is given REQ_DIALOG_LOGIN, the code that a and b check for.
     */
    public void showLoginPrompt() {
	SimpleDialogFragment.a(this, getSupportFragmentManager())
		.b(R.string.dialog_title_login)
		.c(R.string.dialog_msg_need_login)
		.d(R.string.dialog_msg_need_login_positive)
		.e(R.string.dialog_msg_need_login_negative)
		.a(REQ_DIALOG_LOGIN).c();
    }

    /**
     * For the login request it opens RegisterActivity. shareTarget stays set, and nothing is
     * shared from here.
     */
    @Override
    public void a(int requestCode) {
	switch (requestCode) {
	case REQ_DIALOG_LOGIN:
	    startActivity(RegisterActivity.createIntent(this));
	    break;
	}

    }

    /**
     * Positions follow the array order in initMenu. Only the WeChat item checks that the app is
     * installed. Both share items post the share at once when the user is logged in; otherwise
     * they store the target and show the login prompt.
     */
    @Override
    public void onItemSelected(int position) {
	switch (position) {
	case 0:
	    downloadAndNotify();
	    break;
	case 1:
	    if (!WeChatUtil.isWeChatInstalled(this)) {
		CommonUtil.showToast(this, R.string.msg_wechat_uninstalled);
		return;
	    }

	    if (NetworkUtils.isLoggedIn(this)) {
		delayedShare(WechatMoments.NAME);
	    } else {
		shareTarget = WechatMoments.NAME;
		showLoginPrompt();
	    }
	    break;
	case 2:
	    if (NetworkUtils.isLoggedIn(this)) {
		delayedShare(SinaWeibo.NAME);
	    } else {
		shareTarget = SinaWeibo.NAME;
		showLoginPrompt();
	    }
	    break;

	}
    }

    /**
     * For the login request it posts a share to the target stored in onItemSelected.
     */
    @Override
    public void b(int requestCode) {
	switch (requestCode) {
	case REQ_DIALOG_LOGIN:
	    delayedShare(shareTarget);
	    break;
	}
    }

    @Override
    public void c(int requestCode) {
    }

    public void onAstroClick(View view) {
	if (astro != null) {
	    startActivity(AstroInfoActivity.newIntent(this, astro));
	}
    }

    /**
     * The gesture detector and the icon table are set up before setContentView and initViews.
     * onResume indexes iconResIds, so the table must be filled here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getSupportActionBar().hide();
	this.gestureDetector = new GestureDetector(this, new AstroGestureListener(this));

	// There are 12 entries, indexed by the value from ZodiacUtil.getZodiacIndex. The order must
	// match that index; an index outside 0..11 throws.
	iconResIds = new int[] { R.drawable.ic_horoscope_aries,
		R.drawable.ic_horoscope_taurus,
		R.drawable.ic_horoscope_gemini,
		R.drawable.ic_horoscope_cancer,
		R.drawable.ic_horoscope_leo,
		R.drawable.ic_horoscope_virgo,
		R.drawable.ic_horoscope_libra,
		R.drawable.ic_horoscope_scorpio,
		R.drawable.ic_horoscope_sognittarius,
		R.drawable.ic_horoscope_capricorn,
		R.drawable.ic_horoscope_aquarius,
		R.drawable.ic_horoscope_pieces };

	// share sdk
	ShareSDK.initSDK(this);

	setContentView(R.layout.activity_astro);
	initViews();
    }

    /**
     * Runs on every return to this screen, so a birthday changed elsewhere updates the sign, and a
     * fresh reading is requested for it.
     */
    @Override
    protected void onResume() {
	super.onResume();
	selectedIndex = ZodiacUtil.getZodiacIndex(UserPrefs
		.getBirthday(this));
	signNameText.setText(ZodiacUtil.getZodiacName(selectedIndex));
	constellationIcon.setImageResource(iconResIds[selectedIndex]);
	fetchAstro();
    }

    /**
     * Hides the hint and stores the app's version code under hint_version.
     */
    public void onTapClick(View view) {
	tapHint.setVisibility(View.GONE);
	PreferenceStore.getInstance(this).putInt("hint_version", CommonUtil.getVersionCode(this));
	PreferenceStore.getInstance(this).commit();
    }

    /**
     * Every touch on the activity goes to the gesture detector, and its result is returned as
     * whether the event was consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return this.gestureDetector.onTouchEvent(event);
    }

    /**
     * The shown flag is stored under MainActivity's simple class name, and 0 means the hint has
     * not been shown. Waiting for focus means the icon has a window position. Setting the flag to
     * 1 stops the hint from appearing again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	int hasShow = PreferenceStore.getInstance(this).getInt(
		MainActivity.class.getSimpleName());
	if (hasFocus && hasShow == 0) {
	    showHintAtIcon();
	    PreferenceStore.getInstance(this).putInt(
		    MainActivity.class.getSimpleName(), 1);
	    PreferenceStore.getInstance(this).commit();
	}
	super.onWindowFocusChanged(hasFocus);
    }
}
