/*
 * Runs the account screen. The view is built once, and six buttons plus an ad image are wired to
 * onClick. On that first build the fragment requests an ad, whose link URL it stores through
 * NavigationUtils. Most buttons open their page only when NetworkUtils reports the device as
 * registered, and otherwise open registration. The scan button starts CaptureActivity with request
 * code 0, and the scanned uid is checked against EdaoApplication.userId. A match sends a login
 * request whose reply is split into key=value pairs, decoded, and then either shown as a message
 * or passed on to OauthActivity.
 */
package com.daldemex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.daldemex.R;
import com.daldemex.activity.LoginHistoryActivity;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.OauthActivity;
import com.daldemex.activity.OffenVisitWebActivity;
import com.daldemex.activity.RegisterActivity;
import com.daldemex.activity.SafetyLevelActivity;
import com.daldemex.activity.SupportWebActivity;
import com.daldemex.activity.WebViewActivity;
import com.daldemex.api.AdRequest;
import com.daldemex.api.LoginRequest;
import com.daldemex.api.UrlProvider;
import com.daldemex.app.EdaoApplication;
import com.daldemex.capture.CaptureActivity;
import com.daldemex.model.LoginInfo;
import com.daldemex.sdk.EdaoCode;
import com.daldemex.settings.NavigationUtils;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.util.NetworkUtils;
import com.daldemex.util.StringUtils;
import com.daldemex.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBodyFragment extends Fragment
		implements
			View.OnClickListener, eu.inmite.android.lib.dialogs.i {

	LoadingDialog loadingDialog;

	private View rootView;
	private SimpleDialogFragment dialogFragment;

	ImageView adImage;

	/**
	 * Only code 0 is handled, and any other code leaves the ad image untouched. A JSON error
	 * leaves unread URLs null. A reply without picUrl falls back to the bundled image, and one
	 * with picUrl but no adUrl clears the saved link.
	 */
	final void handleAdResponse(int respCode, String json) {
		switch (respCode) {
			case 0 :
				String picUrl = null, adUrl = null;
				try {
					JSONObject dataObj = (new JSONObject(json))
							.getJSONObject("data");
					picUrl = dataObj.getString("picUrl");
					adUrl = dataObj.getString("adUrl");
				} catch (JSONException e) {

				}
				if (picUrl == null)
					adImage.setImageResource(R.drawable.ed);
				else {
					if (adUrl == null)
						NavigationUtils.clearAdUrl(getActivity());
					else
						NavigationUtils.saveAdUrl(getActivity(),
								adUrl);

					ImageLoader.getInstance().displayImage(picUrl,
							adImage, new AdImageLoadingListener(this));
				}

				break;
			default :
		}
	}

	final void handleLoginResponse(int respCode, String json) {

		switch (respCode) {
			case 0 :
				try {
					Map<String, String> loginParams = parseParams(new JSONObject(json)
							.getString("data"));

					String loginCode = loginParams.get("LoginID");
					String clientAds = loginParams.get("ClientAds");

					// A missing or "0" LoginID does nothing, and so does a reply without
					// LoginInfo, whose break leaves the switch.
					if (loginCode == null || loginCode.equals("0"))
						;
					else {
						String encryptLoginInfo = loginParams.get("LoginInfo");
						if (encryptLoginInfo == null)
							break;
						else {
							// The LoginInfo value is decoded by StringUtils, then passed with the
							// current userId through EdaoCode's x22 before being read as JSON
							// text.
							byte[] rawLoginInfo = EdaoCode
									.getInstance().x22(
											EdaoApplication.userId,
											StringUtils
													.decode(encryptLoginInfo));

							String loginInfoJson = new String(rawLoginInfo);
							if (loginInfoJson != null) {
								LoginInfo loginInfo = (LoginInfo) JsonParser.parseObject(
										loginInfoJson, LoginInfo.class);
								// Error code 100 shows the already-exists message for this user.
								// Every other code continues to OauthActivity with the parsed info
								// and the ClientAds value.
								switch (loginInfo.jni_error_code) {
								
									case 100 :
										showMessageDialog(EdaoApplication.userId);
										break;
									default :
										startActivity(OauthActivity.newIntent(
												getActivity(), loginInfo,
												clientAds,false));
								}
												}
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or decoding, not only a JSON error, ends in the
					// same failure message.
					CacheUtils.showMessage(getActivity(),
							R.string.req_fail);
				}
				break;
			default :
				CacheUtils.showMessage(getActivity(),
						R.string.req_fail);
		}
	}

	// 拆分逗号分隔的 key=value 数据
	private Map<String, String> parseParams(String data) {
		// For example, "LoginID=7,ClientAds=" gives LoginID "7" and ClientAds "". The key is the
		// text before the first "=" and the value is everything after it. A later duplicate key
		// overwrites an earlier one.
		Map<String, String> result = new HashMap<String, String>();

		String[] kvs = data.split(",");

		for (int i = 0; i < kvs.length; i++) {
			String str = kvs[i];
			int index = str.indexOf("=");
			String key = str.substring(0, index);
			String value = "";
			if (index < str.length() - 1) {
				value = str.substring(index + 1);
			}
			result.put(key, value);
		}

		return result;
	}

	private void initViews(View rootView) {
		loadingDialog = new LoadingDialog(getActivity());
		bindButtonListeners(rootView);

		adImage = (ImageView) rootView.findViewById(R.id.ad_image);
		adImage.setOnClickListener(this);
	}

	private void requestLogin(String uid) {

		// The loading dialog is made non-cancelable so the user cannot back out while the login
		// request is pending.
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.login(uid, new LoginResponseHandler(this));
	}
	private void bindButtonListeners(View rootView) {
		int[] ids = new int[]{R.id.btn_go_offen_visit,
				R.id.btn_go_login_history, R.id.btn_go_support,
				R.id.btn_go_safety_level, R.id.btn_go_scan, R.id.btn_help};

		// Each id must name a Button in fragment_account_body, since the cast and listener call
		// run for all six.
		for (int i : ids) {
			((Button) rootView.findViewById(i)).setOnClickListener(this);
		}
	}

	private void showMessageDialog(String appId) {
		String message = String.format(
				getString(R.string.login_app_already_exist_message), appId);

		// The built dialog is kept in dialogFragment so that a(int) below can dismiss it.
		dialogFragment = (SimpleDialogFragment) ((eu.inmite.android.lib.dialogs.p) ((eu.inmite.android.lib.dialogs.p) SimpleDialogFragment
				.a(
						getActivity(),
						getChildFragmentManager()).b(R.string.info_message)
				.a((CharSequence) message).d(R.string.dialog_confirm).a(12)).a(
				true)).c();
	}

	private void loadAd() {
		AdRequest adRequest = new AdRequest();
		adRequest.requestAd(1,
				new AdResponseHandler(this));
	}

	public void setToolbarTitle() {
		((MainActivity) getActivity()).setTitle(R.string.title_section_account);
	}

	@Override
	public void a(int requestCode) {
		// Dismisses the dialog stored by showMessageDialog.
		dialogFragment.dismiss();

	}

	@Override
	public void b(int requestCode) {

	}

	@Override
	public void c(int requestCode) {

	}

	public void openOffenVisit() {
		// Registration gates this page. An unregistered device is sent to RegisterActivity
		// instead, and the same pattern applies to login history, safety level and scan.
		if (NetworkUtils.isRegistered(getActivity())) {
			startActivity(OffenVisitWebActivity.newIntent(getActivity()));
		} else {
			startActivity(RegisterActivity.newIntent(getActivity()));
		}
	}

	public void openLoginHistory() {
		if (NetworkUtils.isRegistered(getActivity())) {
			startActivity(LoginHistoryActivity.newIntent(getActivity()));
		} else {
			startActivity(RegisterActivity.newIntent(getActivity()));
		}

	}

	public void openSupport() {
		startActivity(SupportWebActivity.newIntent(getActivity()));
	}

	public void openSafetyLevel() {
		if (NetworkUtils.isRegistered(getActivity())) {
			startActivity(SafetyLevelActivity.newIntent(getActivity()));
		} else {
			startActivity(RegisterActivity.newIntent(getActivity()));
		}

	}

	public void openCapture() {
		if (NetworkUtils.isRegistered(getActivity())) {
			// Request code 0 is the one onActivityResult treats as a scan result.
			startActivityForResult(CaptureActivity.newIntent(getActivity()), 0);
		} else {
			startActivity(RegisterActivity.newIntent(getActivity()));
		}

	}

	public void openHelpPage() {
		Bundle bundle = new Bundle();
		bundle.putString("web_title", getResources()
				.getString(R.string.help_page_title));
		bundle.putString("web_url", new UrlProvider()
				.getHelpUrl());
		startActivity(WebViewActivity.newIntent(getActivity(), getResources()
				.getString(R.string.help_page_title), new UrlProvider()
				.getHelpUrl()));

	}

	public void openInfoPage() {
		String url = NavigationUtils.getAdUrl(getActivity());
		// Does nothing when NavigationUtils has no saved ad URL.
		if (url != null)
			startActivity(WebViewActivity.newIntent(getActivity(), "安全知识",
					url));
	}

	// 处理二维码扫描结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK :
				switch (requestCode) {
					case 0 : // 二维码
						Bundle bundle = data.getExtras();
						String url = bundle.getString("result");
						// The uid is everything after the first "u=", so "...?u=42" gives "42". A
						// uid other than the logged-in user's shows the already-exists message
						// instead of logging in.
						int index = url.indexOf("u=");
						String uid = url.substring(index + 2);
						if (!EdaoApplication.userId.equals(uid)) {
							showMessageDialog(EdaoApplication.userId);
						} else {
							// 开始请求登录
							requestLogin(uid);
						}
						break;

				}
				break;
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_go_offen_visit :
				openOffenVisit();
				break;
			case R.id.btn_go_login_history :
				openLoginHistory();
				break;
			case R.id.btn_go_support :
				openSupport();
				break;
			case R.id.btn_go_safety_level :
				openSafetyLevel();
				break;
			case R.id.btn_go_scan :
				openCapture();
				break;
			case R.id.btn_help :
				openHelpPage();
				break;
			case R.id.ad_image :
				openInfoPage();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The title is set on every view creation, not only the first, so coming back to this
		// screen restores it.
		setToolbarTitle();
		// The inflated view is kept across view recreation, so initViews and loadAd run only the
		// first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_account_body, container,
					false);
			initViews(rootView);
			loadAd();
		}
		// A cached view may still be attached to its previous container. Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
}
