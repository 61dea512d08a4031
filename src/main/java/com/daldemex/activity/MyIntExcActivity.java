/*
 * Lists the user's points exchange records in a pull-to-refresh list that loads further pages on
 * demand. onCreate wires the list and calls beginRefresh. onRefresh resets pageNo to 1 and
 * onLoadMore advances it; both go through loadData, which asks UserApi for that page.
 * onExchangeListResult replaces the items for page 1 or appends them for later pages, and steps
 * pageNo back when a later page fails. Tapping a row opens its jump URL in whatever app handles
 * ACTION_VIEW.
 */
package com.daldemex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.MyExcAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.MyExc;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.StringHelper;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntExcActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
        OnRefreshListener {
    MyExcAdapter adapter;
    RefreshListView listView;
    /**
     * Number of the last requested page, starting at 1.
     */
    int pageNo = 1;

    public static Intent newIntent(Context ctx) {
        return new Intent(ctx, MyIntExcActivity.class);
    }

    /**
     * Expects the records under data.resultList and the paging details under data.pageResultInfo.
     * Load-more is flagged off once page reaches totalPages, for example page 3 of 3.
     */
    static void onExchangeListResult(MyIntExcActivity activity, int status, String response) {
        switch (status) {
        case 0:
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                List list = JsonUtil.listFromJson(data.getString("resultList"), MyExc.class);
                // Page 1 comes from a refresh, so the old rows are dropped before the new ones are
                // added.
                if (activity.pageNo == 1) {
                    activity.adapter.clearItems();
                }
                activity.adapter.addItems(list);
                PageResultInfo info = JsonUtil.fromJson(data.getString("pageResultInfo"),
                        PageResultInfo.class);
                activity.listView.setLoadMoreFailed(info.page >= info.totalPages);
            } catch (JSONException e) {
                CommonUtil.showToast(activity, R.string.data_format_error);
                // The rollback keeps pageNo on the last page that loaded; page 1 is never
                // decremented.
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
        // An empty or null session stops the refresh spinner; on page 1, load-more is also flagged
        // off, since there is nothing to page through.
        if (StringHelper.isEmptyOrNull(EdaoApplication.sessionId)) {
            alertNologin();
            listView.completeRefresh();
            listView.setLoadMoreFailed(pageNo == 1);
            return;
        }

        UserApi userApi = new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        userApi.getUserChanges(pageNo, new MyIntExcCompletionListener(this));
    }

    @Override
    public final void onLoadMore() {
        // The page is advanced before the request. A failed request puts it back, so the next
        // load-more asks for the same page again.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_int_exchange);
        listView = (RefreshListView) findViewById(R.id.lv_exc);
        adapter = new MyExcAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.beginRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is position minus one, so position 1 is the first record.
        MyExc excInfo = (MyExc) adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(excInfo.getJumpUrl()));
        startActivity(intent);
    }
}
