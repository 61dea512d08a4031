/*
 * Shows a paged list of lotteries. A refresh asks LotteryApi for page 1 and replaces the adapter's
 * rows, while load-more asks for the next page and appends. The page field links the request side
 * and handleLotteryResponse, which reads it to decide between replacing and appending. Each reply
 * tells the list, via loadMoreComplete, whether the server's page has reached totalPages. The
 * first view creation calls startLoading, and tapping a row opens DrawLotteryInfoActivity for that
 * lottery.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.DrawLotteryInfoActivity;
import com.daldemex.adapter.LotteryAdapter;
import com.daldemex.api.LotteryApi;
import com.daldemex.model.Lottery;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.widget.LoadMoreListener;
import com.daldemex.widget.OnLoadMoreListener;
import com.daldemex.widget.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawLotteryFragment extends Fragment
		implements
			AdapterView.OnItemClickListener,
			OnLoadMoreListener,
			LoadMoreListener {

	RefreshListView listView;
	private LotteryAdapter adapter;

	private View rootView;

	/**
	 * 1-based. A refresh resets it to 1; load-more increments it before the request goes out, and
	 * a failed load-more counts it back.
	 */
	int page = 1;

	private boolean loading = false;

	final void handleLotteryResponse(int respCode, String json) {
		switch (respCode) {
			case 0 :
				try {
					JSONObject body = (new JSONObject(json));

					List<Lottery> items = JsonParser.parseList(
							body.getString("resultList"), Lottery.class);

					// Page 1 means a refresh, so the old rows are cleared first, and any later
					// page is appended.
					if (page == 1)
						adapter.clearItems();

					// After appending, the list is told true once the server's page reaches
					// totalPages. For example, page 3 of 3 gives true and page 2 of 3 gives false.
					adapter.addItems(items);

					// 设置当前页面
					PageResultInfo info = (PageResultInfo) JsonParser.parseObject(
							body.getString("pageResultInfo"),
							PageResultInfo.class);

					// 完成loadmore
					listView.loadMoreComplete(info.page >= info.totalPages);
				} catch (JSONException e) {
					CacheUtils.showMessage(getActivity(),
							R.string.req_fail);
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
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
	}

	private void initListView() {
		listView = (RefreshListView) rootView
				.findViewById(R.id.listview);
		adapter = new LotteryAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
	}

	private void requestLotteries() {
		LotteryApi lotteryApi = new LotteryApi();
		lotteryApi.requestLotteries(page, new LotteryResponseHandler(this));
	}

	private void refreshLotteries() {
		// Resetting to 1 makes the reply replace the list.
		page = 1;
		requestLotteries();
	}

	private void loadMoreLotteries() {
		// Advanced before requesting, so handleLotteryResponse sees a page above 1 and appends.
		page++;
		requestLotteries();
	}

	public void startLoading() {
		// loading is never cleared, so only the first call starts the list refreshing and later
		// calls do nothing.
		if (!loading) {
			loading = true;
			listView.startRefreshing();
		}
	}

	@Override
	public void onLoadMore(RefreshListView view) {
		loadMoreLotteries();
	}

	@Override
	public void onRefresh(RefreshListView view) {
		refreshLotteries();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_lottery_list,
					container, false);

			initListView();
			// Loading starts only on first inflation, because the cached view is reused
			// afterwards.
			startLoading();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter index is one less than the list position, so position 1 maps to the first
		// item.
		Lottery lottery = (Lottery) adapter.getItem(position - 1);
		startActivity(DrawLotteryInfoActivity.newIntent(getActivity(),
				lottery, lottery.getId(), 0));

	}
}
