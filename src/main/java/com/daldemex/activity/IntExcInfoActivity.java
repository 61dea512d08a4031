/*
 * Shows one points-exchange item: its web page, its point cost, and the remaining award quota
 * fetched by getChangeInfoById and written by handleInfoResult. Sharing and exchanging both check
 * CodeCheckUtil.isSdkReady first, and exchanging also needs a non-empty session and a
 * confirmation. submitExchange sends the request and handleExchangeResult maps the reply's success
 * flag and errorCode to dialogs. After a share, reportShare and requestShareBonus can run, and
 * handleShareBonusResult toasts any points earned.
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
import com.daldemex.model.IntExc;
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
 * 功能 : 积分兑换详细信息页 <br/>
 */
public class IntExcInfoActivity extends BaseActivity {
	private ImageButton shareButton;
	private TextView pointsText;
	private Button exchangeButton;
	LoadingDialog progressDialog;
	IntExc intExc;
	/**
	 * Filled only when the quota request made at the end of onCreate returns.
	 */
	TextView lastAwardText;
	/**
	 * createIntent always stores 0, so items opened through it always take the status-driven
	 * button setup.
	 */
	private int type;

	public static Intent createIntent(Context context, IntExc intExc) {
		return new Intent(context, IntExcInfoActivity.class)
				.putExtra("extras_int_exc", intExc)
				.putExtra("extras_int_type", 0);
	}

	final void share() {
		final OnekeyShare oks = new OnekeyShare();
		File f = new DirectoryFileCache().getFile(intExc.getPicUrl());
		oks.setImagePath(f.getPath());
		oks.setUrl(new UserApi().buildChangeContentUrl(intExc.getId()));
		oks.setTitle(intExc.getName());
		oks.setText(StringHelper.formatString(this, R.string.int_exc_share_content, intExc.getName()));
		oks.setCallback(new IntExcShareListener(this));
		oks.show(this);
	}

	/**
	 * Uses a UserApi built without session credentials to record the share.
	 */
	void reportShare() {
		new UserApi().addChangeInfosShare(intExc.getId());
	}

	/**
	 * Only code 0 is used. The value is read from data.lastAwardQuota, and a missing key gives a
	 * data-error toast. Other codes leave the text unchanged.
	 */
	void handleInfoResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				int lastAwardQuota = new JSONObject(result).getJSONObject("data").getInt("lastAwardQuota");
				lastAwardText.setText(StringHelper.formatString(this, R.string.int_exc_last_award, lastAwardQuota));
			} catch (JSONException e) {
				CommonUtil.showToast(this, R.string.common_data_error);
			}
			break;
		default:
			break;
		}
	}

	final void showMessage(String message) {
		new DialogBuilder(this)
				.setTitle(R.string.common_alert)
				.setMessage(message)
				.setPositiveButton(R.string.common_btn_ok, null)
				.show();
	}

	/**
	 * Always claims ShareType.SHARE with whatever session id is current.
	 */
	void requestShareBonus() {
		new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).updateBp(ShareType.SHARE,
				new IntExcInfoResultListener(this));
	}

	/**
	 * Any code but 0 gives a request-error toast. With success 0, noneVerify is checked first.
	 * Otherwise errorCode picks a message: for example {"success":0,"errorCode":1013} offers to
	 * earn points, and an unlisted code gets the generic message. A missing errorCode falls to the
	 * data-error toast. success 1 offers a way to the user's exchanges.
	 */
	void handleExchangeResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				JSONObject json = new JSONObject(result);
				switch (json.getInt("success")) {
				case 0:
					if (json.has("noneVerify")) {
						new DialogBuilder(this)
								.setTitle(R.string.common_alert).setMessage(R.string.common_none_verify)
								.setPositiveButton(R.string.common_btn_ok, null)
								.show().setNotCancelable();
						break;
					}
					switch (json.getInt("errorCode")) {
					case 1000:
						showMessage(getResources().getString(R.string.int_exc_error_1000));
						break;
					case 1002:
						showMessage(getResources().getString(R.string.int_exc_error_1002));
						break;
					case 1003:
						showMessage(getResources().getString(R.string.int_exc_error_1003));
						break;
					case 1004:
						showMessage(getResources().getString(R.string.int_exc_error_1004));
						break;
					case 1005:
						showMessage(getResources().getString(R.string.int_exc_error_1005));
						break;
					case 1007:
						showMessage(getResources().getString(R.string.int_exc_error_1007));
						break;
					case 1012:
						showMessage(getResources().getString(R.string.int_exc_error_1012));
						break;
					case 1013:
						new DialogBuilder(this)
								.setTitle(R.string.common_alert).setMessage(R.string.common_point_not_enough)
								.setPositiveButton(R.string.common_get_points, new IntExcInfoRuleClickListener(this))
								.setNegativeButton(R.string.common_btn_no, null)
								.show();
						break;
					default:
						showMessage(getResources().getString(R.string.common_request_error));
						break;
					}
					break;
				case 1:
					new DialogBuilder(this)
							.setTitle(R.string.common_alert).setMessage(R.string.int_exc_success)
							.setPositiveButton(R.string.int_exc_success_btn, new MyExchangesClickListener(this))
							.setNegativeButton(R.string.common_btn_later, null)
							.show();
					break;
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

	/**
	 * Same rules as the lottery page: both flags must be 1 and the truncated userBonusPoint must
	 * be positive, so 0.9 shows nothing. Every exception is swallowed.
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

	void submitExchange() {
		// The progress dialog covers the wait for the exchange reply.
		progressDialog.show();
		new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).joinChangeInfos(intExc.getId(),
				new IntExcInfoSubmitListener(this));
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before the layout is set, because the view setup below uses intExc
		// and type.
		intExc = (IntExc)getIntent().getSerializableExtra("extras_int_exc");
		type = getIntent().getIntExtra("extras_int_type", 0);
		setContentView(R.layout.int_exc_info);
		
		progressDialog = new LoadingDialog(this);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		// The exchange button reuses the draw_lottery_button id from the layout.
		exchangeButton = (Button)findViewById(R.id.draw_lottery_button);
		pointsText = (TextView)findViewById(R.id.consume_points_text);
		EdaoWebView webView = (EdaoWebView) findViewById(R.id.lottery_webview);
		webView.getWebView().loadUrl(new UserApi().buildChangeContentUrl(intExc.getId()));
		
		pointsText.setText(StringHelper.formatString(this, R.string.lottery_need_point,intExc.getPoints()));
		lastAwardText = (TextView)findViewById(R.id.last_award_text);
		switch(type){
		case 0:
			// Status 0 disables exchanging, 1 enables it, and 2 also hides sharing. Other values
			// keep the layout defaults.
			switch(intExc.getCurrentStatus()){
			case 0:exchangeButton.setEnabled(false);break;
			case 1:exchangeButton.setEnabled(true);break;
			case 2:shareButton.setVisibility(View.GONE);exchangeButton.setEnabled(false);break;
			}
			break;
		case 1:exchangeButton.setEnabled(false);break;
		}
		
		// The quota request goes out after lastAwardText is bound, because its handler writes to
		// that view.
		UserApi api = new UserApi();
		api.getChangeInfoById(intExc.getId(), new IntExcInfoListener(this));
	}

	public void onExcClick(View v) {
		if (!CodeCheckUtil.isSdkReady(this)) {
			startActivity(RegisterActivity.createIntent(this));
			return;
		}
		// An empty session id counts as logged out here as well as null.
		if (StringHelper.isEmptyOrNull(EdaoApplication.sessionId)) {
			alertNologin();
			return;
		}
		new DialogBuilder(this)
				.setTitle(R.string.common_alert)
				.setMessage(String.format(getResources().getString(R.string.int_exc_confirm),	intExc.getPoints()))
				.setPositiveButton(R.string.common_btn_yes, new ExchangeConfirmListener(this))
				.setNegativeButton(R.string.common_btn_no, null).show();
	}

	public void onShareClick(View v) {
		// When the check fails, the user is asked to register first or to go on without
		// registering.
		if (CodeCheckUtil.isSdkReady(this)) {
			share();
		} else {
			new DialogBuilder(this)
			.setTitle(R.string.common_alert).setMessage(R.string.common_confirm_share)
			.setPositiveButton(R.string.common_confirm_register, new IntExcInfoRegisterClickListener(this))
			.setNegativeButton(R.string.common_confirm_next, new IntExcInfoRetryClickListener(this))
			.show();
		}
	}
}
