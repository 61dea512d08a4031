/*
 * Runs after RefreshListView's delay. It switches the footer to loading, then asks for more items.
 */
package com.daldemex.view;

final class LoadMoreRunnable implements Runnable {

	final RefreshListView listView;
	
	LoadMoreRunnable(RefreshListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void run() {
    	listView.setFooterState(RefreshListView.FOOTER_STATE_LOADING);
    	listView.loadMoreListener.onLoadMore();
	}

}
