/*
 * Shows the user's saved preferential items in a paged list with pull-to-refresh, runs inside a
 * parent MyCollectActivity, and lets the user delete all loaded items or a chosen subset.
 * onRefresh and onLoadMore set the page counter and call loadFavorites. The server reply comes
 * back through handleFavoritesResponse, which replaces or appends adapter items. A long press
 * enters edit mode, which is marked only by editBar being visible; onItemClick, onItemLongClick
 * and onKeyUp all branch on that visibility, and exitEditMode leaves it. Deletions go through
 * removeFavorites and return to handleDeleteResponse with the type that tells the adapter which
 * items to drop.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldemex.R;
import com.daldemex.adapter.PreferentialSelectAdapter;
import com.daldemex.api.UserApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.PageResultInfo;
import com.daldemex.model.Preferential;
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

public class MyPretialCollectActivity extends Activity implements AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener, OnLoadMoreListener, OnRefreshListener {

        /**
         * Action bar for deleting items; its visibility doubles as the edit-mode flag.
         */
        private View editBar;

        RefreshListView listView;

        View emptyView;

        /**
         * Page of the last request, starting at 1. Requests and responses share it, so each
         * response is read against the page that was asked for.
         */
        int page = 1;

        LoadingDialog loadingDialog;

        PreferentialSelectAdapter adapter;

        /**
         * Joins fav ids with commas. For ids 3 and 7 the loop builds "3,7," and the last comma is
         * then removed to give "3,7". The list must not be empty, because deleteCharAt(-1) on an
         * empty buffer throws StringIndexOutOfBoundsException.
         */
        private static String joinFavIds(final List<Preferential> list) {
                final StringBuffer sb = new StringBuffer();
                for (Preferential preferential : list) {
                        sb.append(preferential.getFavId()).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);

                return sb.toString();
        }

        // Result of the favourites list request.
        final void handleFavoritesResponse(final int statusCode, final String response) {
                // Status 0 means the request completed; any other status is a network failure that
                // rolls back a load-more page.
                switch (statusCode) {
                case 0:
                        // A body containing errorCode is treated as needing login. The user is
                        // asked to log in, and a load-more page is rolled back so the next
                        // load-more asks for it again.
                        if (response.contains("errorCode")) {
                                showLoginPrompt();
                                if (page > 1) {
                                        page--;
                                }
                                break;
                        }
                        try {
                                final JSONObject resp = new JSONObject(response);
                                final List<Preferential> list = JsonUtil.listFromJson(
                                                resp.getString("resultList"), Preferential.class);
                                // Page 1 comes from a refresh, so old items are replaced rather
                                // than appended.
                                if (page == 1) {
                                        // An empty first page drops the old items and shows the
                                        // empty view; the listener has already ended load-more.
                                        if (list.isEmpty()) {
                                                adapter.clearItems();
                                                emptyView.setVisibility(View.VISIBLE);
                                                break;
                                        }
                                        // Show the parent's hint only the first time there are favourites.
                                        if (PreferenceStore.getInstance(this).getInt(
                                                        MyCollectActivity.class.getSimpleName()) == 0) {
                                                ((MyCollectActivity) getParent()).tipPanel.setVisibility(View.VISIBLE);
                                                // Storing 1 under the parent's simple class name
                                                // keeps the hint from showing again, and commit
                                                // persists it.
                                                PreferenceStore.getInstance(this).putInt(
                                                                MyCollectActivity.class.getSimpleName(), 1);
                                                PreferenceStore.getInstance(this).commit();
                                        }
                                        emptyView.setVisibility(View.GONE);
                                        adapter.clearItems();
                                }
                                final PageResultInfo pageInfo = JsonUtil.fromJson(
                                                resp.getString("pageResultInfo"), PageResultInfo.class);
                                // Load-more is switched off once the requested page reaches the
                                // total. Page 2 of 2 gives true; page 1 of 3 leaves load-more on.
                                listView.setLoadMoreFailed(page >= pageInfo.totalPages);
                                // Items are appended after any clearing above, so a refresh ends
                                // with only the items of page 1.
                                adapter.addItems(list);
                        } catch (JSONException e) {
                                // A malformed body or a missing key gets the response-error toast
                                // and the same page rollback as a network failure.
                                CommonUtil.showToast(this, R.string.nt_error_resp);
                                if (page > 1) {
                                        page--;
                                }
                        }
                        break;

                default:
                        CommonUtil.showToast(this, R.string.nt_error);
                        if (page > 1) {
                                page--;
                        }
                        break;
                }
        }

        // Result of removing favourites; type is the one passed to removeFavorites.
        final void handleDeleteResponse(final int statusCode, final String response, final int type) {
                // Status 0 means a completed request. If errorCode is in the body, the user is
                // asked to log in, and the items and edit mode stay as they were.
                switch (statusCode) {
                case 0:
                        if (response.contains("errorCode")) {
                                showLoginPrompt();
                                break;
                        }
                        try {
                                // A positive successFlag counts as success. Only then does the
                                // adapter drop items, with type passed on as doClick gave it: 1
                                // after deleting all loaded items, 0 after deleting the selection.
                                // Edit mode then ends.
                                if (new JSONObject(response).getInt("successFlag") > 0) {
                                        CommonUtil.showToast(this, R.string.delete_success);
                                        adapter.deleteItems(type);
                                        exitEditMode();
                                        break;
                                }
                                CommonUtil.showToast(this, R.string.nt_error_resp);
                        } catch (JSONException e) {
                                CommonUtil.showToast(this, R.string.nt_error_resp);
                        }
                        break;

                default:
                        CommonUtil.showToast(this, R.string.nt_error);
                        break;
                }
        }

        private void removeFavorites(final String favIds, final int type) {
                // type is never sent to the server; it only travels with the listener back to
                // handleDeleteResponse.
                loadingDialog.showMessage(R.string.executing);
                new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).removeUserFav(
                                favIds, new MyPretialCollectDeleteListener(this, type));
        }

        private void loadFavorites() {
                // Without a session no request is made, so the refresh indicator is closed here.
                if (EdaoApplication.sessionId == null) {
                        listView.completeRefresh();
                        showLoginPrompt();

                } else {
                        new UserApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt)
                                        .getUserFavs(page,
                                                        new MyPretialCollectCompletionListener(
                                                                        this));
                }
        }

        /**
         * Hiding editBar is what the other handlers test. The selection is cleared so the next
         * edit session starts empty.
         */
        final void exitEditMode() {
                editBar.setVisibility(View.GONE);
                adapter.selected.clear();
                adapter.setSelectMode(false);
        }

        final void showLoginPrompt() {
                // The dialog is built on the parent activity, the same context the loading dialog
                // uses.
                new DialogBuilder(getParent()).setTitle(R.string.hint)
                                .setMessage(R.string.login_dialog)
                                .setPositiveButton(R.string.ok, new MyPretialCollectLoginClickListener(this))
                                .setNegativeButton(R.string.cancel, null).show();
        }

        @Override
        public final void onLoadMore() {
                // The counter is advanced before the request, because the response reads page to
                // decide between clearing and appending and to detect the last page. A failed
                // request puts it back.
                page++;
                loadFavorites();
        }

        @Override
        public final void onRefresh() {
                // A refresh always restarts at page 1, and the page 1 response clears the old
                // items.
                page = 1;
                loadFavorites();
        }

        public void doClick(final View v) {
                switch (v.getId()) {
                case R.id.title_action_left:
                        // Removes every favourite currently held by the adapter, which covers only
                        // the pages already loaded. joinFavIds needs at least one, so an empty list
                        // stops here with a toast.
                        if (adapter.getItems().isEmpty()) {
                                CommonUtil.showToast(this, R.string.empty_preferential_select);
                                return;
                        }
                        // Type 1 marks this as a delete-all for handleDeleteResponse.
                        removeFavorites(joinFavIds(adapter.getItems()), 1);
                        break;

                case R.id.title_action_right:
                        // Deletes only the selected items. The selection lives in the adapter and
                        // is cleared by exitEditMode after a successful delete.
                        final List<Preferential> list = adapter.selected;
                        // An empty selection stops here with a toast, which keeps joinFavIds from
                        // getting an empty list.
                        if (list.isEmpty()) {
                                CommonUtil.showToast(this, R.string.no_selected);
                                return;
                        }

                        removeFavorites(joinFavIds(list), 0);
                        break;
                default:
                        break;
                }
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.shangpin_shoucang);
                // Dialogs use the parent activity as their context, as showLoginPrompt does.
                loadingDialog = new LoadingDialog(getParent());
                emptyView = findViewById(R.id.empty_view);

                // The shared empty view is filled with this screen's image and label.
                final ImageView emptyImage = (ImageView) findViewById(R.id.empty_image);
                emptyImage.setImageResource(R.drawable.empty_preferential_select);

                final TextView emptyLabel = (TextView) findViewById(R.id.empty_label);
                emptyLabel.setText(R.string.empty_preferential_select);

                listView = (RefreshListView) findViewById(R.id.refresh_listview);

                editBar = findViewById(R.id.shangpin_shoucang_action_bar);

                adapter = new PreferentialSelectAdapter(this);
                listView.setAdapter(adapter);
                listView.setRefreshListener(this);
                listView.setOnItemClickListener(this);
                listView.setOnItemLongClickListener(this);
                listView.setLoadMoreListener(this);
                // beginRefresh comes last, after the adapter and every listener are attached.
                listView.beginRefresh();
        }

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // position 0 is the list header
                final Preferential preferential = (Preferential) adapter.getItem(position - 1);

                // In edit mode a tap toggles selection; otherwise it opens the item's detail
                // screen. The two checks exclude each other, so with an INVISIBLE bar a tap does
                // neither.
                if (editBar.getVisibility() == View.VISIBLE) {
                        adapter.toggleSelection(preferential);

                } else if (editBar.getVisibility() == View.GONE) {
                        startActivity(PreferentialInfoActivity.createIntent(this, preferential));
                }
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A long press enters edit mode only once; while already in edit mode it does
                // nothing except return false.
                if (editBar.getVisibility() != View.VISIBLE) {
                        VibrateHelper.vibrate(this);
                        adapter.setSelectMode(true);
                        editBar.setVisibility(View.VISIBLE);
                }
                return false;
        }

        @Override
        public boolean onKeyUp(final int keyCode, final KeyEvent event) {
                // Back while in edit mode leaves edit mode and consumes the key; otherwise the
                // default handling applies.
                if (keyCode == KeyEvent.KEYCODE_BACK && editBar.getVisibility() == View.VISIBLE) {
                        exitEditMode();
                        return true;

                } else {
                        return super.onKeyUp(keyCode, event);
                }
        }

}
