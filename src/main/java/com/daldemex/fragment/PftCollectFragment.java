/*
 * Lists the user's saved preferential items page by page in a pull-to-refresh list and deletes
 * them. Refresh resets page to 1 and load-more increments it, and both call loadList, which asks
 * LotteryApi for that page through a PftListCallback. handleListResponse replaces or appends
 * items, updates the load-more footer from the page count and rolls the page back on failure. A
 * long press shows editBar and puts the adapter in edit mode, where taps toggle selection instead
 * of opening PftInfoActivity. The delete buttons send the joined favorite ids through deleteItems,
 * and on success handleDeleteResponse removes the items and leaves edit mode. Unlike the
 * announcement list, the first inflate starts a refresh through autoRefresh.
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
import com.daldemex.api.LotteryApi;
import com.daldemex.activity.LoginActivity;
import com.daldemex.activity.MyCollectActivity;
import com.daldemex.activity.PftInfoActivity;
import com.daldemex.adapter.PftCollectAdapter;
import com.daldemex.app.EdaoApplication;
import com.daldemex.util.AppUtils;
import com.daldemex.util.CacheUtils;
import com.daldemex.util.JsonParser;
import com.daldemex.util.PrefsManager;
import com.daldemex.model.PageResultInfo;
import com.daldemex.model.Preferential;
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

public class PftCollectFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnLoadMoreListener, LoadMoreListener, i {

    RefreshListView listView;

    /**
     * Shown only when the first page returns no items, and hidden by the next non-empty first
     * page.
     */
    public View emptyView;
    /**
     * One-based page. It is reset by reload and incremented before each next-page request; a
     * failed next page counts it back.
     */
    int page = 1;
    /**
     * Its visibility is the edit-mode flag that the click handlers test.
     */
    public View editBar;
    private View rootView;

    LoadingDialog loadingDialog;

    private PftCollectAdapter adapter;

    /**
     * Keeps autoRefresh from starting more than one refresh.
     */
    private boolean loaded = false;

    /**
     * Takes a status code and JSON body for the page held in page; status 0 with a body free of
     * errorCode is parsed, and anything else is reported and undoes a next-page step.
     */
    private void handleListResponse(int statusCode, String json) {
        switch (statusCode) {
            case 0: {
                // Any occurrence of the text errorCode counts as an error before parsing and opens
                // the reload error dialog.
                if (json.contains("errorCode")) {
                    showErrorDialog();
                    loadFailed();
                    break;
                }
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String resultList = jsonObj.getString("resultList");
                    List<Preferential> preferentials = JsonParser.parseList(resultList, Preferential.class);
                    // On page 1 the list is replaced; on later pages the new items are appended.
                    if (page == 1) {
                        // An empty first page drops the old items, ends load-more and shows the
                        // empty view, before the page info is read.
                        if (preferentials.isEmpty()) {
                            adapter.clear();
                            listView.loadMoreComplete(true);
                            emptyView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // The stored int under this class's simple name starts at 0; the first
                            // non-empty first page shows the host's tipView and stores 1 so it is
                            // not shown again. The host must be a MyCollectActivity.
                            int tipStatus = PrefsManager.getInstance(getActivity()).getInt(PftCollectFragment.class.getSimpleName(), 0);
                            if (tipStatus == 0) {
                                ((MyCollectActivity) getActivity()).tipView.setVisibility(View.VISIBLE);
                                PrefsManager.getInstance(getActivity()).putInt(PftCollectFragment.class.getSimpleName(), 1);
                                PrefsManager.getInstance(getActivity()).apply();
                            }
                        }
                        emptyView.setVisibility(View.GONE);
                        // The old items are cleared only after the new first page is known to hold
                        // items.
                        adapter.clear();
                    }
                    String pageResultInfo = jsonObj.getString("pageResultInfo");
                    PageResultInfo pageInfo = (PageResultInfo) JsonParser.parseObject(pageResultInfo, PageResultInfo.class);
                    // Load-more is switched off once page reaches totalPages: page 2 of 2 gives
                    // true, while page 1 of 2 leaves the footer active.
                    listView.loadMoreComplete(page >= pageInfo.totalPages);
                    adapter.addItems(preferentials);
                } catch (JSONException e) {
                    // Unreadable data shows a data error toast and undoes a next-page step.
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
        // A failed page 1 leaves page at 1; a failed page 3 goes back to 2, so the next load-more
        // requests 3 again.
        if (page > 1) {
            page--;
            listView.loadMoreComplete(false);
        }
    }


    /**
     * Joins favorite ids with commas and removes the last comma, so ids 7 and 15 give "7,15". An
     * empty list would make deleteCharAt(-1) throw, which both callers prevent by checking first.
     */
    private String joinFavIds(List<Preferential> prefs) {
        StringBuffer strBuf = new StringBuffer();
        for (Preferential pref : prefs) {
            strBuf.append(pref.getFavId()).append(",");
        }
        strBuf.deleteCharAt(strBuf.length() - 1);
        return strBuf.toString();
    }

    /**
     * Shows the loading dialog and sends the ids; deleteType is carried by the callback back into
     * handleDeleteResponse.
     */
    private void deleteItems(String favIds, final int deleteType) {
        loadingDialog.show(R.string.deleting_s);
        new LotteryApi(EdaoApplication.user, EdaoApplication.token).deleteFavorites(
                favIds, new PftDeleteCallback(this, deleteType));
    }

    /**
     * Status 0 is parsed; a successFlag above 0 removes items by deleteType and leaves edit mode,
     * and anything else shows a toast and keeps the current items and mode.
     */
    final void handleDeleteResponse(int statusCode, String json, final int deleteType) {
        switch (statusCode) {
            case 0:
                if (json.contains("errorCode")) {
                    showErrorDialog();
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int successFlag = jsonObject.getInt("successFlag");
                    if (successFlag > 0) {
                        CacheUtils.showToast(getActivity(), R.string.toast_delete_success);
                        adapter.removeItem(deleteType);
                        exitEditMode();
                    } else {
                        // A successFlag of 0 or below is reported with the data error toast rather
                        // than a delete failure message.
                        CacheUtils.showToast(getActivity(), R.string.toast_data_error);
                    }
                } catch (JSONException e) {
                    CacheUtils.showToast(getActivity(), R.string.toast_data_error);
                }
                break;
            default:
                CacheUtils.showToast(getActivity(), R.string.toast_syserror);
                break;
        }
    }

    /**
     * Wires both delete buttons to onClick and sets the shared empty view's image and text for
     * preferential items.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        View deleteBtn = rootView.findViewById(R.id.delete);
        View deleteAll = rootView.findViewById(R.id.deleteAll);
        deleteBtn.setOnClickListener(this);
        deleteAll.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.emptyView);
        ((ImageView) rootView.findViewById(R.id.emptyImage)).setImageResource(R.drawable.empty_collect_icon);
        ((TextView) rootView.findViewById(R.id.emptyText)).setText(R.string.collect_preferential_empty_tip);

        listView = (RefreshListView) rootView.findViewById(R.id.refreshListView);
        editBar = rootView.findViewById(R.id.editBar);
        adapter = new PftCollectAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(this);
    }

    private void loadList() {
        // Without a logged-in user, the pull indicator is stopped and the reload error dialog
        // shown; otherwise the current page is requested.
        if (EdaoApplication.user == null) {
            listView.refreshComplete();
            showErrorDialog();
        } else {
            new LotteryApi(EdaoApplication.user, EdaoApplication.token).
                    getFavList(page, new PftListCallback(this));
        }
    }

    private void deleteSelected() {
        // adapter.items is the list that exitEditMode clears; its ids are sent with deleteType 0.
        List<Preferential> items = adapter.items;
        if (items.isEmpty()) {
            CacheUtils.showToast(getActivity(), R.string.tip_delete_empty);
        } else {
            deleteItems(joinFavIds(items), 0);
        }
    }

    private void deleteAll() {
        // All items from adapter.getItems() are sent with deleteType 1.
        List<Preferential> items = adapter.getItems();
        if (items.isEmpty()) {
            CacheUtils.showToast(getActivity(), R.string.tip_delete_empty);
        } else {
            deleteItems(joinFavIds(items), 1);
        }
    }

    private void reload() {
        // Page 1 makes the response replace the list instead of appending.
        page = 1;
        loadList();
    }

    private void loadNextPage() {
        // page is advanced first so the response is handled as that page; loadFailed steps it back
        // on failure.
        page++;
        loadList();
    }

    private void showErrorDialog() {
        // Uses the tip, reload_error_tip, ok and cancel strings.
        p dialogFragment = (p) SimpleDialogFragment.a(getActivity(),
                getChildFragmentManager()).b(R.string.tip)
                .c(R.string.reload_error_tip).d(R.string.ok).e(R.string.cancel).a(0);
        dialogFragment.c();
    }

    /**
     * 手动刷新ListView
     */
    public void autoRefresh() {
        // Once loaded is set it is never reset, so only the first call refreshes.
        if (!loaded) {
            loaded = true;
            listView.startRefreshing();
        }
    }

    @Override
    public void a(int which) {
        // A which of 0 opens LoginActivity; other values do nothing.
        switch (which) {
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
        // adapter.items is cleared before edit mode is switched off, so a new edit session starts
        // with none of them.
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
            rootView = inflater.inflate(R.layout.fragment_pft_collect, container, false);
            initViews();
            // The first inflate also starts a refresh, so the list loads as soon as the view
            // exists.
            autoRefresh();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of adapter indices, so position 1 reads item 0.
        Preferential item = (Preferential) adapter.getItem(position - 1);
        // A visible editBar toggles selection, a gone one opens the detail with the whole item,
        // and any other visibility does nothing.
        if (editBar.getVisibility() == View.VISIBLE) {
            adapter.toggleSelect(item);
        } else if (editBar.getVisibility() == View.GONE) {
            Intent intent = PftInfoActivity.createIntent(getActivity(), item);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        // 防止未退出编辑模式时重复执行
        if (editBar.getVisibility() != View.VISIBLE) {
            // Entering edit mode vibrates for 200 ms; while editBar is already visible nothing
            // changes, and both branches return false.
            AppUtils.vibrate(getActivity(), 200L);
            adapter.setEditMode(true);
            editBar.setVisibility(View.VISIBLE);
            return false;
        }
        return false;
    }
}
