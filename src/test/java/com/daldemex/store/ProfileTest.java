/*
 * Covers the logged-in user's pages: the MyEdaoActivity dashboard with its background photo and
 * links, joined and won lotteries, exchanged items, invites and the personal page. Profile fields
 * are written into the server's record before a screen is built, so the screen's first request
 * shows them. Photo flows are answered by hand: each started gallery, camera or crop intent is
 * taken with nextStarted and given a result through the shadow activity, in the order the screen
 * asks for them.
 */
package com.daldemex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldemex.R;
import com.daldemex.activity.InviteActivity;
import com.daldemex.activity.MyEdaoActivity;
import com.daldemex.activity.MyIntExcActivity;
import com.daldemex.activity.MyLotteryActivity;
import com.daldemex.activity.MyWinLotteryActivity;
import com.daldemex.activity.PersonalDocumentActivity;
import com.daldemex.prefs.UserPrefs;
import com.daldemex.server.Accounts;
import com.daldemex.util.DateUtil;
import com.daldemex.view.RefreshListView;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard, my lotteries and wins, my exchanges, invites, the personal page. */
public class ProfileTest extends StoreAppTest {

	/** Picks option i of the option sheet (its header takes row 0). */
	static void pickOption(int i) {
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
		options.performItemClick(null, i + 1, i + 1);
	}

	/** Answers the gallery and then the crop screen, as picking a photo does. */
	static void pickPhoto(Activity activity) {
		// The gallery answer is a content URI. The crop answer carries a 30x30 bitmap in its data
		// extra.
		Intent gallery = nextStarted(activity);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(activity);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void dashboardShowsUserPointsAndLinks() {
		verifiedLogin();
		// The nickName and the gender W set on the server show as the nick and the female icon.
		profile().addProperty("nickName", "小明");
		profile().addProperty("gender", "W");
		MyEdaoActivity activity = Robolectric.buildActivity(MyEdaoActivity.class).setup().get();
		waitUntil(() -> text(activity, R.id.user_nick).equals("小明") && text(activity, R.id.card_balance).equals("100"));
		// With 100 points the level shows 2, one point short of the next level.
		assertEquals("2", text(activity, R.id.vip_level));
		assertEquals("距离下一等级还差 1 积分", text(activity, R.id.user_level));
		assertEquals(R.drawable.female, drawableOf((ImageView) activity.findViewById(R.id.user_gender_img)));

		// A new background: the option sheet, the camera, the crop of its file, then self.png.
		new File(MyEdaoActivity.selfPhotoPath).getParentFile().mkdirs();
		// Option 1 starts the camera. Its result has no data, and the crop that follows opens a
		// file URI.
		click(activity, R.id.img_user_bg);
		pickOption(1);
		Intent camera = nextStarted(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(activity);
		assertEquals("file", crop.getData().getScheme());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		// The cropped bitmap is written to selfPhotoPath.
		assertTrue(new File(MyEdaoActivity.selfPhotoPath).exists());

		// Each label is clicked in turn and must start its paired screen; the label doubles as the
		// assertion message.
		String[][] links = {{"等级", ".activity.WebViewActivity"}, {"100", ".activity.MainActivity"},
				{"我的收藏", ".activity.MyCollectActivity"}, {"我的兑换", ".activity.MyIntExcActivity"},
				{"我的抽奖", ".activity.MyLotteryActivity"}, {"设置", ".activity.SettingActivity"},
				{"个人资料", ".activity.PersonalDocumentActivity"}, {"邀请好友", ".activity.InviteActivity"}};
		for (String[] link : links) {
			clickText(activity, link[0]);
			assertEquals(link[0], link[1], startedClass(activity));
		}
	}

	@Test
	public void myLotteriesShowLuckTimesAndWins() {
		Accounts.Session session = verifiedLogin();
		// With no joins, the empty hint shows.
		MyLotteryActivity empty = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
		waitUntil(() -> empty.findViewById(R.id.tv_no_lottery).getVisibility() == View.VISIBLE);

		// Two joins of lottery 103 and one award give a luck count of 1 and a row showing the join
		// count.
		server.store.joins(session.account).put(103L, 2);
		server.store.award(session.account, 103);
		MyLotteryActivity activity = Robolectric.buildActivity(MyLotteryActivity.class).setup().get();
		RefreshListView list = (RefreshListView) activity.findViewById(R.id.listview);
		waitUntil(() -> items(list).getCount() == 1);
		assertEquals("1", text(activity, R.id.luck_txt));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wrap_luck).getVisibility());
		assertTrue(rowTexts(list, 0).contains("已参与 2 次"));

		// Awards 101 to 110 add ten wins to the one for 103, giving eleven against a page size of
		// ten.
		for (long id = 101; id <= 110; id++) {
			server.store.award(session.account, id);
		}
		click(activity, R.id.wrap_luck);
		Intent wins = nextStarted(activity);
		MyWinLotteryActivity winList = Robolectric.buildActivity(MyWinLotteryActivity.class, wins).setup().get();
		RefreshListView winRows = (RefreshListView) winList.findViewById(R.id.winlog_listview);
		waitUntil(() -> items(winRows).getCount() == 10);
		assertEquals("电影票抽奖", rowTexts(winRows, 0).get(0));
		// The second page holds the eleventh win alone.
		tapLoadMore(winRows);
		waitUntil(() -> items(winRows).getCount() > 10);
		assertEquals(11, items(winRows).getCount());
		tapRow(winRows, 0);
		Intent opened = nextStarted(winList);
		// The first win row opens lottery 103 with extras_type 1.
		assertEquals(103, opened.getLongExtra("extras_id", 0));
		assertEquals(1, opened.getIntExtra("extras_type", 0));
	}

	@Test
	public void myExchangesListAndOpenTheirLinks() {
		Accounts.Session session = verifiedLogin();
		// A record is placed directly into the account's exchanges; tapping its row opens the
		// jumpUrl with ACTION_VIEW.
		JsonObject record = new JsonObject();
		record.addProperty("name", "咖啡优惠券");
		record.addProperty("serNo", "EX000007");
		record.addProperty("changeStart", "2014-02-01");
		record.addProperty("changeEnd", "2014-12-31");
		record.addProperty("changeTime", "2014-03-01 10:00");
		record.addProperty("usingPeriodStatus", 2);
		record.addProperty("jumpUrl", "http://shop.example/coupon/7");
		server.store.exchanged(session.account).add(record);
		MyIntExcActivity activity = Robolectric.buildActivity(MyIntExcActivity.class).setup().get();
		RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_exc);
		waitUntil(() -> items(list).getCount() == 1);
		assertEquals("[咖啡优惠券, 兑换期：2014-02-01 - 2014-12-31, EX000007, 兑换时间：2014-03-01 10:00]",
				rowTexts(list, 0).toString());
		tapRow(list, 0);
		Intent link = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://shop.example/coupon/7", link.getDataString());
		// After a failed load-more and a retry, the retried request must still ask for page 2.
		assertEquals("2", pageAfterFailedLoadMore(activity::onLoadMore, "/user/getUserChanges.action"));
	}

	@Test
	public void acceptedInviteReturnsOk() {
		verifiedLogin();
		server.accounts.add("friend@example.com", true);
		InviteActivity activity = Robolectric.buildActivity(InviteActivity.class,
				InviteActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
		EditText code = (EditText) activity.findViewById(R.id.et_invite_code);
		code.setText(EMAIL);
		String base = System.getProperty("edao.server");
		// The account's own address is entered first, with the server at an unreachable port. The
		// request fails, the toast reports the network, and the progress dialog closes.
		System.setProperty("edao.server", "http://127.0.0.1:1");
		activity.onSubmitClick(null);
		waitUntil(() -> "网络异常，请检查网络连接".equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		System.setProperty("edao.server", base);
		// Back on the real server, the account's own code is refused with its own message.
		activity.onSubmitClick(null);
		waitUntil(() -> "不能填写自己的邀请码".equals(toast()));

		// A friend's code makes the screen finish with RESULT_OK, sets aiId 1 on the profile, and
		// raises the friend's balance to 110.
		code.setText("friend@example.com");
		activity.onSubmitClick(null);
		waitUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, profile().get("aiId").getAsInt());
		assertEquals(110, server.store.points(server.accounts.byEmail.get("friend@example.com")).balance);

		// With 1 as the argument, the code row is hidden and only sharing remains.
		InviteActivity invited = Robolectric.buildActivity(InviteActivity.class,
				InviteActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
		assertEquals(View.GONE, invited.findViewById(R.id.rlt_invite_code).getVisibility());
		invited.onShareClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> "分享成功".equals(toast()));
	}

	@Test
	public void personalPageShowsAndSavesBirthdayAndAvatar() {
		verifiedLogin();
		profile().addProperty("nickName", "小明");
		profile().addProperty("gender", "M");
		profile().addProperty("birthday", "1990-03-05");
		profile().addProperty("bloodType", "A");
		ActivityController<PersonalDocumentActivity> controller = Robolectric.buildActivity(PersonalDocumentActivity.class,
				PersonalDocumentActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup();
		PersonalDocumentActivity activity = controller.get();
		// M shows in the sex text, and the loaded birthday is already in UserPrefs.
		waitUntil(() -> text(activity, R.id.person_doc_nickname_text).equals("小明"));
		assertEquals("男", text(activity, R.id.person_doc_sex_text));
		assertEquals("1990-03-05", text(activity, R.id.person_doc_brithday_text));
		assertEquals("A", text(activity, R.id.person_doc_bloodtype_text));
		assertEquals(DateUtil.parseTime("1990-03-05", "yyyy-MM-dd"), UserPrefs.getBirthday(activity));

		// A new birthday goes to the server and to the preferences the horoscope reads.
		click(activity, R.id.person_doc_brithday_layout);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(picker).getView()).updateDate(1991, 3, 6);
		// DatePicker months count from 0, so updateDate(1991, 3, 6) saves as 1991-04-06.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "保存成功".equals(toast()));
		assertEquals("1991-04-06", profile().get("birthday").getAsString());
		assertEquals(DateUtil.parseTime("1991-04-06", "yyyy-MM-dd"), UserPrefs.getBirthday(activity));

		// A new avatar: the option sheet, the gallery, the crop, then the upload.
		click(activity, R.id.person_doc_avatar_layout);
		// Option 0 goes through the gallery. The upload stores the avatar under the account's
		// email, returns FILEPATH in the result, and points userPic at the server.
		pickOption(0);
		pickPhoto(activity);
		waitUntil(() -> server.store.avatars.containsKey(EMAIL));
		assertNotNull(shadowOf(activity).getResultIntent().getStringExtra("FILEPATH"));
		assertTrue(profile().get("userPic").getAsString().startsWith(server.base()));

		// A photo taken while the screen is recreated is still the one cropped.
		click(activity, R.id.person_doc_avatar_layout);
		// Option 1 starts the camera. The screen is recreated before the result arrives, and the
		// recreated screen still passes the camera's file to the crop as a file URI.
		pickOption(1);
		Intent camera = nextStarted(activity);
		PersonalDocumentActivity recreated = controller.recreate().get();
		shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);
		Uri photo = nextStarted(recreated).getData();
		assertNotNull(photo);
		assertEquals("file", photo.getScheme());
	}
}
