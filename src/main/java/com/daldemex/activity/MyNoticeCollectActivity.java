/*
 * Lists the user's saved notices as a screen hosted inside a MyCollectActivity parent, with
 * paging, an edit mode, and deletion of selected or all loaded entries. onRefresh and onLoadMore
 * set pageNo and call loadData, which requests AnnouceApi.listFavorites; onCollectListResult fills
 * the adapter and undoes the page step on failure. A long press shows the bottom bar, whose
 * visibility then serves as the edit-mode flag: taps toggle selection and the back key leaves edit
 * mode. The delete buttons pass comma-joined ids through deleteNotices to removeFavorite, and
 * onDeleteResult handles the answer. Dialogs are built on getParent() rather than on this
 * activity.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.NoticeCollectAdapter;
import com.daldemex.api.AnnouceApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.NoticeCollect;
import com.daldemex.model.PageResultInfo;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.util.PreferenceStore;
import com.daldemex.util.VibrateHelper;
import com.daldemex.view.DialogBuilder;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;
import com.daldemex.view.dialog.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNoticeCollectActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnLoadMoreListener, OnRefreshListener {
    NoticeCollectAdapter noticeAdapter;

    RefreshListView listView;

    View emptyView;

    /**
     * Bottom bar with the delete buttons; VISIBLE means edit mode and GONE means normal browsing.
     */
    private View editBar;

    /**
     * Created on the parent activity in onCreate and shown while a delete request is running.
     */
    LoadingDialog progressDialog;
    int pageNo = 1;

    static void onCollectListResult(MyNoticeCollectActivity activity, int status, String response) {
        switch (status) {
        case 0:
            // A status 0 body with "errorCode" shows the login dialog and undoes the page step, as
            // other failures do.
            if (response.contains("errorCode")) {
                activity.showLoginPrompt();
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                break;
            }
            try {
                JSONObject object = new JSONObject(response);
                List list = JsonUtil.listFromJson(object.getString("resultList"), NoticeCollect.class);
                if (activity.pageNo == 1) {
                    // An empty first page clears the list and shows the empty view; the break
                    // skips the paging flag and addItems below.
                    if (list.isEmpty()) {
                        activity.noticeAdapter.clearItems();
                        activity.emptyView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // the collect hint is shown only once
                    if (PreferenceStore.getInstance(activity).getInt(MyCollectActivity.class.getSimpleName()) == 0) {
                        ((MyCollectActivity) activity.getParent()).tipPanel.setVisibility(View.VISIBLE);
                        // Storing 1 under MyCollectActivity's simple name and committing makes the
                        // check above fail on later loads. The panel itself is found on the
                        // parent, which this cast requires to be a MyCollectActivity.
                        PreferenceStore.getInstance(activity).putInt(MyCollectActivity.class.getSimpleName(), 1);
                        PreferenceStore.getInstance(activity).commit();
                    }
                    // Old items are cleared only after the hint check, so page 1 replaces the
                    // previous list.
                    activity.emptyView.setVisibility(View.GONE);
                    activity.noticeAdapter.clearItems();
                }
                PageResultInfo info = JsonUtil.fromJson(object.getString("pageResultInfo"),
                        PageResultInfo.class);
                // Compares the locally requested pageNo with totalPages: page 2 of 2 flags
                // load-more off.
                activity.listView.setLoadMoreFailed(activity.pageNo >= info.totalPages);
                activity.noticeAdapter.addItems(list);
            } catch (JSONException e) {
                // a malformed response adds nothing; its page is put back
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

    /**
     * all is the flag given to deleteNotices (1 for delete-all, 0 for selected) and is passed on
     * to deleteItems. An updateStatus above zero counts as success: the items are removed and edit
     * mode ends. Zero or less shows a failure toast and keeps the selection.
     */
    static void onDeleteResult(MyNoticeCollectActivity activity, int status, String response, int all) {
        switch (status) {
        case 0:
            if (response.contains("errorCode")) {
                activity.showLoginPrompt();
                break;
            }
            try {
                if (new JSONObject(response).getInt("updateStatus") > 0) {
                    CommonUtil.showToast(activity, R.string.delete_success);
                    activity.noticeAdapter.deleteItems(all);
                    activity.exitEditMode();
                    break;
                }
                CommonUtil.showToast(activity, R.string.delete_falied);
            } catch (JSONException e) {
                CommonUtil.showToast(activity, R.string.data_format_error);
            }
            break;
        default:
            CommonUtil.showToast(activity, R.string.unknow_error);
            break;
        }
    }

    /**
     * Shows the progress dialog, then sends the id list; the listener carries all through to
     * onDeleteResult.
     */
    private void deleteNotices(String annouceIds, final int all) {
        progressDialog.showMessage(R.string.deleting);
        AnnouceApi annouceApi = new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        annouceApi.removeFavorite(annouceIds, new MyNoticeCollectDeleteListener(this, all));
    }

    private void loadData() {
        // Only a null session counts as logged out; the refresh stops and the login dialog
        // appears.
        if (EdaoApplication.sessionId == null) {
            listView.completeRefresh();
            showLoginPrompt();
            return;
        }

        AnnouceApi annouceApi = new AnnouceApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt);
        annouceApi.listFavorites(pageNo, new MyNoticeCollectCompletionListener(this));
    }

    final void showLoginPrompt() {
        new DialogBuilder(getParent()).setTitle(R.string.login_title).setMessage(R.string.status_unlogin_my_lottery)
                .setPositiveButton(R.string.alert_login_now, new MyNoticeCollectLoginClickListener(this))
                .setNegativeButton(R.string.alert_cancel, null).show();
    }

    /**
     * Joins ids with commas: each id gets a trailing comma and the last comma is removed, so ids 5
     * and 9 give "5,9".
     */
    private static String joinAnnouceIds(List<NoticeCollect> annouces) {
        StringBuffer joined = new StringBuffer();
        for (NoticeCollect a : annouces) {
            joined.append(a.getAnnouceId()).append(",");
        }
        joined.deleteCharAt(joined.length() - 1);
        return joined.toString();
    }

    /**
     * Clearing the selection here means the next edit session starts with nothing selected.
     */
    final void exitEditMode() {
        editBar.setVisibility(View.GONE);
        noticeAdapter.selected.clear();
        noticeAdapter.setEditMode(false);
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

    public void doClick(View view) {
        switch (view.getId()) {
        case R.id.delete_all_btn:
            // Covers only the items loaded so far, not unloaded pages. joinAnnouceIds needs at
            // least one, so an empty list stops here with a toast.
            if (noticeAdapter.getItems().isEmpty()) {
                CommonUtil.showToast(this, R.string.my_collect_empty);
                return;
            }
            deleteNotices(joinAnnouceIds(noticeAdapter.getItems()), 1);
            break;
        case R.id.delete_select_btn:
            // The adapter collects the selection while edit mode is on.
            List<NoticeCollect> selected = noticeAdapter.selected;
            if (selected.isEmpty()) {
                CommonUtil.showToast(this, R.string.hint_deselected_any);
                return;
            }
            // 0 is passed as all, marking a delete of the selected entries only.
            deleteNotices(joinAnnouceIds(selected), 0);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_collects);
        // Uses the parent activity as context, as showLoginPrompt does.
        progressDialog = new LoadingDialog(getParent());
        editBar = findViewById(R.id.bottombar);
        emptyView = findViewById(R.id.empty);
        ((ImageView) findViewById(R.id.emtpy_icon)).setImageResource(R.drawable.icon_spacer);
        ((TextView) findViewById(R.id.emtpy_text)).setText(R.string.my_collect_empty);
        listView = (RefreshListView) findViewById(R.id.pull_listview);
        noticeAdapter = new NoticeCollectAdapter(this);
        listView.setAdapter(noticeAdapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        listView.beginRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to adapter item 0.
        NoticeCollect entry = (NoticeCollect) noticeAdapter.getItem(position - 1);

        // In edit mode a tap toggles the entry's selection; otherwise it opens the notice by its
        // id.
        if (editBar.getVisibility() == View.VISIBLE) {
            noticeAdapter.toggleSelection(entry);
        } else if (editBar.getVisibility() == View.GONE) {
            Intent intent = NoticeInfoActivity.newIntent(this, entry.getAnnouceId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside edit mode, a long press vibrates, turns on the adapter's edit mode and shows the
        // bar, returning false so the event is not consumed. In edit mode the press is consumed
        // with no change.
        if (editBar.getVisibility() != View.VISIBLE) {
            VibrateHelper.vibrate(this);
            noticeAdapter.setEditMode(true);
            editBar.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back while editing only leaves edit mode and consumes the key, so the screen stays open;
        // otherwise the normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && editBar.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
