/*
 * Shows a paged list of IntExc items with the same refresh and load-more scheme as the lottery
 * list, using LotteryApi.requestIntExcs and IntExcAdapter. handleIntExcResponse reads page to
 * choose between clearing and appending. Each reply tells the list, via loadMoreComplete, whether
 * the server's page has reached totalPages. Creating the view does not start loading. The first
 * fill waits for startLoading, and only the first call to it starts the list refreshing.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.IntExcInfoActivity;
import com.daldemex.adapter.IntExcAdapter;
import com.daldemex.api.LotteryApi;
import com.daldemex.model.IntExc;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.widget.LoadMoreListener;
import com.daldemex.widget.OnLoadMoreListener;
import com.daldemex.widget.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntExcFragment extends Fragment
		implements
			AdapterView.OnItemClickListener,
			OnLoadMoreListener,
			LoadMoreListener {

	RefreshListView listView;
	private IntExcAdapter adapter;

	private View rootView;

	int page = 1;

	private boolean loading = false;

	final void handleIntExcResponse(int respCode, String json) {
		switch (respCode) {
			case 0 :
				try {
					JSONObject body = (new JSONObject(json));

					List<IntExc> items = JsonParser.parseList(
							body.getString("resultList"), IntExc.class);

					// A page of 1 means the reply follows onRefresh, so it replaces the rows.
					if (page == 1)
						adapter.clearItems();
					adapter.addItems(items);

					// 设置当前页面
					PageResultInfo info = (PageResultInfo) JsonParser.parseObject(
							body.getString("pageResultInfo"),
							PageResultInfo.class);

					// For example, page 2 of 5 passes false and page 5 of 5 passes true.
					listView.loadMoreComplete(info.page >= info.totalPages);
				} catch (JSONException e) {
					// A malformed body shows lot_err, while a non-zero code shows the generic
					// req_fail.
					CacheUtils.showMessage(getActivity(), R.string.lot_err);
					loadFailed();
				}
				break;
			default :
				CacheUtils.showMessage(getActivity(),
						R.string.req_fail);
				loadFailed();
		}
	}

	/**
	 * A failed next page is asked for again by the next load-more, and the footer returns to its
	 * normal state so that the user can.
	 */
	private void loadFailed() {
		if (page > 1) {
			page--;
			listView.loadMoreComplete(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one ahead of the adapter index, so position 1 opens the first item.
		IntExc intExc = (IntExc) adapter.getItem(position - 1);
		startActivity(IntExcInfoActivity.newIntent(getActivity(),
				intExc, 0));

	}

	private void initListView() {
		listView = (RefreshListView) rootView
				.findViewById(R.id.listview);
		adapter = new IntExcAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(this);
	}

	private void requestIntExc() {
		LotteryApi lotteryApi = new LotteryApi();
		lotteryApi.requestIntExcs(page, new IntExcResponseHandler(this));
	}

	public void startLoading() {
		// loading is never reset, so repeated calls after the first have no effect.
		if (!loading) {
			loading = true;
			listView.startRefreshing();
		}
	}

	@Override
	public void onLoadMore(RefreshListView view) {
		// Incremented before the request, since the handler reads page to choose between replacing
		// and appending. A failed request counts it back.
		page++;
		requestIntExc();
	}

	@Override
	public void onRefresh(RefreshListView view) {
		// Resetting to 1 makes the next reply clear the adapter before adding.
		page = 1;
		requestIntExc();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_int_exc_list,
					container, false);
			// No load starts here, unlike the lottery list.
			initListView();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

}
