/*
 * Lists the user's won lottery awards page by page, with pull-to-refresh and load-more, and opens
 * an award's detail on tap. onRefresh resets the page counter and onLoadMore advances it before
 * loadLotteries sends the request. handleLotteriesResponse replaces the list on page 1 and appends
 * otherwise. Every failure path, the login-required one included, puts a load-more page back.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.LotterySimpleAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Lottery;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWinLotteryActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
                OnRefreshListener {

        RefreshListView listView;

        /**
         * Page last requested, starting at 1; responses read it to choose between clearing and
         * appending.
         */
        int page = 1;

        LotterySimpleAdapter adapter;

        // Result of the awards request.
        final void handleLotteriesResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        // errorCode in a completed body means login is needed. The page is rolled
                        // back here, and returning skips the generic error toast.
                        if (response.contains("errorCode")) {
                                showLoginPrompt();
                                if (page > 1) {
                                        page--;
                                }
                                return;
                        }
                        try {
                                final JSONObject resp = new JSONObject(response);
                                final List<Lottery> list = JsonUtil.listFromJson(
                                                resp.getString("resultList"), Lottery.class);
                                // Page 1 replaces the list; later pages append.
                                if (page == 1) {
                                        adapter.clearItems();
                                }
                                adapter.addItems(list);
                                final PageResultInfo pageInfo = JsonUtil.fromJson(
                                                resp.getString("pageResultInfo"), PageResultInfo.class);
                                // Uses the page number the server reports; page 3 of 3 turns
                                // load-more off.
                                listView.setLoadMoreFailed(pageInfo.page >= pageInfo.totalPages);
                                // Success returns here, so only failures reach the toast below.
                                return;
                        } catch (JSONException e) {
                                // reported below
                        }
                        break;

                default:
                        break;
                }
                CommonUtil.showToast(this, R.string.nt_error);
                // A failed load-more puts its page back, so the next one asks for it again.
                if (page > 1) {
                        page--;
                }
        }

        private void loadLotteries() {
                // Without a session only the login prompt is shown and no request is sent.
                if (EdaoApplication.sessionId == null) {
                        showLoginPrompt();

                } else {
                        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).getAwards(page,
                                        new MyWinLotteryCompletionListener(this));
                }

        }

        final void showLoginPrompt() {
                final DialogBuilder builder = new DialogBuilder(this).setTitle(R.string.hint)
                                .setMessage(R.string.login_dialog)
                                .setPositiveButton(R.string.ok, new MyWinLotteryLoginClickListener(this));
                builder.setNegativeButton(R.string.cancel, null).show();

        }

        @Override
        public final void onLoadMore() {
                // Advanced before the request; handleLotteriesResponse rolls it back on failure.
                page++;
                loadLotteries();
        }

        @Override
        public final void onRefresh() {
                page = 1;
                loadLotteries();
        }

        public void back(final View v) {
                finish();
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.winlog);
                listView = (RefreshListView) findViewById(R.id.winlog_listview);
                adapter = new LotterySimpleAdapter(this);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                listView.setRefreshListener(this);
                listView.setLoadMoreListener(this);
                listView.beginRefresh();
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // position 0 is the list header
                final Lottery lottery = (Lottery) adapter.getItem(position - 1);
                // Both the award and its bonus id go into the detail screen's intent.
                startActivity(DrawLotteryInfoActivity.createIntent(this, lottery, lottery.getBonusId(), 1));
        }

        /**
         * Intent that opens this screen; it carries no extras.
         */
        public static Intent newIntent(final Context context) {
                return new Intent(context, MyWinLotteryActivity.class);
        }

}
