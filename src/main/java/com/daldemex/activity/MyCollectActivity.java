/*
 * Shows the user's two collection lists as tabs whose contents are child activities, beneath a tab
 * strip with a sliding text indicator. Not being an ActivityGroup, it owns a LocalActivityManager,
 * creates it before the TabHost is set up and forwards resume, pause and destroy to it; doClick
 * moves the indicator and switches tabs together.
 */
package com.daldemex.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.util.ViewAnimator;

public class MyCollectActivity extends BaseActivity {
	private TabHost tabHost;
	public RelativeLayout tipPanel;
	private LocalActivityManager activityManager;
	private TextView indicatorView;
	int indicatorOffset = 0;
	public RelativeLayout collectContainer;
	int tabWidth = 0;

	public static Intent createIntent(Context context) {
		return new Intent(context, MyCollectActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityManager = new LocalActivityManager(this, true);
		// dispatchCreate must run before setup, or the manager refuses to start the tab
		// activities.
		activityManager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		collectContainer = (RelativeLayout) findViewById(R.id.collect_container);
		indicatorView = new TextView(this);
		indicatorView.setBackgroundResource(R.drawable.filter_indicator);
		indicatorView.setTextColor(Color.BLACK);
		indicatorView.setText(R.string.pretial);
		indicatorView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Added at offset 0, the first tab's position, matching the initial indicatorOffset.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		collectContainer.addView(indicatorView, layoutParams);
		tipPanel = (RelativeLayout) findViewById(R.id.overlay);
		tabHost = (TabHost) findViewById(R.id.collect_tabhost);
		tabHost.setup(activityManager);
		TabSpec spec1 = tabHost.newTabSpec("tab_pretial_collect");
		spec1.setIndicator("");
		Intent intent1 = new Intent(this, MyPretialCollectActivity.class);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);

		TabSpec spec2 = tabHost.newTabSpec("tab_notice_collect");
		spec2.setIndicator("");
		Intent intent2 = new Intent(this, MyNoticeCollectActivity.class);
		spec2.setContent(intent2);
		tabHost.addTab(spec2);
		tabHost.setCurrentTabByTag("tab_pretial_collect");
	}

	// The tabs' activities follow this screen through pause, resume and destroy, as in an
	// `ActivityGroup`.
	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the child activities whether this pause comes before they are
		// finished.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	public void back(View view) {
		finish();
	}

	public void doClick(View v) {
		// Width is read at each click; with 240, choosing notice slides the indicator from 0 to
		// 240 and stores 240, and choosing the first tab slides it back to 0.
		tabWidth = findViewById(R.id.tab_pretial).getWidth();
		switch (v.getId()) {
			case R.id.tab_pretial:
				ViewAnimator.translateView(indicatorView, indicatorOffset, 0);
				indicatorOffset = 0;
				indicatorView.setText(R.string.pretial);
				tabHost.setCurrentTabByTag("tab_pretial_collect");
				break;
			case R.id.tab_notice:
				ViewAnimator.translateView(indicatorView, indicatorOffset, tabWidth);
				indicatorOffset = tabWidth;
				indicatorView.setText(R.string.notice);
				tabHost.setCurrentTabByTag("tab_notice_collect");
				break;
			case R.id.overlay:
				tipPanel.setVisibility(View.GONE);
				break;
		}
	}

}
