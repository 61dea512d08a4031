/*
 * Lists the user's collected announcements page by page in a pull-to-refresh list and deletes
 * them. Refresh resets page to 1 and load-more increments it, and both end in loadList, which
 * calls NoticeApi with a CollectListCallback. handleListResponse then replaces or appends items,
 * sets the load-more footer from the page count and undoes the page step on failure. A long press
 * shows editBar and puts the adapter in edit mode; while editBar is visible, taps toggle selection
 * instead of opening NoticeInfoActivity. The delete buttons join announcement ids for deleteItems,
 * and on success handleDeleteResponse removes the items and leaves edit mode.
 */
package com.daldemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.MyCollectActivity;
import com.daldemex.activity.NoticeInfoActivity;
import com.daldemex.api.NoticeApi;
import com.daldemex.adapter.NoticeCollectAdapter;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.AppUtils;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.util.PrefsManager;
import com.daldemex.model.NoticeCollect;
import com.daldemex.model.PageResultInfo;
import com.daldemex.widget.LoadMoreListener;
import com.daldemex.widget.dialog.LoadingDialog;
import com.daldemex.widget.OnLoadMoreListener;
import com.daldemex.widget.RefreshListView;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import eu.inmite.android.lib.dialogs.i;
import eu.inmite.android.lib.dialogs.p;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCollectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnLoadMoreListener, LoadMoreListener, i {

    RefreshListView listView;

    /**
     * Made visible only when the first page comes back empty, and hidden again by the next
     * non-empty first page.
     */
    public View emptyView;
    /**
     * One-based page number. It is reset to 1 on refresh and incremented before each next-page
     * request; a failed next page counts it back.
     */
    int page = 1;
    /**
     * Its visibility is the edit-mode flag that onItemClick and onItemLongClick read.
     */
    public View editBar;
    private View rootView;

    LoadingDialog loadingDialog;

    private NoticeCollectAdapter adapter;

    /**
     * Guards autoRefresh so that only its first call starts a refresh.
     */
    private boolean loaded = false;

    /**
     * 处理列表请求成功后获取的数据
     *
     * @param statusCode 响应报文中的状态码
     * @param json       提取的JSON格式数据
     */
    private void handleListResponse(int statusCode, String json) {
        // Status 0 is the only success path; any other code shows a system error toast and rolls
        // back a next-page step.
        switch (statusCode) {
            case 0: {
                // A body that contains the text errorCode anywhere is treated as an error before
                // parsing, and the reload error dialog is shown.
                if (json.contains("errorCode")) {
                    showErrorDialog();
                    loadFailed();
                    break;
                }
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String resultList = jsonObj.getString("resultList");
                    List<NoticeCollect> collects = JsonParser.parseList(resultList, NoticeCollect.class);
                    // Page 1 replaces the whole list; later pages append to it.
                    if (page == 1) {
                        // An empty first page drops the old items, ends load-more and shows the
                        // empty view, before the page info is read.
                        if (collects.isEmpty()) {
                            adapter.clear();
                            listView.loadMoreComplete(true);
                            emptyView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // The int stored under this class's simple name starts at 0; the first
                            // non-empty first page shows the host's tipView and stores 1, so later
                            // loads skip it. The host must be a MyCollectActivity.
                            int tipStatus = PrefsManager.getInstance(getActivity()).getInt(NoticeCollectFragment.class.getSimpleName(), 0);
                            if (tipStatus == 0) {
                                ((MyCollectActivity) getActivity()).tipView.setVisibility(View.VISIBLE);
                                PrefsManager.getInstance(getActivity()).putInt(NoticeCollectFragment.class.getSimpleName(), 1);
                                PrefsManager.getInstance(getActivity()).apply();
                            }
                        }
                        emptyView.setVisibility(View.GONE);
                        // Old items are dropped only once the new first page is known to be
                        // non-empty.
                        adapter.clear();
                    }
                    String pageResultInfo = jsonObj.getString("pageResultInfo");
                    PageResultInfo pageInfo = (PageResultInfo) JsonParser.parseObject(pageResultInfo, PageResultInfo.class);
                    // Load-more ends once the loaded page is the last one: page 3 with totalPages
                    // 3 gives true, while page 2 gives false and keeps the footer active.
                    listView.loadMoreComplete(page >= pageInfo.totalPages);
                    adapter.addItems(collects);
                } catch (JSONException e) {
                    // Malformed data shows a data error toast and rolls back a next-page step the
                    // same way a server error does.
                    CacheUtils.showToast(getActivity(), R.string.toast_data_error);
                    loadFailed();
                }
                break;
            }
            default:
                CacheUtils.showToast(getActivity(), R.string.toast_syserror);
                loadFailed();
                break;
        }
    }

    /**
     * A failed next page is asked for again by the next load-more, and the footer returns to its
     * normal state so that the user can.
     */
    private void loadFailed() {
        // Page 1 is never stepped back, so a failed refresh keeps page at 1; a failed page 4 drops
        // it to 3, and the next load-more asks for 4 again.
        if (page > 1) {
            page--;
            listView.loadMoreComplete(false);
        }
    }

    /**
     * Joins ids with commas and drops the final comma, so ids 12 and 40 give "12,40". The list
     * must not be empty, because deleteCharAt(-1) would throw; both callers check this first.
     */
    private String joinAnnouceIds(List<NoticeCollect> collects) {
        StringBuffer strBuf = new StringBuffer();
        for (NoticeCollect collect : collects) {
            strBuf.append(collect.getAnnouceId()).append(",");
        }
        strBuf.deleteCharAt(strBuf.length() - 1);
        return strBuf.toString();
    }

    /**
     * Shows the loading dialog, then sends the ids; deleteType rides in the callback to
     * handleDeleteResponse, which hands it to adapter.removeItem.
     */
    private void deleteItems(String annouceIds, final int deleteType) {
        loadingDialog.show(R.string.deleting_s);
        new NoticeApi(EdaoApplication.user, EdaoApplication.token).deleteAnnouces(
                annouceIds, new CollectDeleteCallback(this, deleteType));
    }

    /**
     * 处理删除请求成功后获取的数据
     *
     * @param statusCode 响应报文中的状态码
     * @param json       提取的JSON格式数据
     * @param deleteType 默认参数（0：删除已选；1：全部删除）
     */
    final void handleDeleteResponse(int statusCode, String json, final int deleteType) {
        // Status 0 is parsed further; any other code only shows a system error toast and keeps
        // edit mode.
        switch (statusCode) {
            case 0: {
                if (json.contains("errorCode")) {
                    showErrorDialog();
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // An updateStatus above 0 counts as success; 0 or below shows the delete
                    // failure toast and leaves items and edit mode unchanged.
                    int updateStatus = jsonObject.getInt("updateStatus");
                    if (updateStatus > 0) {
                        CacheUtils.showToast(getActivity(), R.string.toast_delete_success);
                        adapter.removeItem(deleteType);
                        exitEditMode();
                    } else {
                        CacheUtils.showToast(getActivity(), R.string.toast_delete_fail);
                    }
                } catch (JSONException e) {
                    CacheUtils.showToast(getActivity(), R.string.toast_data_error);
                }
                break;
            }
            default:
                CacheUtils.showToast(getActivity(), R.string.toast_syserror);
                break;
        }
    }

    /**
     * Wires both delete buttons to onClick and sets the shared empty view's image and text for
     * announcements.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        View deleteBtn = rootView.findViewById(R.id.delete);
        View deleteAll = rootView.findViewById(R.id.deleteAll);
        deleteBtn.setOnClickListener(this);
        deleteAll.setOnClickListener(this);
        editBar = rootView.findViewById(R.id.editBar);

        emptyView = rootView.findViewById(R.id.emptyView);
        ((ImageView) rootView.findViewById(R.id.emptyImage)).setImageResource(R.drawable.empty_announce_icon);
        ((TextView) rootView.findViewById(R.id.emptyText)).setText(R.string.collect_announce_empty_tip);
        listView = (RefreshListView) rootView.findViewById(R.id.refreshListView);
        adapter = new NoticeCollectAdapter(getActivity());

        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    private void loadList() {
        // With no logged-in user, the pull indicator is stopped and the reload error dialog shown
        // instead of a request; otherwise the current page is fetched.
        if (EdaoApplication.user == null) {
            listView.refreshComplete();
            showErrorDialog();
        } else {
            new NoticeApi(EdaoApplication.user, EdaoApplication.token).
                    getAnnouceList(page, new CollectListCallback(this));
        }
    }

    private void deleteSelected() {
        // adapter.items is the list that exitEditMode clears; its ids go out with deleteType 0.
        List<NoticeCollect> items = adapter.items;
        if (items.isEmpty()) {
            CacheUtils.showToast(getActivity(), R.string.tip_delete_empty);
        } else {
            deleteItems(joinAnnouceIds(items), 0);
        }
    }

    private void deleteAll() {
        // Every item from adapter.getItems() goes out with deleteType 1.
        List<NoticeCollect> items = adapter.getItems();
        if (items.isEmpty()) {
            CacheUtils.showToast(getActivity(), R.string.tip_delete_empty);
        } else {
            deleteItems(joinAnnouceIds(items), 1);
        }
    }

    private void showErrorDialog() {
        // Uses the tip, reload_error_tip, ok and cancel strings.
        p dialogFragment = (p) SimpleDialogFragment.a(getActivity(),
                getChildFragmentManager()).b(R.string.tip)
                .c(R.string.reload_error_tip).d(R.string.ok).e(R.string.cancel).a(0);
        dialogFragment.c();
    }

    private void reload() {
        // Starting over at page 1 makes handleListResponse replace the list rather than append.
        page = 1;
        loadList();
    }

    private void loadNextPage() {
        // page is advanced before the request so handleListResponse sees the page it asked for;
        // loadFailed steps it back if that page fails.
        page++;
        loadList();
    }

    /**
     * 手动刷新ListView
     */
    public void autoRefresh() {
        // loaded stays true afterwards, so later calls do nothing even after a failed first load.
        if (!loaded) {
            loaded = true;
            listView.startRefreshing();
        }
    }

    @Override
    public void a(int which) {
        switch (which) {
            // A which of 0 opens LoginActivity; other values are ignored.
            case 0:
                startActivity(LoginActivity.createIntent(getActivity()));
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshListView listView) {
        loadNextPage();
    }

    public void exitEditMode() {
        editBar.setVisibility(View.GONE);
        // adapter.items is emptied before edit mode is switched off, so the next edit session
        // starts with none of them.
        adapter.items.clear();
        adapter.setEditMode(false);
    }

    @Override
    public void b(int which) {

    }

    @Override
    public void onRefresh(RefreshListView listView) {
        reload();
    }

    @Override
    public void c(int which) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                deleteSelected();
                break;
            case R.id.deleteAll:
                deleteAll();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notice_collect, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of adapter indices, so position 1 reads item 0.
        NoticeCollect item = (NoticeCollect) adapter.getItem(position - 1);
        // A visible editBar toggles the item's selection, a gone one opens its detail, and any
        // other visibility does nothing.
        if (editBar.getVisibility() == View.VISIBLE) {
            adapter.toggleSelect(item);
        } else if (editBar.getVisibility() == View.GONE) {
            Intent intent = NoticeInfoActivity.createIntent(getActivity(), item.getAnnouceId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 防止未退出编辑模式时重复执行
        if (editBar.getVisibility() != View.VISIBLE) {
            // Entering edit mode vibrates for 200 ms; a long press while already editing returns
            // true and changes nothing.
            AppUtils.vibrate(getActivity(), 200L);
            adapter.setEditMode(true);
            editBar.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }
}
