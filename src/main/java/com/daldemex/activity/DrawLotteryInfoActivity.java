/*
 * Shows one lottery item passed in through the launching intent: it loads the item's web page and
 * fills in the points cost and the number of people who have joined. The share button and the join
 * button both check CodeCheckUtil.isSdkReady first, and joining also needs a non-null session id
 * and a confirmation dialog. The requests and dialogs get listener objects built with this
 * activity. The package-private handlers take a result code and a response string and turn the
 * reply into dialogs or toasts. The type value read in onCreate sets the share text, the kind of
 * bonus claimed and whether the join button is enabled.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.api.BpApi;
import com.daldemex.api.ShareType;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.cache.DirectoryFileCache;
import com.daldemex.model.Lottery;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.EdaoWebView;
import com.daldemex.view.dialog.LoadingDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 抽奖活动详细信息页 <br/>
 */
public class DrawLotteryInfoActivity extends BaseActivity {
	private ImageButton shareButton;
	private TextView pointsText;
	private TextView joinPeoplesText;
	private Button joinButton;
	LoadingDialog progressDialog;
	/**
	 * Deserialized from the "extras_lottery" extra; onCreate dereferences it at once, so the
	 * intent must carry it.
	 */
	Lottery lottery;
	/**
	 * Read separately from "extras_id" with a default of 0. The web page, the share URL and
	 * reportShare use it, while submitDraw uses lottery.getId() instead.
	 */
	long lotteryId;
	/**
	 * With 0 the item's current status sets the button states; with 1 joining is disabled, the
	 * "over" share text is used and the AWARDSHARE bonus is claimed.
	 */
	int type;

	/**
	 * onCreate reads these three extra keys back, so the key names here and there must stay in
	 * step.
	 */
	public static Intent createIntent(Context context, Lottery lottery, long id, int type) {
		return new Intent(context, DrawLotteryInfoActivity.class).putExtra("extras_lottery", lottery)
				.putExtra("extras_id", id).putExtra("extras_type", type);
	}

	final void share() {
		final OnekeyShare oks = new OnekeyShare();
		// Shares the locally cached copy of the item's picture, found by its URL, rather than the
		// remote image.
		File f = new DirectoryFileCache().getFile(lottery.getPicUrl());
		oks.setImagePath(f.getPath());
		oks.setUrl(new UserApi().buildBonusInfoUrl(lotteryId));
		oks.setTitle(lottery.getName());
		// With type 0 and status 1 the "goto" text is used, and any other status gives the "wait"
		// text. Type 1 gives the "over" text; any other type leaves the share text unset.
		switch (type) {
		case 0:
			oks.setText(StringHelper.formatString(this,
					(lottery.getCurrentStatus() == 1) ? R.string.lottery_share_content_goto
							: R.string.lottery_share_content_wait, lottery.getName()));
			break;
		case 1:
			oks.setText(getResources().getString(R.string.lottery_share_content_over));
			break;
		}
		oks.setCallback(new DrawLotteryInfoShareListener(this));
		oks.show(this);
	}

	/**
	 * Records the share against lotteryId using the current session id and checksum salt.
	 */
	void reportShare() {
		new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).addBonusShare(lotteryId);
	}

	/**
	 * A code other than 0 only shows a request-error toast. For code 0 the body must hold an
	 * integer "success", or the JSON error path shows a data-error toast.
	 */
	void handleDrawResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				JSONObject json = new JSONObject(result);
				switch (json.getInt("success")) {
				case 0:
					// A "noneVerify" key takes priority over everything else, and its dialog
					// cannot be cancelled.
					if (json.has("noneVerify")) {
						new DialogBuilder(this)
								.setTitle(R.string.common_alert).setMessage(R.string.common_none_verify)
								.setPositiveButton(R.string.common_btn_ok, null)
								.show().setNotCancelable();
						break;
					}
					// For example {"success":0,"pointEnough":1} has the key, but it is not 0, so
					// nothing at all is shown.
					if (json.has("pointEnough")) {
						if (json.getInt("pointEnough") == 0) {
							new DialogBuilder(this)
									.setTitle(R.string.common_alert).setMessage(R.string.common_point_not_enough)
									.setPositiveButton(R.string.common_get_points, new DrawLotteryInfoRuleClickListener(this))
									.setNegativeButton(R.string.common_btn_no, null)
									.show();
						}
						break;
					}
					// A failure that has neither key is reported as a generic request error.
					CommonUtil.showToast(this, R.string.common_request_error);
					break;
				case 1:
					new DialogBuilder(this)
							.setTitle(R.string.common_alert).setMessage(R.string.draw_lottery_success)
							.setPositiveButton(R.string.draw_lottery_success_btn, new DrawLotteryInfoSuccessClickListener(this))
							.setNegativeButton(R.string.common_btn_no, null)
							.show();
					break;
				// Values of "success" other than 0 and 1 are ignored silently.
				default:
					break;
				}
			} catch (JSONException e) {
				CommonUtil.showToast(this, R.string.common_data_error);
			}
			break;
		default:
			CommonUtil.showToast(this, R.string.common_request_error);
			break;
		}
	}

	void requestShareBonus() {
		// Without a session no bonus is claimed at all.
		if (EdaoApplication.sessionId != null) {
			BpApi api = new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
			// SHARE is preset, so types other than 0 and 1 still claim the ordinary share bonus.
			ShareType bonusType = ShareType.SHARE;
			switch (type) {
			case 0:
				bonusType = ShareType.SHARE;
				break;
			case 1:
				bonusType = ShareType.AWARDSHARE;
				break;
			default:
				break;
			}
			api.updateBp(bonusType, new DrawLotteryInfoResultListener(this));
		}
	}

	/**
	 * A toast appears only when both successFlag and result are 1 and the truncated userBonusPoint
	 * is positive: 2.9 gives 2 points, 0.5 gives 0 and no toast. Any parse or lookup error is
	 * swallowed.
	 */
	void handleShareBonusResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				JSONObject json = new JSONObject(result);
				if (json.getInt("successFlag") == 1 && json.getInt("result") == 1) {
					int bonusPoint = (int) json.getDouble("userBonusPoint");
					if (bonusPoint > 0) {
						CommonUtil.showToast(this, StringHelper.formatString(this, R.string.common_share_bonus, bonusPoint));
					}
				}
			} catch (Exception e) {
				// 奖励提示失败时不做处理
			}
			break;
		default:
			break;
		}
	}

	void submitDraw() {
		// The loading dialog is shown before the request so it covers the wait for the join reply.
		progressDialog.showMessage(R.string.draw_lottery_loading);
		new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).joinBonus(lottery.getId(),
				new DrawLotteryInfoListener(this));
	}

	public void back(View v) {
		finish();
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.share_button:
			if (CodeCheckUtil.isSdkReady(this)) {
				share();
			} else {
				new DialogBuilder(this)
						.setTitle(R.string.common_alert).setMessage(R.string.common_confirm_share)
						.setPositiveButton(R.string.common_confirm_register, new DrawLotteryInfoRegisterClickListener(this))
						.setNegativeButton(R.string.common_confirm_next, new DrawLotteryInfoRetryClickListener(this))
						.show();
			}
			break;
		case R.id.draw_lottery_button:
			// On the join path a not-ready check sends the user straight to registration, while
			// the share path asks first.
			if (!CodeCheckUtil.isSdkReady(this)) {
				startActivity(RegisterActivity.createIntent(this));
				return;
			}
			if (EdaoApplication.sessionId == null) {
				alertNologin();
				return;
			}
			// The confirmation shows the item's point cost; only "yes" goes on to the join
			// request.
			new DialogBuilder(this)
					.setTitle(R.string.common_alert)
					.setMessage(
							StringHelper.formatString(this, R.string.draw_lottery_confirm, lottery.getPoints()))
					.setPositiveButton(R.string.common_btn_yes, new DrawLotteryInfoConfirmClickListener(this))
					.setNegativeButton(R.string.common_btn_no, null)
					.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before the layout is set, because the view setup below uses lottery
		// and type.
		lottery = (Lottery)getIntent().getSerializableExtra("extras_lottery");
		lotteryId = getIntent().getLongExtra("extras_id", 0);
		type = getIntent().getIntExtra("extras_type", 0);
		setContentView(R.layout.lottery_info);
		
		progressDialog = new LoadingDialog(this);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		joinButton = (Button)findViewById(R.id.draw_lottery_button);
		joinPeoplesText = (TextView)findViewById(R.id.join_peoples_text);
		pointsText = (TextView)findViewById(R.id.consume_points_text);
		EdaoWebView webView = (EdaoWebView) findViewById(R.id.lottery_webview);
		// Both the web view and the share URL are built from lotteryId.
		webView.getWebView().loadUrl(new UserApi().buildBonusInfoUrl(lotteryId));
		
		pointsText.setText(StringHelper.formatString(DrawLotteryInfoActivity.this, R.string.lottery_need_point,lottery.getPoints()));
		joinPeoplesText.setText(StringHelper.formatString(DrawLotteryInfoActivity.this, R.string.lottery_join_peoples,lottery.getJoinPeoples()));
		
		// For type 0, status 0 disables joining, 1 enables it, and 2 also hides sharing. Other
		// statuses and types leave the layout defaults.
		switch(type){
		case 0:
			switch(lottery.getCurrentStatus()){
			case 0:joinButton.setEnabled(false);break;
			case 1:joinButton.setEnabled(true);break;
			case 2:shareButton.setVisibility(View.GONE);joinButton.setEnabled(false);break;
			}
			break;
		case 1:joinButton.setEnabled(false);break;
		}
	}

}
