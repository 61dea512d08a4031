/*
 * Shows the points balance above a tab host that embeds two activities, lottery and points
 * exchange, switched by a radio group. refresh either shows a login prompt or asks BpApi for the
 * balance. IntStoreLoadListener passes that reply to the static onResult, which writes it into
 * balanceText.
 */
package com.daldemex.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.api.BpApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Integral;
import com.daldemex.util.JsonUtil;

/**
 * 功能 : 积分商城，显示积分余额，抽奖与积分兑换两个页签 <br/>
 */
public class IntStoreActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	TextView balanceText;
	private TabHost tabHost;

	/**
	 * 积分返回后显示余额，小数部分舍去
	 */
	static void onResult(IntStoreActivity activity, int code, String data) {
		// A non-zero code, or a body containing errorCode, leaves the previous text in place and
		// shows no error.
		if (code == 0 && !data.contains("errorCode")) {
			Integral integral = JsonUtil.fromJson(data, Integral.class);
			// The cast truncates toward zero, so a balance of 12.9 shows as 12.
			activity.balanceText.setText(String.valueOf((int) integral.getBalance()));
		}
	}

	/**
	 * 刷新积分余额，未登录时提示登录
	 */
	void refresh() {
		if (EdaoApplication.sessionId == null) {
			balanceText.setText(R.string.login_required);
			return;
		}
		new BpApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getBp(new IntStoreLoadListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.int_store);
		balanceText = (TextView) findViewById(R.id.balance);
		tabHost = (TabHost) findViewById(R.id.store_tabhost);
		tabHost.setup(getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec("tab_lottery").setIndicator("")
				.setContent(new Intent(this, DrawLotteryActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab_int_exc").setIndicator("")
				.setContent(new Intent(this, IntExcActivity.class)));
		((RadioGroup) findViewById(R.id.tab_group)).setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only second_tab selects tab 1. Every other checked id, including -1 when the group is
		// cleared, falls back to tab 0.
		tabHost.setCurrentTab(checkedId == R.id.second_tab ? 1 : 0);
	}
}
