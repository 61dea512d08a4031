/*
 * Feeds one page of notices from a network response into NoticeListFragment's adapter and manages
 * the list's load-more control. Each callback first ends the list's loading state. Success parses
 * the page and updates the items, and a network error adjusts the page counter.
 */
package com.daldemex.fragment;

import com.daldemex.R;
import com.daldemex.model.NoticeInfo;
import com.daldemex.model.PageResultInfo;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeListRequestListener implements RequestListener {
	
	final NoticeListFragment fragment;
	
	NoticeListRequestListener(NoticeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete(int resultCode, String result) {
		
		fragment.listView.finishLoading();
		
		// resultCode is not checked. Notices come from the first element of the annouces array,
		// whose notices value is parsed again as a JSON array. Any JSONException leaves the items
		// and load-more as they were.
		try {
			JSONObject object = new JSONObject(result);
			JSONArray annouces = object.getJSONArray("annouces");
			JSONObject oldestNotice = annouces.getJSONObject(0);
			String notices = oldestNotice.getString("notices");
			
			List<NoticeInfo> list = JsonUtil.listFromJson(notices, NoticeInfo.class);
			
			String pageResultStr = object.getString("pageResultInfo");
			PageResultInfo pageResult = (PageResultInfo) JsonUtil.fromJson(pageResultStr, PageResultInfo.class);
			// For example, page 2 of 5 keeps load-more shown, while page 5 of 5 hides it.
			boolean hasMore = pageResult.page < pageResult.totalPages;
			fragment.listView.setLoadMoreHidden(!hasMore);
			
			// Page 1 is a refresh, so old items are cleared before appending; later pages only
			// append.
			if (fragment.pageNumber == 1) {
				fragment.adapter.clearItems();
			}
			
			fragment.adapter.appendItems(list);

		} catch (JSONException e) {}
	}

	@Override
	public void onNetError() {
		
		fragment.listView.finishLoading();
		// A failed first page hides load-more. A failed later page keeps it so the user can retry,
		// and counts the page back so that the retry asks for the same page.
		fragment.listView.setLoadMoreHidden(fragment.pageNumber == 1);
		if (fragment.pageNumber > 1)
			fragment.pageNumber--;
		
		CommonUtil.showToast(fragment.getActivity(), R.string.comm_net_error);
	}

}
