/*
 * Shows a grid of websites from the server and opens the tapped one in an external viewer.
 * onCreate wires the grid to its adapter, registers the activity as the pull-to-refresh view's
 * event listener, and starts a refresh. onEvent requests the favourite sites through HistoryApi
 * when a session exists. onWebSitesLoaded then either replaces the grid contents, prompts for
 * login on an error-code reply, or shows a network-error toast.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.WebSiteGridAdapter;
import com.daldemex.api.HistoryApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.WebSite;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnEventListener;
import com.daldemex.view.PullToRefreshView;

import java.util.List;

// 常访问站点
public class OffenVisitWebActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnEventListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, OffenVisitWebActivity.class);
    }

    PullToRefreshView refreshView;
    WebSiteGridAdapter webSiteAdapter;
    private int pageNo = 0;

    // 站点列表加载完成
    void onWebSitesLoaded(int status, String result) {
        // Status 0 is the only success case; any other status leaves the grid as it was.
        switch (status) {
            case 0: {
                // Any reply containing "errorCode" counts as not logged in, and it is checked
                // before parsing so the current grid is not cleared.
                if (result.contains("errorCode")) {
                    alertNologin();
                    break;
                }
                List list = JsonUtil.listFromJson(result, WebSite.class);
                // Clearing first makes every load replace the grid instead of appending to it.
                webSiteAdapter.clearItems();
                webSiteAdapter.addItems(list);
                break;
            }
            default:
                CommonUtil.showToast(this, R.string.network_error);
                break;
        }
    }

    @Override
    public final void onEvent() {
        // With no session id, no request is sent.
        if (EdaoApplication.sessionId == null) {
            alertNologin();
            return;
        }

        new HistoryApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getFavSite(new OffenVisitCompletionListener(this));
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        GridView webSiteGridView = (GridView) findViewById(R.id.site_grid_view);
        webSiteAdapter = new WebSiteGridAdapter(this);
        webSiteGridView.setAdapter(webSiteAdapter);
        webSiteGridView.setOnItemClickListener(this);
        refreshView.setOnEventListener(this);
        refreshView.startRefresh();// 显示加载中
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        WebSite item = (WebSite) webSiteAdapter.getItem(position);
        Intent it = new Intent(Intent.ACTION_VIEW);
        // The stored site URL goes straight into ACTION_VIEW, so whichever installed app handles
        // that URL opens it.
        it.setData(Uri.parse(item.getCompanyWebSiteUrl()));
        startActivity(it);
    }
}
