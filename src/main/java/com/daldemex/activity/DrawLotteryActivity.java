/*
 * Lists lottery entries in a pull-to-refresh list that loads further pages at the bottom.
 * pageIndex is shared state: onRefresh resets it to 1 and onLoadMore increments it before
 * UserApi.getBonus runs. onLotteriesLoaded clears the adapter on page 1, appends the new page and
 * compares page with totalPages. On failure it shows a toast and steps pageIndex back, so the next
 * load retries the same page.
 */
package com.daldemex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.LotteryListAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.model.Lottery;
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
 * 参与抽奖
 */
public class DrawLotteryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

	RefreshListView listView;
	/**
	 * 1-based page number of the most recent request.
	 */
	int pageIndex = 1;
	LotteryListAdapter adapter;

	/**
	 * 抽奖列表返回后,第一页时清空原有数据,并判断是否已加载全部
	 */
	static void onLotteriesLoaded(DrawLotteryActivity activity, int code, String response) {
		if (code == 0) {
			try {
				JSONObject json = new JSONObject(response);
				List list = JsonUtil.listFromJson(json.getString("resultList"), Lottery.class);
				// Only a first-page result replaces the list; later pages are appended.
				if (activity.pageIndex == 1) {
					activity.adapter.clearItems();
				}
				activity.adapter.addItems(list);
				PageResultInfo info = JsonUtil.fromJson(json.getString("pageResultInfo"),
						PageResultInfo.class);
				// Passes true once the returned page reaches totalPages, e.g. page 3 of 3, and
				// false for page 2 of 3.
				activity.listView.setLoadMoreFailed(info.page >= info.totalPages);
				return;
			} catch (JSONException e) {
				// 解析失败,提示错误
			}
		}
		CommonUtil.showToast(activity, R.string.unknow_error);
		// Undoes the increment from onLoadMore so the failed page is requested again; page 1 is
		// never decremented.
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
	}

	private void loadLotteries() {
		new UserApi().getBonus(pageIndex, new DrawLotteryListener(this));
	}

	@Override
	public final void onLoadMore() {
		// 获取下一页
		pageIndex++;
		loadLotteries();
	}

	@Override
	public final void onRefresh() {
		pageIndex = 1;
		// After the reload starts, the parent activity, which must be an IntStoreActivity for the
		// cast to succeed, is refreshed too.
		loadLotteries();
		((IntStoreActivity) getParent()).refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		listView = (RefreshListView) findViewById(R.id.lv_lottery);
		adapter = new LotteryListAdapter(this);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		// Called after all listeners are registered, so the initial refresh has its callbacks in
		// place.
		listView.beginRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list header, so position 1 is adapter item 0.
		Lottery lottery = (Lottery) adapter.getItem(position - 1);// 减去一个header
		startActivity(DrawLotteryInfoActivity.createIntent(this, lottery, lottery.getId(), 0));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// For Back, super.onKeyUp is skipped and false is returned, so the base class's Back
		// key-up handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
