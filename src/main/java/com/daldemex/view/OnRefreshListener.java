/*
 * RefreshListView calls this when a pull or beginRefresh starts a refresh.
 */
package com.daldemex.view;

public interface OnRefreshListener {
	public void onRefresh();
}
