/*
 * Runs the points-store screen, with a balance line and a two-page pager whose pages 0 and 1 pair
 * with lotteryFragment and intExcFragment. The RadioGroup and ViewPager keep each other in step.
 * Checking a tab moves the pager, and selecting a page checks its tab and calls startLoading on
 * that page's list. The balance is fetched through BalanceRequest on every onResume, but only
 * while EdaoApplication.loginAccount is set. A progress bar shows until handleBalanceResponse
 * hides it. The view is inflated and set up once, then reused on later view creations.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.WebViewActivity;
import com.daldemex.api.BalanceRequest;
import com.daldemex.api.LotteryApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Integral;
import com.daldemex.util.JsonParser;

public class IntStoreFragment extends Fragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private IntStorePagerAdapter pagerAdapter;

	private RadioGroup tabGroup;

	private RadioButton firstTab;

	private RadioButton secondTab;

	private ViewPager viewPager;

	private View rootView;

	public TextView balanceText;

	ProgressBar progressBar;

	DrawLotteryFragment lotteryFragment;

	IntExcFragment intExcFragment;

	// 处理余额查询
	final void handleBalanceResponse(int respCode, String json) {
		// The progress bar is hidden whatever the code, so a failed request does not leave it
		// showing.
		progressBar.setVisibility(View.GONE);
		switch (respCode) {
			case 0 :
			
				Integral integral  = (Integral) JsonParser.parseObject(json, Integral.class);
				// The balance is cast to int before display, and any non-zero code shows 0
				// instead.
				balanceText.setText((int) integral.getBalance() +"");
				 
				break;
			default :
				balanceText.setText(0+"");
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// 动画
	private void animateShow(View view) {
		Animation animRight = AnimationUtils.loadAnimation(getActivity(),
				R.anim.right_in);
		view.startAnimation(animRight);
	}

	private void animateHide(View view) {
		Animation animLeft = AnimationUtils.loadAnimation(getActivity(),
				R.anim.left_out);
		view.startAnimation(animLeft);
	}

	// 初始化各类视图组件
	private void initViews() {
		tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_group);
		tabGroup.setOnCheckedChangeListener(this);

		firstTab = (RadioButton) rootView.findViewById(R.id.first_tab);

		secondTab = (RadioButton) rootView.findViewById(R.id.second_tab);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

		rootView.findViewById(R.id.btn_store_exchange_history)
				.setOnClickListener(this);

		balanceText = (TextView) rootView.findViewById(R.id.balance);
		// Without a logged-in account the line shows a login prompt, and loadBalance leaves that
		// prompt in place.
		balanceText.setText(EdaoApplication.loginAccount == null
				? getResources().getString(R.string.login_required)
				: "");

		// The adapter gets this fragment and its child FragmentManager, so the pager's pages are
		// nested under this fragment.
		pagerAdapter = new IntStorePagerAdapter(this,
				getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		viewPager.setCurrentItem(0);
	}

	private void animateBounce(View view) {
		Animation animCenter = AnimationUtils.loadAnimation(getActivity(),
				R.anim.bounce_center);
		view.startAnimation(animCenter);
	}

	private void refreshData() {
		loadBalance();
	}

	public void setToolbarTitle() {
		((MainActivity) getActivity()).setTitle(R.string.title_section_store);
	}

	public void loadBalance() {
		// No request is made without an account. Otherwise the text is cleared and the progress
		// bar shows until the reply arrives.
		if (EdaoApplication.loginAccount != null) {
			String account = EdaoApplication.loginAccount;
			progressBar.setVisibility(View.VISIBLE);
			balanceText.setText("");
			BalanceRequest balanceRequest = new BalanceRequest(account,
					EdaoApplication.loginToken);
			balanceRequest.requestBalance(new BalanceResponseHandler(
					this));

		}
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs moves the pager, plays left_out on the newly checked button and plays
		// right_in on the other one.
		switch (checkedId) {
			case R.id.first_tab :
				viewPager.setCurrentItem(0);
				animateShow(secondTab);
				animateHide(firstTab);
				break;
			case R.id.second_tab :
				viewPager.setCurrentItem(1);
				animateShow(firstTab);
				animateHide(secondTab);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_store_exchange_history :
				startActivity(WebViewActivity.newIntent(
						getActivity(),
						getResources().getString(R.string.taolibao_history),
						new LotteryApi().getExchangeHistoryUrl()));
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title is reset on every view creation, not only the first.
		setToolbarTitle();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_int_store, container,
					false);
			initViews();	
		}
		// A reused view may still have its previous parent, and Android will not add it to a new
		// container until it is removed.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		// Checking the tab keeps the RadioGroup matching pages reached by swiping. startLoading
		// only starts a refresh the first time for each list.
		switch (position) {
			case 0 :
				tabGroup.check(R.id.first_tab);
				lotteryFragment.startLoading();
				break;
			case 1 :
				tabGroup.check(R.id.second_tab);
				intExcFragment.startLoading();
				break;
		}

	}

	@Override
	public void onResume() {
		// Runs on every resume, so the balance is fetched again each time the screen returns, and
		// the checked tab plays bounce_center.
		refreshData();
		animateBounce((RadioButton) rootView.findViewById(tabGroup
				.getCheckedRadioButtonId()));
		super.onResume();
	}

}
