/*
 * Runs the app's main screen: four tabs whose contents are child activities, a panel switcher
 * holding the zodiac reading, and a PathView menu of three buttons. onCreate starts location,
 * ShareSDK and push services, logs in, checks for an update and requests the daily background and
 * reading, and only then builds the views. The static on...Result methods take a result code and
 * response text and write into this activity's package-visible fields; code 0 is the only case
 * they act on. A successful login stores the session in EdaoApplication, refreshes the unread
 * badge and starts a one-minute repeating alarm, which onDestroy cancels.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.android.pushservice.PushManager;
import com.daldemex.R;
import com.daldemex.api.AnnouceApi;
import com.daldemex.api.LoginApi;
import com.daldemex.api.UpdateApi;
import com.daldemex.api.XzApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Astro;
import com.daldemex.model.UpdateInfo;
import com.daldemex.notification.NotificationBuilder;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.service.EdaoService;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.DateUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.LocationHelper;
import com.daldemex.util.MetaDataReader;
import com.daldemex.util.PathUtil;
import com.daldemex.util.PreferenceStore;
import com.daldemex.util.StringHelper;
import com.daldemex.util.WeChatUtil;
import com.daldemex.util.ZodiacUtil;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.OnItemSelectedListener;
import com.daldemex.view.PanelSwitcher;
import com.daldemex.view.PathView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener, OnItemSelectedListener {
	private PathView pathView;
	public RadioGroup tabRadioGroup;
	private TextView titleText;
	private TabHost tabHost;
	private PanelSwitcher panelSwitcher;
	RadioButton noticeBoardButton;
	/**
	 * Counts consecutive failed login attempts; onLoginResult resets it to 0 on any code 0
	 * response and stops retrying once it reaches 3.
	 */
	int retryCount = 0;

	/**
	 * 1 means the next back key only shows the exit prompt; onKeyUp raises it to 2 so the
	 * following back key is passed on, and resetExitPrompt sets it back to 1.
	 */
	int exitPromptCount = 1;
	private ImageView bgImage;
	ImageView starIcon;

	public static Intent createIntent(Context context) {
		return new Intent(context, MainActivity.class);
	}

	/**
	 * Index of the user's zodiac sign, computed in onCreate from the stored birthday; it picks the
	 * entry in constellationImages and is passed to the reading request and to every share.
	 */
	int constellationIndex = 0;

	private LocationHelper locationHelper;

	/**
	 * Shows a toast only when successFlag and result are both 1 and userBonusPoint is positive;
	 * that value is read as a double and truncated, so 2.9 shows as 2 and 0.5 shows nothing. A
	 * non-zero code or any parse error shows nothing.
	 */
	static void onBonusPointResult(Activity activity, int code, String result) {
		switch (code) {
			case 0:
				try {
					JSONObject object = new JSONObject(result);
					if (object.getInt("successFlag") == 1 && object.getInt("result") == 1) {
						int bonusPoint = (int) object.getDouble("userBonusPoint");
						if (bonusPoint > 0) {
							CommonUtil.showToast(activity,
									StringHelper.formatString(activity, R.string.bonus_points_earned, bonusPoint));
						}
					}
				} catch (Exception e) {
					// malformed response: nothing to show
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The anchor plus three item buttons; their array order defines the positions onItemSelected
	 * receives: 0 wallpaper, 1 WechatMoments share, 2 SinaWeibo share.
	 */
	private void initPathView() {
		pathView = (PathView) findViewById(R.id.path_view);
		ImageButton anchorView = new ImageButton(this);
		anchorView.setBackgroundResource(R.drawable.anchor);
		pathView.setAnchorView(anchorView);
		int drawableIds[] = { R.drawable.set_wallpapper_icon, R.drawable.share_to_friend_selected,
				R.drawable.share_to_weibo };
		View buttons[] = new View[drawableIds.length];
		for (int i = 0; i < drawableIds.length; i++) {
			ImageButton button = new ImageButton(this);
			button.setBackgroundResource(drawableIds[i]);
			buttons[i] = button;
		}
		pathView.setMenuItems(buttons);
		pathView.setItemClickListener(this);
	}

	/**
	 * Stores the parsed reading in constellation, which delayedShare and doClick read later, and
	 * shows each score multiplied by 20, so a value of 4 appears as 80. The panel becomes visible
	 * only after all four texts are set.
	 */
	static void onConstellationResult(MainActivity activity, int code, String result) {
		switch (code) {
			case 0:
				activity.constellation = JsonUtil.fromJson(result, Astro.class);
				activity.loveScoreText.setText(String.valueOf(activity.constellation.getZhys() * 20));
				activity.wealthScoreText.setText(StringHelper.formatString(activity, R.string.love_fortune_format,
						activity.constellation.getAqys() * 20));
				activity.workScoreText.setText(StringHelper.formatString(activity, R.string.work_fortune_format,
						activity.constellation.getGzzk() * 20));
				activity.investScoreText.setText(StringHelper.formatString(activity, R.string.invest_fortune_format,
						activity.constellation.getTzlc() * 20));
				activity.constellationPanel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Twelve background drawables in sign order; constellationIndex must lie in 0..11 for the
	 * lookup in onCreate.
	 */
	private int[] constellationImages;

	private ImageView constellationImage;
	private TextView nameText;
	TextView loveScoreText;
	TextView wealthScoreText;
	TextView workScoreText;
	TextView investScoreText;
	private View guideOverlay;
	View constellationPanel;
	ViewFlipper flipper;
	Astro constellation;

	/**
	 * Runs the share task one second later on a Handler bound to the calling thread's looper,
	 * passing the sign index and the reading as they stand at call time.
	 */
	final void delayedShare(String platform) {
		Handler handler = new Handler();
		handler.postDelayed(new DailyShareTask(this, platform, constellationIndex, constellation), 1000);
	}

	/**
	 * Logs in only when the EdaoCode check returns 0; otherwise no request is sent.
	 */
	final void requestSession() {
		if (EdaoCode.getInstance().x02(this) == 0) {
			String account = EdaoCode.getInstance().x17(this, 0);
			new LoginApi(this).login2Server(account, new MainActivityResultListener(this));
		}
	}

	/**
	 * Hands picUrl to a BackgroundImageTask; a missing key is swallowed and the current background
	 * stays.
	 */
	static void onBackgroundPicResult(MainActivity activity, int code, String result) {
		switch (code) {
			case 0:
				try {
					String picUrl = new JSONObject(result).getString("picUrl");
					new BackgroundImageTask(activity).execute(picUrl);
				} catch (JSONException e) {
					// no picture url in the response
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The positive button hands control to MainActivityRegisterClickListener, and the builder is
	 * marked not cancelable.
	 */
	final void showErrorDialog() {
		new DialogBuilder(this).setTitle(R.string.info).setMessage(R.string.need_code).setPositiveButton(R.string.im_sure,
				new MainActivityRegisterClickListener(this)).setNotCancelable().show();
	}

	/**
	 * Shown when the SDK is not ready: the positive button leads to registration, the negative one
	 * carries the chosen platform name to MainShareClickListener.
	 */
	private void showShareConfirm(final String platform) {
		new DialogBuilder(this).setTitle(R.string.info).setMessage(R.string.confirm_register_or_link_tips).setPositiveButton(
				R.string.to_register, new MainRegisterClickListener(this)).setNegativeButton(R.string.link,
				new MainShareClickListener(this, platform)).show();
	}

	/**
	 * Opens UpdateActivity only when the info parsed and its version code is strictly greater than
	 * the installed one; installed 12 against server 12 does nothing.
	 */
	static void onUpdateResult(MainActivity activity, int code, String result) {
		switch (code) {
			case 0:
				UpdateInfo info = JsonUtil.fromJson(result, UpdateInfo.class);
				if (info != null && CommonUtil.getVersionCode(activity) < info.getVersionCode()) {
					Intent intent = new Intent(activity, UpdateActivity.class);
					intent.putExtra("updateInfo", info);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	// On a network failure the login is retried up to three times before the error dialog is shown.
	static void onLoginResult(MainActivity activity, int code, String result) {
		switch (code) {
			case 0:
				try {
					activity.retryCount = 0;
					JSONObject object = new JSONObject(result);
					switch (object.getInt("errorCode")) {
						case 0:
							// The session id and salt are stored globally before
							// refreshUnreadCount, which reads them for its request.
							EdaoApplication.sessionId = object.getString("SessionId");
							EdaoApplication.checkSumSalt = object.getString("CheckSumSalt");
							activity.refreshUnreadCount();
							// Request code 0, the same action and FLAG_UPDATE_CURRENT make this
							// PendingIntent match the one built in onDestroy, so that cancel finds
							// this alarm.
							PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0,
									new Intent(EdaoService.actionSetRepeatingAlarm), PendingIntent.FLAG_UPDATE_CURRENT);
							long elapsedRealtime = SystemClock.elapsedRealtime();
							((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).setRepeating(
									AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime, 60000L, pendingIntent);
							break;
						// Any non-zero errorCode shows the same dialog as exhausted retries.
						default:
							activity.showErrorDialog();
							break;
					}
				} catch (JSONException e) {
					// malformed response: ignored
				}
				break;
			default:
				// Trace: the first failure raises the count 0 to 1 and retries, the second 1 to 2,
				// the third 2 to 3, and the fourth finds 3 and shows the dialog, so four attempts
				// are made in all.
				if (activity.retryCount == 3) {
					activity.showErrorDialog();
					break;
				}
				activity.retryCount++;
				activity.requestSession();
				break;
		}
	}

	static void resetExitPrompt(MainActivity activity) {
		activity.exitPromptCount = 1;
	}

	/**
	 * A non-zero sum sets the "new" background and the break leaves the switch, so the plain
	 * background is set only when sum is 0; parse errors leave the button as it was.
	 */
	static void onUnreadCountResult(MainActivity activity, int code, String result) {
		switch (code) {
			case 0:
				try {
					if (new JSONObject(result).getInt("sum") != 0) {
						activity.noticeBoardButton.setBackgroundResource(R.drawable.tab_notice_new);
						break;
					}
					activity.noticeBoardButton.setBackgroundResource(R.drawable.tab_notice);
				} catch (JSONException e) {
					// malformed response: ignored
				}
				break;
			default:
				break;
		}
	}

	Uri imageUri;

	/**
	 * Sends whatever session id and salt EdaoApplication holds, so it is only meaningful after a
	 * successful login has set them.
	 */
	public final void refreshUnreadCount() {
		new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getNoRead("1", new MainRequestListener(this));
	}

	@Override
	public final void onItemSelected(int position) {
		switch (position) {
			// Checks the client is installed first, then shares directly when the SDK is ready or
			// asks to register or link.
			case 1:
				if (!WeChatUtil.isWeChatInstalled(this)) {// 未安装微信客户端
					CommonUtil.showToast(this, R.string.un_installed_wechat);
				} else if (CodeCheckUtil.isSdkReady(this)) {
					delayedShare(WechatMoments.NAME);
				} else {
					showShareConfirm(WechatMoments.NAME);
				}
				break;
			case 2:
				if (CodeCheckUtil.isSdkReady(this)) {
					delayedShare(SinaWeibo.NAME);
				} else {
					showShareConfirm(SinaWeibo.NAME);
				}
				break;
			case 0:
				// Needs mounted external storage; without it only a toast is shown and no download
				// starts.
				if (!CommonUtil.isExternalStorageMounted()) {
					CommonUtil.showToast(this, R.string.no_sdcard);
					return;
				}
				// The wallpaper directory is created if absent before the download thread runs.
				File dir = new File(PathUtil.getWallpaperDir());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				final NotificationBuilder builder = new NotificationBuilder(this);
				// The notification is made non-clearable and passed with the manager to the
				// handler, which the download thread receives to report through.
				builder.setNoClear();
				builder.setIcon();

				final WallpaperNotificationHandler handler = new WallpaperNotificationHandler(this, builder, notificationManager);

				WallpaperDownloadThread picThread = new WallpaperDownloadThread(this, handler);
				picThread.start();
				break;
		}
	}

	public final void setTitleText(String text) {
		titleText.setText(text);
	}

	// 以下为界面相关
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.head_image:
				if (CodeCheckUtil.isSdkReady(this)) {
					startActivity(MyEdaoActivity.newIntent(this));
					this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				} else {
					startActivity(RegisterActivity.createIntent(this));
				}
				return;
			case R.id.star_icon:
				panelSwitcher.showSecondPanel();
				return;
			case R.id.overlay:
				guideOverlay.setVisibility(View.GONE);
				break;
			case R.id.constellation_info:
				startActivity(ConstelInfoActivity.createIntent(this, constellation));
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rbtn_tab_my_edao:
				titleText.setText(R.string.my_edao);
				tabHost.setCurrentTabByTag("tab_my_edao");
				break;
			case R.id.rbtn_tab_zhanpianyi:
				titleText.setText(R.string.zhanpianyi);
				tabHost.setCurrentTabByTag("tab_zhanpianyi");
				break;
			case R.id.rbtn_tab_notice_board:
				titleText.setText(R.string.bulletin_board);
				tabHost.setCurrentTabByTag("tab_notice_board");
				break;
			case R.id.rbtn_tab_int_store:
				titleText.setText(R.string.int_shop);
				tabHost.setCurrentTabByTag("tab_int_store");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With finish=true the activity closes at once, before any service starts or view is
		// built; the drawable array is filled first in either case.
		boolean finish = getIntent().getBooleanExtra("finish", false);
		constellationImages = new int[] { R.drawable.aries_bg, R.drawable.taurus_bg, R.drawable.gemini_bg,
				R.drawable.cancer_bg, R.drawable.leo_bg, R.drawable.virgo_bg, R.drawable.libra_bg,
				R.drawable.scorpio_bg, R.drawable.sagittarius_bg, R.drawable.capricornus_bg, R.drawable.aquarius_bg,
				R.drawable.pisces_bg };
		if (finish) {
			finish();
			return;
		}
		// Must come before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		locationHelper = ((EdaoApplication) getApplication()).locationHelper;
		locationHelper.requestLocation();
		ShareSDK.initSDK(this);
		// An "exception" object saved by an earlier run raises a dialog offering to report or
		// discard it.
		String exception = (String) CommonUtil.readObjectFromFile(this, "exception");
		if (exception != null) {
			new AlertDialog.Builder(this).setTitle(R.string.info).setMessage(R.string.abnormal_exit).setPositiveButton(R.string.i_know,
					new ExceptionReportClickListener(this, exception)).setNegativeButton(R.string.permission,
					new ExceptionDiscardClickListener(this)).show();
		}
		new MainStartupThread(this).start();
		PushManager.startWork(getApplicationContext(), 0, MetaDataReader.readMetaData(this,
				"api_key"));
		// The login and update requests go out before setContentView runs.
		requestSession();
		new UpdateApi().getLatestApkUpdate(new MainActivityCompletionListener(this));
		setContentView(R.layout.activity_main);

		panelSwitcher = (PanelSwitcher) findViewById(R.id.panel_switcher);
		// The zodiac module is the visible panel; the empty layout is prepended hidden, and
		// showFirstPanel reveals it for the store action.
		final View secondPanel = LayoutInflater.from(this).inflate(R.layout.constellation_module, null);
		View firstPanel = LayoutInflater.from(this).inflate(R.layout.empty, null);
		panelSwitcher.addPanel(secondPanel);
		panelSwitcher.prependHiddenPanel(firstPanel);
		noticeBoardButton = (RadioButton) findViewById(R.id.rbtn_tab_notice_board);
		tabRadioGroup = (RadioGroup) findViewById(R.id.rgroup_tabs);
		titleText = (TextView) findViewById(R.id.title_text);
		tabRadioGroup.setOnCheckedChangeListener(this);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Tab contents run inside this group's local activity manager, each under the tag
		// onCheckedChanged switches by.
		tabHost.setup(getLocalActivityManager());
		TabSpec spec1 = tabHost.newTabSpec("tab_my_edao");
		spec1.setIndicator("");
		Intent intent1 = new Intent(this, AccountAssistantActivity.class);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);
		TabSpec spec2 = tabHost.newTabSpec("tab_zhanpianyi");
		spec2.setIndicator("");
		Intent intent2 = new Intent(this, PreferentialActivity.class);
		spec2.setContent(intent2);
		tabHost.addTab(spec2);
		TabSpec spec3 = tabHost.newTabSpec("tab_notice_board");
		spec3.setIndicator("");
		Intent intent3 = new Intent(this, NoticeBoardActivity.class);
		spec3.setContent(intent3);
		tabHost.addTab(spec3);
		TabSpec spec4 = tabHost.newTabSpec("tab_int_store");
		spec4.setIndicator("");
		Intent intent4 = new Intent(this, IntStoreActivity.class);
		spec4.setContent(intent4);
		tabHost.addTab(spec4);
		tabHost.setCurrentTabByTag("tab_my_edao");

		guideOverlay = findViewById(R.id.overlay);
		constellationPanel = findViewById(R.id.constellation_panel);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));

		bgImage = (ImageView) findViewById(R.id.bg_image);
		starIcon = (ImageView) findViewById(R.id.star_image);
		constellationImage = (ImageView) findViewById(R.id.constellation_image);
		nameText = (TextView) findViewById(R.id.name_text);
		loveScoreText = (TextView) findViewById(R.id.love_score);
		wealthScoreText = (TextView) findViewById(R.id.wealth_score);
		workScoreText = (TextView) findViewById(R.id.work_score);
		investScoreText = (TextView) findViewById(R.id.invest_score);

		long birthday = UserPrefs.getBirthday(this);

		constellationIndex = ZodiacUtil.getZodiacIndex(birthday);
		nameText.setText(ZodiacUtil.getZodiacName(constellationIndex));
		constellationImage.setImageResource(constellationImages[constellationIndex]);

		File xingzuobg = new File(PathUtil.getPicDir() + File.separator + "xingzuobg");

		// 显示当前星座背景
		if (xingzuobg.exists()) {
			Bitmap b = BitmapFactory.decodeFile(xingzuobg.getPath());
			if (b != null) {
				bgImage.setImageBitmap(b);
			}
		}
		String date = PreferenceStore.getInstance(this).getString("cur_date");
		// Re-fetches the background when the stored cur_date differs from today's yyyy-MM-dd
		// string or the cached file is missing.
		if (!DateUtil.formatNow("yyyy-MM-dd").equals(date) || !xingzuobg.exists()) {
			XzApi api = new XzApi();
			api.getTodayXzBg(new InfoRequestListener(this));
		}
		initPathView();
		// TopFadeAnimationTask runs 3000 ms after creation.
		new Handler().postDelayed(new TopFadeAnimationTask(this), 3000l);
		XzApi api = new XzApi();
		api.getXz(constellationIndex, new ConstellationRequestListener(this));
		// The store action reveals the first panel, selects the store tab and checks its button,
		// so onCheckedChanged also sets the title.
		if ("com.daldemex.action_int_store".equals(getIntent().getAction())) {
			panelSwitcher.showFirstPanel();
			tabHost.setCurrentTabByTag("tab_int_store");
			tabRadioGroup.check(R.id.rbtn_tab_int_store);
		}
	}

	@Override
	protected void onDestroy() {
		// Rebuilds the PendingIntent from onLoginResult so cancel removes the repeating alarm; the
		// SDK stops before super.onDestroy.
		Intent intent = new Intent(EdaoService.actionSetRepeatingAlarm);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A back key while the counter is 1 is consumed to show the prompt and starts
		// ExitPromptResetThread; a back key while it is 2, and every other key, goes to the
		// default handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPromptCount == 1) {
			CommonUtil.showToast(this, R.string.click_again_to_exit);
			exitPromptCount++;
			new ExitPromptResetThread(this).start();
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers the location listener and asks for a fresh fix on every resume.
		locationHelper.registerListener();
		locationHelper.requestLocation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The guide shows once: the key is this class's simple name, 0 means not yet shown, and 1
		// is committed after the first focused display.
		int guideShown = PreferenceStore.getInstance(this).getInt(getClass().getSimpleName());
		if (hasFocus && guideShown == 0) {
			ImageView handIcon = (ImageView) findViewById(R.id.hand_icon);
			int[] location = new int[2];
			constellationImage.getLocationInWindow(location);
			// Centers the hand horizontally on the image and places it half an image height above
			// its top: location (100, 400), width 200, height 120 give x 200, y 340.
			int x = location[0] + constellationImage.getWidth() / 2;
			int y = location[1] - constellationImage.getHeight() / 2;
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(handIcon.getLayoutParams());
			params.setMargins(x, y, x + params.width, y + params.height);
			handIcon.setLayoutParams(new RelativeLayout.LayoutParams(params));
			guideOverlay.setVisibility(View.VISIBLE);
			PreferenceStore.getInstance(this).putInt(getClass().getSimpleName(), 1);
			PreferenceStore.getInstance(this).commit();
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
