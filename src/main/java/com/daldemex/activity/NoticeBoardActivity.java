/*
 * Shows announcements grouped by sender in an expandable list, fetched on each tap-to-refresh and
 * shown with every group expanded. onTap sends the request, and handleNoticesResponse parses each
 * group and its notices by hand, then replaces the adapter content. Tapping a group opens
 * NoticeListActivity for that sender. Tapping a child marks its group read when the child's svlId
 * is 0, then opens the notice. Returning from the group list refreshes the unread count of the
 * parent MainActivity.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.NoticeAdapter;
import com.daldemex.api.AnnouceApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.Notice;
import com.daldemex.model.NoticeInfo;
import com.daldemex.util.CodeCheckUtil;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnTapListener;
import com.daldemex.view.RefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
                ExpandableListView.OnGroupClickListener, OnTapListener {

        RefreshExpandableListView listView;

        NoticeAdapter adapter;

        /**
         * Expands groups 0 to groupCount-1. It is called after the adapter is filled, so each
         * index exists.
         */
        final void expandGroups(final int groupCount) {
                for (int i = 0; i < groupCount; i++) {
                        listView.expandGroup(i);
                }
        }

        // Result of the announcements request.
        final void handleNoticesResponse(final int statusCode, final String response) {
                switch (statusCode) {
                case 0:
                        try {
                                // Each element of annouces becomes one group. A missing key in any
                                // element throws and leaves the old list unchanged, because
                                // clearing happens only after the loop.
                                final JSONArray annouces = new JSONObject(response).getJSONArray("annouces");
                                final List<Notice> notices = new ArrayList<Notice>();
                                for (int i = 0; i < annouces.length(); i++) {
                                        final JSONObject item = annouces.getJSONObject(i);
                                        final Notice notice = new Notice();
                                        notice.setCompanyIcon(item.getString("companyIcon"));
                                        notice.setTitle(item.getString("title"));
                                        notice.setCustId(item.getInt("custId"));
                                        notice.setNoRead(item.getInt("noRead"));
                                        // The nested notices string is parsed into the group's
                                        // children.
                                        notice.setNotices(JsonUtil.listFromJson(item.getString("notices"),
                                                        NoticeInfo.class));
                                        notices.add(notice);
                                }
                                // Contents are replaced, not appended, so each refresh shows only
                                // the newest result.
                                adapter.clear();
                                adapter.addNotices(notices);
                                // Expanding every group shows the children without a tap, since
                                // onGroupClick consumes group taps.
                                expandGroups(notices.size());
                        } catch (JSONException e) {
                                CommonUtil.showToast(this, R.string.nt_error_resp);
                        }
                        break;

                default:
                        CommonUtil.showToast(this, R.string.nt_error);
                        break;
                }
        }

        @Override
        public final void onTap() {
                // Passes "1", 3 and 1. NoticeListActivity calls the same method with the custId
                // string, 10 and its page counter.
                new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).pageAnnouces(
                                "1", 3, 1, new NoticeBoardCompletionListener(
                                                this));
        }

        @Override
        protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                // Request 0 is the NoticeListActivity started from onGroupClick, whose finish
                // always reports RESULT_OK. So every return from it refreshes the unread count when the
                // SDK is ready.
                if (resultCode == Activity.RESULT_OK) {
                        switch (requestCode) {
                        case 0:
                                if (CodeCheckUtil.isSdkReady(this)) {
                                        final MainActivity activity = (MainActivity) getParent();
                                        activity.refreshUnreadCount();
                                }
                                break;
                        default:
                                break;
                        }
                }
        }

        @Override
        public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                final NoticeInfo notice = (NoticeInfo) adapter.getChild(groupPosition,
                                childPosition);
                // svlId 0 is treated as unread, so the group's read state is updated before the
                // detail opens.
                if (notice.getSvlId() == 0) {
                        adapter.markAsRead(groupPosition);
                }
                startActivity(NoticeInfoActivity.newIntent(this, notice.getId()));
                return false;
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.xiaoixi);
                listView = (RefreshExpandableListView) findViewById(R.id.refresh_expandable_listview);

                adapter = new NoticeAdapter(this);
                listView.setAdapter(adapter);
                listView.setOnGroupClickListener(this);
                listView.setOnChildClickListener(this);
                listView.setOnRefreshListener(this);
                listView.startRefreshing();
        }

        @Override
        public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // Groups are Notice items; the sender's custId goes to the list screen.
                final Notice notice = (Notice) adapter.getGroup(groupPosition);
                final Intent intent = new Intent(this, NoticeListActivity.class);
                intent.putExtra("custId", notice.getCustId());
                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(intent, 0);
                // Returning true consumes the tap, so the group neither collapses nor expands and
                // stays as expandGroups left it.
                return true;
        }

        @Override
        public boolean onKeyUp(final int keyCode, final KeyEvent event) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                        // Back key-up is reported as unhandled, and the default Activity handling
                        // is skipped.
                        return false;
                default:
                        return super.onKeyUp(keyCode, event);
                }
        }

        @Override
        public boolean onTouchEvent(final MotionEvent event) {
                // Touches that reach the activity are also passed to the list's intercept logic
                // before the default handling.
                listView.onInterceptTouchEvent(event);
                return super.onTouchEvent(event);
        }

}
