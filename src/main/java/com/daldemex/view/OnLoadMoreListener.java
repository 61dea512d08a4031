/*
 * RefreshListView calls this when the footer is tapped or scrolled to.
 */
package com.daldemex.view;

public interface OnLoadMoreListener {
	public void onLoadMore();
}
