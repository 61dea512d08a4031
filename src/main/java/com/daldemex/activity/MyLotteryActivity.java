/*
 * Shows the lotteries the user has joined in a pull-to-refresh list, with a luck-times count and
 * an empty-state message. onCreate wires the views and calls beginRefresh; onRefresh and
 * onLoadMore set pageNo and call loadData, which requests that page through UserApi.getBonus.
 * onLotteryListResult fills the list; only page 1 decides the luck-times bar and the empty view.
 * When a later page fails, pageNo is decremented so that page is asked for again. A login dialog
 * appears instead when there is no session or the server answers with an errorCode.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.JoinedLotteryAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Lottery;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLotteryActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
        OnRefreshListener {
    JoinedLotteryAdapter lotteryAdapter;

    RefreshListView listView;

    TextView luckTimesText;

    TextView emptyView;

    LinearLayout luckTimesLayout;

    /**
     * Last requested page; starts at 1 and is reset by onRefresh.
     */
    int pageNo = 1;

    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, MyLotteryActivity.class);
    }

    static void onLotteryListResult(MyLotteryActivity activity, int status, String response) {
        switch (status) {
        case 0:
            // A status 0 body containing "errorCode" means the session was not accepted: the login
            // dialog is shown and the page step is undone.
            if (response.contains("errorCode")) {
                activity.showLoginPrompt();
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                break;
            }
            try {
                JSONObject object = new JSONObject(response);
                List list = JsonUtil.listFromJson(object.getString("resultList"), Lottery.class);
                // A non-empty first page reads myLuckTimes and shows the luck bar only when that
                // count is non-zero; an empty first page shows the empty view. Later pages change
                // neither.
                if (activity.pageNo == 1) {
                    activity.lotteryAdapter.clearItems();
                    if (!list.isEmpty()) {
                        int luckTimes = object.getInt("myLuckTimes");
                        activity.luckTimesText.setText(String.valueOf(luckTimes));
                        activity.luckTimesLayout.setVisibility(luckTimes != 0 ? View.VISIBLE : View.GONE);
                        activity.emptyView.setVisibility(View.GONE);
                    } else {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                activity.lotteryAdapter.addItems(list);
                PageResultInfo info = JsonUtil.fromJson(object.getString("pageResultInfo"),
                        PageResultInfo.class);
                // Load-more is flagged off once the reported page reaches totalPages, for example
                // page 2 of 2.
                activity.listView.setLoadMoreFailed(info.page >= info.totalPages);
            } catch (JSONException e) {
                CommonUtil.showToast(activity, R.string.data_format_error);
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
            }
            break;
        default:
            CommonUtil.showToast(activity, R.string.unknow_error);
            if (activity.pageNo > 1) {
                activity.pageNo--;
            }
            break;
        }
    }

    private void loadData() {
        // Only a null session id counts as logged out here. In that case the refresh stops,
        // load-more is flagged off on page 1, and the login dialog appears.
        if (EdaoApplication.sessionId == null) {
            listView.completeRefresh();
            listView.setLoadMoreFailed(pageNo == 1);
            showLoginPrompt();
            return;
        }

        UserApi api = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        api.getBonus(pageNo, new MyLotteryCompletionListener(this));
    }

    final void showLoginPrompt() {
        // The positive button goes to MyLotteryLoginClickListener with this activity; the negative
        // button has no listener.
        new DialogBuilder(this).setTitle(R.string.login_title).setMessage(R.string.status_unlogin_my_lottery)
                .setPositiveButton(R.string.alert_login_now, new MyLotteryLoginClickListener(this))
                .setNegativeButton(R.string.alert_cancel, null).show();
    }

    @Override
    public final void onLoadMore() {
        pageNo++;
        loadData();
    }

    @Override
    public final void onRefresh() {
        pageNo = 1;
        loadData();
    }

    public void back(View v) {
        finish();
    }

    public void doClick(View v) {
        switch (v.getId()) {
        // The luck bar opens the won-lotteries screen when the SDK is ready, and registration
        // otherwise.
        case R.id.wrap_luck:
            if (CodeCheckUtil.isSdkReady(this)) {
                startActivity(MyWinLotteryActivity.newIntent(this));
            } else {
                startActivity(RegisterActivity.createIntent(this));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        luckTimesLayout = (LinearLayout) findViewById(R.id.wrap_luck);
        luckTimesText = (TextView) findViewById(R.id.luck_txt);
        emptyView = (TextView) findViewById(R.id.tv_no_lottery);
        listView = (RefreshListView) findViewById(R.id.listview);
        lotteryAdapter = new JoinedLotteryAdapter(this);
        listView.setAdapter(lotteryAdapter);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        listView.beginRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to adapter item 0; the lottery object and its id are both handed to the
        // detail screen.
        Lottery lottery = (Lottery) lotteryAdapter.getItem(position - 1);
        Intent intent = DrawLotteryInfoActivity.createIntent(this, lottery, lottery.getId(), 0);
        startActivity(intent);
    }

}
