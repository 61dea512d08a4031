/*
 * Pages through the notices of one sender, given by the custId intent extra, with pull-to-refresh
 * and load-more. onRefresh and onLoadMore set the page counter before loadNotices. handleResponse
 * replaces the list on page 1, appends later pages, and rolls the counter back on failure. Tapping
 * a notice opens it and marks it read locally, and every exit reports RESULT_OK to the caller.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.NoticeInfoAdapter;
import com.daldemex.api.AnnouceApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.NoticeInfo;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
                OnLoadMoreListener, OnRefreshListener {

        RefreshListView listView;

        /**
         * Page last requested, starting at 1.
         */
        int page = 1;

        private NoticeInfoAdapter adapter;

        private void loadNotices() {
                // custId defaults to 1 when the extra is missing; 10 and the page counter follow
                // it.
                new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).pageAnnouces(
                                String.valueOf(getIntent().getIntExtra("custId", 1)), 10, page,
                                new NoticeListCompletionListener(this));
        }

        @Override
        public final void onLoadMore() {
                // Advanced before the request; handleResponse puts it back on failure.
                page++;
                loadNotices();
        }

        public final void handleResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        try {
                                final JSONObject resp = new JSONObject(response);
                                final JSONArray annouces = resp.getJSONArray("annouces");
                                // Only the first element of annouces is read. An empty array makes
                                // getJSONObject(0) throw JSONException, which takes the error path
                                // below.
                                final List<NoticeInfo> infolist = JsonUtil.listFromJson(
                                                annouces.getJSONObject(0).getString("notices"),
                                                NoticeInfo.class);
                                final PageResultInfo pageInfo = JsonUtil.fromJson(
                                                resp.getString("pageResultInfo"),
                                                PageResultInfo.class);
                                // Uses the server's page number; page 1 of 1 turns load-more off
                                // at once.
                                listView.setLoadMoreFailed(pageInfo.page >= pageInfo.totalPages);
                                // Page 1 replaces the list; later pages append.
                                if (page == 1) {
                                        adapter.clearItems();
                                }
                                adapter.addItems(infolist);
                        } catch (JSONException e) {
                                CommonUtil.showToast(this, R.string.nt_error_resp);
                                if (page > 1) {
                                        page--;
                                }
                        }
                        break;

                default:
                        // A failed request rolls back a load-more page so it is asked for again;
                        // the page never drops below 1.
                        CommonUtil.showToast(this, R.string.nt_error);
                        if (page > 1) {
                                page--;
                        }
                        break;
                }

        }

        @Override
        public final void onRefresh() {
                page = 1;
                loadNotices();
        }

        public void back(final View v) {
                finish();
        }

        @Override
        public void finish() {
                // Every exit, including back, reports RESULT_OK, and NoticeBoardActivity uses that
                // to refresh the unread count.
                setResult(Activity.RESULT_OK);
                super.finish();
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.xiaoxi_list_info);

                listView = (RefreshListView) findViewById(R.id.notice_listview);

                adapter = new NoticeInfoAdapter(this);
                listView.setAdapter(adapter);
                listView.setRefreshListener(this);
                listView.setLoadMoreListener(this);
                listView.setOnItemClickListener(this);
                listView.beginRefresh();
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // position 0 is the list header
                final NoticeInfo noticeInfo = (NoticeInfo) adapter.getItem(position - 1);
                // The detail opens first. If the notice has svlId 0, it is then marked read in the
                // adapter at the same index.
                startActivity(NoticeInfoActivity.newIntent(this, noticeInfo.getId()));
                if (noticeInfo.getSvlId() == 0) {
                        adapter.markRead(position - 1);
                }
        }

}
