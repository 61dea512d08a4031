/*
 * Shows a refreshable list of supported web sites and opens the tapped site's address. onCreate
 * wires up the adapter and listeners and starts a refresh. onRefresh asks HistoryApi.getCoopSite
 * for the list with a SupportWebListener, and the static onResult fills the adapter from the
 * response.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.WebSiteAdapter;
import com.daldemex.api.HistoryApi;
import com.daldemex.model.WebSite;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

/**
 * 支援的平台
 */
public class SupportWebActivity extends BaseActivity implements AdapterView.OnItemClickListener,OnRefreshListener{
	
	RefreshListView listView;
	WebSiteAdapter adapter ;
	
    public static Intent newIntent(Context context) {
        return new Intent(context, SupportWebActivity.class);
    }

	/**
	 * Code 0 means success: the JSON data is parsed into WebSite items, which replace the
	 * adapter's contents. Any other code leaves the list as it is and shows load_failed.
	 */
	static void onResult(SupportWebActivity activity, int code, String data) {
		switch (code) {
			case 0:
				List<WebSite> sites = JsonUtil.listFromJson(data, WebSite.class);
				activity.adapter.clearItems();
				activity.adapter.addItems(sites);
				break;
			default:
				CommonUtil.showToast(activity, R.string.load_failed);
				break;
		}
	}

	@Override
	public final void onRefresh() {		
		new HistoryApi().getCoopSite(new SupportWebListener(this));
	}

    public void back(View view) {
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_website);
		listView=(RefreshListView)findViewById(R.id.webSiteList);
		adapter=new WebSiteAdapter(this);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.beginRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有刷新头，位置需减一
		WebSite site=(WebSite)adapter.getItem(position-1);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The address is opened with ACTION_VIEW, so any app that handles that URI can show the
		// site.
		Uri uri=Uri.parse(site.getCompanyWebSiteUrl());
        intent.setData(uri);
        startActivity(intent);
	}
}
