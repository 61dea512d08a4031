/*
 * Shows one customer's notices in a pull-to-refresh list, fetching ten per page through the
 * announcement API. Refresh resets the page counter to one and load-more advances it; both then
 * send the same request, whose result goes to a listener that holds this fragment. Tapping a row
 * opens that notice's detail screen.
 */
package com.daldemex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.adapter.NoticeInfoAdapter;
import com.daldemex.api.AnnouceApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.NoticeInfo;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

public class NoticeListFragment extends Fragment implements
		AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {
	RefreshListView listView;

	int pageNumber = 1;
	NoticeInfoAdapter adapter;
	private String custId;

	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewgroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.ui_notice_list, viewgroup,
				false);
		listView = (RefreshListView) view.findViewById(R.id.hoticList_listview);
		adapter = new NoticeInfoAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.beginRefresh();
		return view;
	}

	@Override
	public void setArguments(Bundle bundle) {
		// The customer id is captured here; a null bundle leaves it null, and requests then pass a
		// null id.
		if (bundle != null)
			custId = bundle.getString("CUSTID");

		super.setArguments(bundle);
	}

	@Override
	public final void onRefresh() {
		pageNumber = 1;
		loadNotices();
	}

	@Override
	public final void onLoadMore() {
		// The counter is advanced before the request, so load-more after the first page asks for
		// page 2.
		pageNumber++;
		loadNotices();
	}

	/**
	 * Load notices from server by remote interface.
	 */
	private void loadNotices() {
		AnnouceApi announceApi = new AnnouceApi(
				EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
		announceApi.getAnnouces(
				custId, 10, pageNumber, new NoticeListRequestListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// List positions are shifted down by one before indexing the adapter: tapping position 3
		// reads adapter item 2.
		NoticeInfo notice = (NoticeInfo) adapter.getItem(i - 1);
		startActivity(NoticeInfoActivity.newIntent(getActivity(),
				notice.getId()));
		// Only notices whose getSvlId is 0 are marked read in the adapter after opening.
		if (notice.getSvlId() == 0)
			adapter.markRead(i - 1);
	}
}
