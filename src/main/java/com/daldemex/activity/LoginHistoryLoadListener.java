/*
 * Finishes a login history page load. Both outcomes stop the list's refresh state and mark
 * load-more as failed only when on the first page, before handling the result.
 */
package com.daldemex.activity;

import com.daldemex.R;
import com.daldemex.net.RequestListener;
import com.daldemex.util.CommonUtil;

final class LoginHistoryLoadListener implements RequestListener {
	
	final LoginHistoryActivity activity;
	
	LoginHistoryLoadListener(final LoginHistoryActivity activity){
		this.activity=activity;
	}

		@Override
		public final void onNetError() {
	        activity.refreshListView.completeRefresh();
	        activity.refreshListView.setLoadMoreFailed(activity.pageNo == 1);
	        CommonUtil.showToast(activity, R.string.network_error);
	        // Steps the page counter back so the next load asks for the same page again; for
	        // example, a failed page 3 leaves pageNo at 2.
	        if (activity.pageNo > 1) {
	            activity.pageNo--;
	        }
		}

		@Override
		public final void onComplete(int code, String data) {
	        activity.refreshListView.completeRefresh();
	        activity.refreshListView.setLoadMoreFailed(activity.pageNo == 1);
	        LoginHistoryActivity.onResult(activity,code, data);
		}

	}
