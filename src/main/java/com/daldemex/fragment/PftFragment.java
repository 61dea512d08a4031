/*
 * Shows preferential offers in two RefreshListView tabs, a list and a grid, and flips between
 * their containers with a 3D rotation. Pull-to-refresh and load-more both come back to this
 * fragment, and tabIndex decides which tab's page counter and request to use. Each request carries
 * a ListCallback or GridCallback built on this fragment. The handle methods take a status code and
 * body, parse the JSON, replace the adapter contents on page 1 or append on later pages, and tell
 * the view whether more pages remain. The list tab's items are read from a cache when the views
 * are built and written back in onDestroy.
 */
package com.daldemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.PftInfoActivity;
import com.daldemex.adapter.PreferentialAdapter;
import com.daldemex.api.PftApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.PageResultInfo;
import com.daldemex.model.Preferential;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.widget.LoadMoreListener;
import com.daldemex.widget.OnLoadMoreListener;
import com.daldemex.widget.RefreshListView;
import com.daldemex.widget.anim.Rotate3dAnimation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PftFragment extends Fragment implements AdapterView.OnItemClickListener,
		OnLoadMoreListener, LoadMoreListener {

	/**
	 * Kept across onCreateView calls so that the inflated views, adapters and loaded items are
	 * reused rather than rebuilt.
	 */
	private View contentView;
	private ViewGroup listContainer;
	private ViewGroup gridContainer;

	RefreshListView listView;
	RefreshListView gridView;

	/**
	 * Passed to requestGridPage on every grid refresh and load-more; it is never assigned in this
	 * class.
	 */
	public long typeId;

	private PreferentialAdapter listAdapter;
	private PreferentialAdapter gridAdapter;

	/**
	 * One-based page counters; a value of 1 makes the matching handle method clear the adapter
	 * before adding items.
	 */
	public int listPage = 1;
	public int gridPage = 1;

	/**
	 * 0 selects the list tab and 1 the grid tab for refresh, load-more and item clicks.
	 */
	private int tabIndex = 0;

	public void setActivityTitle() {
		((MainActivity) getActivity()).setTitle(R.string.preferential_title);
	}

	public void requestGridPage(long typeId) {
		PftApi api = new PftApi(EdaoApplication.appContext, EdaoApplication.httpClient);
		api.requestTypePreferentials(typeId, this.gridPage, new GridCallback(this));
	}

	public void startFlipAnimation(ViewGroup switchOff, ViewGroup switchOn,
			float fromDegree, float toDegree, float centerX, float centerY,
			boolean hasAnimation) {
		// Only switchOff is animated, turning from fromDegree to toDegree around (centerX,
		// centerY) with a depth of 200; setFillAfter keeps the end angle once the animation stops.
		Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree,
				toDegree, centerX, centerY, 200f, hasAnimation);

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		if (hasAnimation) {
			// Only with hasAnimation does ListFlipListener receive both containers to act on when
			// the rotation ends.
			rotation.setAnimationListener(new ListFlipListener(this, switchOn,
					switchOff));
		}

		switchOff.startAnimation(rotation);
	}

	public void startReverseFlipAnimation(ViewGroup switchOff,
			ViewGroup switchOn, float fromDegree, float toDegree,
			float centerX, float centerY, boolean hasAnimation) {
		Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree,
				toDegree, centerX, centerY, 200f, hasAnimation);

		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		if (hasAnimation) {
			// Same as startFlipAnimation, except that GridFlipListener receives the containers.
			rotation.setAnimationListener(new GridFlipListener(this, switchOn,
					switchOff));
		}

		switchOff.startAnimation(rotation);
	}

	public void showGridTab() {
		// tabIndex is set before startRefreshing so that a refresh the grid starts is routed to
		// the grid tab by refreshCurrentTab.
		this.tabIndex = 1;
		// The pivot is the list container's centre; a 480-wide container turns about x = 240
		// through -90 degrees.
		startFlipAnimation(listContainer, gridContainer, 0f, -90f,
				listContainer.getWidth() / 2f,
				listContainer.getHeight() / 2f, true);

		gridView.startRefreshing();
	}

	public void showListTab() {
		this.tabIndex = 0;
		// Turns the grid away through +90 degrees about the grid view's centre; no refresh is
		// started, so the list keeps its items.
		startReverseFlipAnimation(gridContainer, listContainer, 0f, 90f,
				gridView.getWidth() / 2f, gridView.getHeight() / 2f, true);
	}

	private void initViews(View contentView) {
		initListView(contentView);
		initGridView(contentView);
	}

	private void initListView(View contentView) {
		this.listContainer = (ViewGroup) contentView
				.findViewById(R.id.list_container);
		this.listView = (RefreshListView) contentView
				.findViewById(R.id.lv_preferentials);

		this.listAdapter = new PreferentialAdapter(this, 0);
		this.listView.setAdapter(this.listAdapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnRefreshListener(this);
		this.listView.setOnLoadMoreListener(this);

		// Uses the class simple name as the key, the same key onDestroy writes under.
		List<Preferential> list = (List<Preferential>) CacheUtils.readCache(
				getActivity(), PftFragment.class.getSimpleName());
		this.listAdapter.addItems(list);
	}

	private void initGridView(View contentView) {
		this.gridContainer = (ViewGroup) contentView
				.findViewById(R.id.gv_container);
		this.gridView = (RefreshListView) contentView
				.findViewById(R.id.gv_preferentials);
		// Mode 1 here versus 0 for the list adapter.
		this.gridAdapter = new PreferentialAdapter(this, 1);
		this.gridView.setAdapter(this.gridAdapter);
		this.gridView.setOnItemClickListener(this);
		this.gridView.setOnRefreshListener(this);
		this.gridView.setOnLoadMoreListener(this);
	}

	private void refreshCurrentTab() {
		switch (this.tabIndex) {
		case 0:
			// Resetting to 1 makes handleListResponse clear old items instead of appending.
			listPage = 1;
			requestListPage();
			break;
		case 1:
			gridPage = 1;
			requestGridPage(this.typeId);
			break;
		default:
			break;
		}
	}

	private void loadMoreCurrentTab() {
		switch (this.tabIndex) {
		case 0:
			// Incremented before the request; if the request fails, loadFailed steps it back.
			listPage++;
			requestListPage();
			break;
		case 1:
			gridPage++;
			requestGridPage(this.typeId);
			break;
		default:
			break;
		}
	}

	private void startListRefresh() {
		this.listView.startRefreshing();
	}

	private void requestListPage() {
		// request preferentials
		PftApi api = new PftApi(EdaoApplication.appContext, EdaoApplication.httpClient);
		api.requestPreferentials(this.listPage, new ListCallback(this));
	}

	/**
	 * Status 0 is success, and any other code shows the network error toast. A JSON failure shows
	 * the response error toast instead. A next page refused by its code counts listPage back.
	 */
	final void handleListResponse(int statusCode, String respString) {
		switch (statusCode) {
		case 0:
			try {
				JSONObject resp = new JSONObject(respString);
				// The list is parsed before clearing, so a JSON error leaves the current items in
				// place.
				List<Preferential> list = JsonParser.parseList(
						resp.getString("resultList"), Preferential.class);
				if (listPage == 1) {
					listAdapter.clearItems();
				}
				listAdapter.addItems(list);

				PageResultInfo pageResultInfo = (PageResultInfo) JsonParser.parseObject(
						resp.getString("pageResultInfo"), PageResultInfo.class);
				// With page 2 of 3 this is true and the footer stays able to load more; with page
				// 3 of 3 it reports no more pages.
				boolean hasNextPage = (pageResultInfo.page < pageResultInfo.totalPages);
				this.listView.loadMoreComplete(!hasNextPage);
			} catch (JSONException e) {
				CacheUtils.showToast(getActivity(), R.string.response_err);
			}
			break;
		default:
			CacheUtils.showToast(getActivity(), R.string.network_err);
			// loadFailed returns the page to keep, so a failed page 3 leaves listPage at 2.
			listPage = loadFailed(listView, listPage);
		}
	}

	/**
	 * Does the same work as handleListResponse, using gridAdapter, gridPage and gridView.
	 */
	final void handleGridResponse(int statusCode, String respString) {
		switch (statusCode) {
		case 0:
			try {
				JSONObject resp = new JSONObject(respString);
				List<Preferential> list = JsonParser.parseList(
						resp.getString("resultList"), Preferential.class);
				if (gridPage == 1) {
					gridAdapter.clearItems();
				}
				gridAdapter.addItems(list);

				PageResultInfo pageResultInfo = (PageResultInfo) JsonParser.parseObject(
						resp.getString("pageResultInfo"), PageResultInfo.class);
				boolean hasNextPage = pageResultInfo.page < pageResultInfo.totalPages;
				this.gridView.loadMoreComplete(!hasNextPage);
			} catch (JSONException e) {
				CacheUtils.showToast(getActivity(), R.string.response_err);
			}
			break;
		default:
			CacheUtils.showToast(getActivity(), R.string.network_err);
			gridPage = loadFailed(gridView, gridPage);
			break;
		}
	}

	/**
	 * After a failed request, a next page counts back so that the next load-more asks for it again,
	 * and its footer returns to the normal state so that the user can. Returns the page to keep.
	 */
	private static int loadFailed(RefreshListView view, int page) {
		// Page 1 is returned unchanged, because a failed refresh has no earlier page to fall back
		// to.
		if (page > 1) {
			view.loadMoreComplete(false);
			return page - 1;
		}
		return page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Preferential pft = null;
		switch (tabIndex) {
		case 0:
			// Positions are offset by one, so position 1 maps to adapter item 0. If tabIndex is
			// neither 0 nor 1, pft stays null.
			pft = (Preferential) listAdapter.getItem(position - 1);
			break;
		case 1:
			pft = (Preferential) gridAdapter.getItem(position - 1);
			break;
		default:
			break;
		}
		Intent intent = PftInfoActivity.newIntent(getActivity(), pft);
		startActivity(intent);
	}

	@Override
	public void onRefresh(RefreshListView listView) {
		refreshCurrentTab();
	}

	@Override
	public void onLoadMore(RefreshListView listView) {
		loadMoreCurrentTab();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setActivityTitle();
		// Inflation, view setup and the first list refresh happen only the first time.
		if (this.contentView == null) {
			this.contentView = inflater.inflate(R.layout.fragment_prefertial,
					container, false);
			initViews(this.contentView);
			startListRefresh();
		}
		// A view can have only one parent, so the reused view is detached from its old container
		// before being returned.
		ViewGroup parent = (ViewGroup) this.contentView.getParent();
		if (null != parent) {
			parent.removeView(this.contentView);
		}
		return this.contentView;
	}

	@Override
	public void onDestroy() {
		// Only the list tab's items are cached; grid items are not saved.
		CacheUtils.writeCache(getActivity(), listAdapter.getItems(),
				PftFragment.class.getSimpleName());
		super.onDestroy();
	}
}
