/*
 * Shows a paged list of points-exchange items inside a parent IntStoreActivity. A pull refresh
 * reloads page 1 and refreshes the parent too, and load-more requests the next page.
 * handleListResult replaces the list for page 1 and appends for later pages, and it steps the page
 * back when a request fails.
 */
package com.daldemex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.IntExcAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.model.IntExc;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 积分兑换列表 <br/>
 */
public class IntExcActivity extends BaseActivity
implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	RefreshListView listView;
	IntExcAdapter adapter;
	/**
	 * Page numbering starts at 1. onLoadMore increments the page before requesting, a failed
	 * request puts it back, and onRefresh resets it to 1.
	 */
	int page = 1;
	
	/**
	 * On success page 1 clears the adapter first, so a refresh replaces the items. Later pages are
	 * appended. info.page >= totalPages sets the load-more flag, so page 3 of 3 gives true. On any
	 * failure the page steps back so the next load-more asks for the same page again.
	 */
	void handleListResult(int code, String result) {
		switch (code) {
		case 0:
			try {
				JSONObject json = new JSONObject(result);
				List<IntExc> list = JsonUtil.listFromJson(json.getString("resultList"), IntExc.class);
				if (page == 1) {
					adapter.clearItems();
				}
				adapter.addItems(list);
				PageResultInfo info = JsonUtil.fromJson(json.getString("pageResultInfo"),
						PageResultInfo.class);
				listView.setLoadMoreFailed(info.page >= info.totalPages);
			} catch (JSONException e) {
				CommonUtil.showToast(this, R.string.common_data_error);
				if (page > 1) {
					page--;
				}
			}
			break;
		default:
			CommonUtil.showToast(this, R.string.common_request_error);
			if (page > 1) {
				page--;
			}
			break;
		}
	}

	private void loadList() {
		UserApi api = new UserApi();
		api.getChangeInfos(page, new IntExcListener(this));
	}

	@Override
	public final void onLoadMore() {
		page++;
		loadList();
	}

	@Override
	public final void onRefresh() {
		page = 1;
		// getParent must be an IntStoreActivity, or the cast fails.
		loadList();
		((IntStoreActivity)getParent()).refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.int_list);
		listView = (RefreshListView) findViewById(R.id.refresh_listview);
		adapter = new IntExcAdapter(this);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(this);
		listView.beginRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one past the adapter indices, so row 1 opens adapter item 0.
		startActivity(IntExcInfoActivity.createIntent(this, (IntExc)adapter.getItem(position - 1)));
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning false without calling super skips this activity's own back handling for the
		// key release.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
