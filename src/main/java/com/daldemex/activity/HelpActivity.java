/*
 * Shows a two-page help screen whose pager and radio-button tabs are kept in step: checking a tab
 * moves the pager, and swiping the pager checks the matching tab. Page 0 is the inflated FAQ
 * layout, and page 1 holds a WebView that loads a fixed address through HelpWebViewClient.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.IndexPageAdapter;

import java.util.ArrayList;

/**
 * 功能 : 帮助 <br/>
 */
public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup tabGroup;
	private ViewPager viewPager;

	public static Intent createIntent(Context context) {
		return new Intent(context, HelpActivity.class);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab ids map to pager indices 0 and 1, the order in which the pages are added to the list
		// below.
		switch (checkedId) {
		case R.id.faq: 			
			viewPager.setCurrentItem(0);
			break;
		case R.id.bbs:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// The order of views.add fixes the page indices that both listeners depend on.
		ArrayList<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);

		View faqPage = inflater.inflate(R.layout.help_faq, null);
		View bbsPage = inflater.inflate(R.layout.bbs, null);

		
		WebView bbsView = (WebView) bbsPage.findViewById(R.id.lottery_webview);
		bbsView.setWebViewClient(new HelpWebViewClient(this));	
		bbsView.loadUrl("https://api.service.example/sys/faq.action");

		views.add(faqPage);
		views.add(bbsPage);
		IndexPageAdapter adapter = new IndexPageAdapter(views);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		// The tab listener is attached only after the adapter is set, so a tab change cannot reach
		// the pager before it has pages.
		tabGroup = (RadioGroup) findViewById(R.id.tab);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// RadioGroup.check returns without effect when the id is already checked, so this listener
		// and onCheckedChanged cannot keep calling each other.
		switch (position) {
		case 0:
			tabGroup.check(R.id.faq);
			break;
		case 1:
			tabGroup.check(R.id.bbs);
			break;
		default:
			break;
		}
	}

}
