/*
 * Shows the user's login history as a paged list. onRefresh resets pageNo to 1 and onLoadMore
 * increments it, then loadData asks HistoryApi for that page. LoginHistoryLoadListener hands the
 * reply to the static onResult, which replaces or extends the adapter's items and reports whether
 * more pages remain. onCreate starts the first load through beginRefresh.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.LoginHistoryAdapter;
import com.daldemex.api.HistoryApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.LoginHistory;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录历史：分页加载，最新的在前，点击一条展开详情。
 */
public class LoginHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		OnLoadMoreListener, OnRefreshListener {

	RefreshListView refreshListView;
	LoginHistoryAdapter adapter;
	/**
	 * Advanced before each request and moved back by onResult when that page fails. It therefore
	 * names the last page that loaded or is loading.
	 */
	int pageNo = 1;

	public static Intent createIntent(Context context) {
		return new Intent(context, LoginHistoryActivity.class);
	}

	/**
	 * 第 1 页替换列表，其后各页追加；未登录或会话失效时提示登录。
	 */
	static void onResult(LoginHistoryActivity activity, int code, String data) {
		// A failed request and a body containing errorCode are both treated as a missing login.
		if (code != 0 || data.contains("errorCode")) {
			activity.alertNologin();
			// Undoing the increment from onLoadMore makes the next load-more ask for the same page
			// again. For example, a failed page 3 leaves pageNo at 2. Page 1 is never decremented
			// below 1.
			if (activity.pageNo > 1) {
				activity.pageNo--;
			}
			return;
		}
		try {
			JSONObject object = new JSONObject(data);
			// The adapter is cleared only when the reply arrives, so a refresh keeps the old rows
			// on screen until the new first page is ready.
			if (activity.pageNo == 1) {
				activity.adapter.clearItems();
			}
			activity.adapter.addItems(JsonUtil.listFromJson(object.getString("resultList"), LoginHistory.class));
			PageResultInfo info = JsonUtil.fromJson(object.getString("pageResultInfo"), PageResultInfo.class);
			// Passes true once the returned page reaches totalPages, for example page 4 of 4.
			// Earlier pages pass false.
			activity.refreshListView.setLoadMoreFailed(info.page >= info.totalPages);
		} catch (JSONException e) {
			CommonUtil.showToast(activity, R.string.data_format_error);
			if (activity.pageNo > 1) {
				activity.pageNo--;
			}
		}
	}

	private void loadData() {
		new HistoryApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getHistory(pageNo,
				new LoginHistoryLoadListener(this));
	}

	@Override
	public final void onLoadMore() {
		pageNo++;
		loadData();
	}

	@Override
	public final void onRefresh() {
		pageNo = 1;
		loadData();
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_history);
		refreshListView = (RefreshListView) findViewById(R.id.login_history_list);
		adapter = new LoginHistoryAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(this);
		refreshListView.setRefreshListener(this);
		refreshListView.setLoadMoreListener(this);
		refreshListView.beginRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有刷新头，位置需减一
		adapter.toggleSelection(position - 1);
	}
}
