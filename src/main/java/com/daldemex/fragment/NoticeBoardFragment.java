/*
 * Shows notice groups in a pull-to-refresh expandable list. A refresh asks NoticeApi for notices
 * through a NoticesCallback bound to this fragment, and loadNotices turns the returned JSON into
 * Notice groups with NoticeInfo children, replaces the adapter contents and expands every group.
 * Tapping a group opens NoticeListActivity for that group's custId with request code 0. A
 * RESULT_OK return on a connected network refreshes the host's tabs and requests the notices
 * again. Tapping a child opens NoticeInfoActivity and can first mark its group read. The root view
 * is inflated once and reused by later onCreateView calls.
 */
package com.daldemex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.daldemex.R;
import com.daldemex.activity.MainActivity;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.activity.NoticeListActivity;
import com.daldemex.api.NoticeApi;
import com.daldemex.adapter.NoticeBoardAdapter;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.util.NetworkUtils;
import com.daldemex.util.StringUtils;
import com.daldemex.model.Notice;
import com.daldemex.model.NoticeInfo;
import com.daldemex.widget.OnRefreshListener;
import com.daldemex.widget.RefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, OnRefreshListener {

    /**
     * Set in initViews during the first onCreateView and reused after that.
     */
    RefreshExpandableListView listView;

    private View rootView;
    private NoticeBoardAdapter adapter;

    /**
     * 展开所有项目
     *
     * @param groups 项目的数目
     */
    private void expandGroups(int groups) {
        // Expands groups 0 to groups-1; with 3 notices, groups 0, 1 and 2 open so their children
        // show without a tap.
        for (int i = 0; i < groups; i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * 加载通知数据
     *
     * @param json 提取的JSON格式数据
     */
    private void loadNotices(String json) {
        try {
            // An empty json string leaves the list as it is.
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                // The key must match the response exactly as "annouces"; a missing key or a field
                // of the wrong type throws JSONException and goes straight to the toast.
                JSONArray rootArray = jsonObject.getJSONArray("annouces");
                List<Notice> notices = new ArrayList<>();
                for (int i = 0; i < rootArray.length(); i++) {
                    JSONObject jsonObj = rootArray.getJSONObject(i);
                    Notice notice = new Notice();
                    notice.setCompanyIcon(jsonObj.getString("companyIcon"));
                    notice.setTitle(jsonObj.getString("title"));
                    notice.setCustId(jsonObj.getInt("custId"));
                    notice.setNoRead(jsonObj.getInt("noRead"));
                    // Each group's children arrive as a nested JSON string under "notices" and are
                    // parsed as a whole list by JsonParser.
                    List<NoticeInfo> infoList = JsonParser.parseList(jsonObj.getString("notices"), NoticeInfo.class);
                    notice.setNotices(infoList);
                    notices.add(notice);
                }

                // The adapter is cleared only after every group has parsed, so a malformed entry
                // partway through leaves the old list on screen.
                adapter.clear();
                adapter.setData(notices);

                expandGroups(notices.size());
            }
        } catch (JSONException e) {
            CacheUtils.showToast(getActivity(), R.string.toast_data_error);
        }

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (RefreshExpandableListView) rootView.findViewById(R.id.expandableListView);
        adapter = new NoticeBoardAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnRefreshListener(this);
    }

    /**
     * 请求通知公告板
     */
    private void requestNotices() {
        // Each request builds a NoticeApi from the user and token held in EdaoApplication at the
        // time of the call.
        new NoticeApi(EdaoApplication.user, EdaoApplication.token).getNotices(null, 3, 1,
                new NoticesCallback(this));
    }

    /**
     * 刷新
     */
    private void refreshNotices() {
        requestNotices();
    }

    private void startRefreshing() {
        listView.onRefreshing();
    }

    /**
     * Requires the host to be a MainActivity; any other host fails with ClassCastException.
     */
    public void updateTitle() {
        ((MainActivity) getActivity()).setTitle(R.string.title_fragment_notice);
    }

    @Override
    public void onRefresh(RefreshExpandableListView view) {
        refreshNotices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0, which onGroupClick uses, is acted on, and only when the opened
        // activity returned RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Without a connection neither the tabs nor the list are refreshed.
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        ((MainActivity) getActivity()).refreshTabs();
                        requestNotices();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        NoticeInfo notice = (NoticeInfo) adapter.getChild(groupPosition, childPosition);
        // A child whose svlId is 0 marks its whole group read in the adapter and refreshes the
        // host's tabs before the detail opens.
        if (notice.getSvlId() == 0) {
            adapter.markGroupRead(groupPosition);
            ((MainActivity) getActivity()).refreshTabs();
        }
        Bundle args = new Bundle();
        args.putLong("annouceId", notice.getId());
        startActivity(NoticeInfoActivity.createIntent(getActivity(), notice.getId()));
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        updateTitle();
        // rootView outlives the fragment's view, so views, adapter and the first refresh are set
        // up only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notice_board, container, false);
            initViews();
            startRefreshing();
        }

        // A reused root can still be attached to its old parent, and Android refuses to add a view
        // that already has one, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Notice notice = (Notice) adapter.getGroup(groupPosition);
        startActivityForResult(NoticeListActivity.createIntent(getActivity(), notice.getCustId()), 0);
        // Returning true marks the click handled, so the list does not expand or collapse the
        // group.
        return true;
    }
}
