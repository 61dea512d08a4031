/*
 * Shows two paged lists of offers on the front and back of a flipping panel. The front list is
 * loaded with pageFavorable, and the back list with pageFavorableByType for favId. tabIndex
 * decides which list onRefresh, onLoadMore and onItemClick act on; showSecondPanel and
 * showFirstPanel flip the panel and set it. Each list keeps its own page counter: refresh resets
 * it to 1, load-more increments it before requesting, and the load handlers clear on page 1. The
 * front list's items are written to a file named after the class in onDestroy and read back in
 * onCreate before the first refresh.
 */
package com.daldemex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;

import com.daldemex.R;
import com.daldemex.activity.base.BaseActivity;
import com.daldemex.adapter.PreferentialAdapter;
import com.daldemex.api.FavorableApi;
import com.daldemex.app.EdaoApplication;
import com.daldemex.model.PageResultInfo;
import com.daldemex.model.Preferential;
import com.daldemex.util.CommonUtil;
import com.daldemex.util.JsonUtil;
import com.daldemex.view.OnLoadMoreListener;
import com.daldemex.view.OnRefreshListener;
import com.daldemex.view.RefreshListView;
import com.daldemex.view.flip.FlipAnimation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 有礼好料
public class PreferentialActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener {

    RefreshListView firstList, secondList;
    PreferentialAdapter firstAdapter;
    PreferentialAdapter secondAdapter;
    private ViewGroup frontPanel;
    private ViewGroup backPanel;
    /**
     * Pages start at 1, and loading page 1 replaces the list. A failed load-more puts its page
     * back.
     */
    public int firstPageNo = 1;
    public int secondPageNo = 1;
    /**
     * 0 selects the front list, 1 the back list.
     */
    private int tabIndex = 0;
    /**
     * Type id for the back list; it must be set before showSecondPanel, because the back refresh
     * requests with it.
     */
    public long favId;

    private void loadSecondPage(long favId) {
        new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).pageFavorableByType(favId, secondPageNo,
                new PreferentialSecondCompletionListener(this));
    }

    // 有礼好料列表加载完成
    void onFirstPageLoaded(int status, String result) {
        switch (status) {
            case 0:
                try {
                    JSONObject object = new JSONObject(result);
                    List list = JsonUtil.listFromJson(object.getString("resultList"), Preferential.class);
                    // Page 1 clears the adapter so a refresh replaces the list; later pages
                    // append.
                    if (firstPageNo == 1) {
                        firstAdapter.clearItems();
                    }
                    firstAdapter.addItems(list);
                    PageResultInfo info = JsonUtil.fromJson(object.getString("pageResultInfo"),
                            PageResultInfo.class);
                    // More pages remain while page < totalPages; on page 3 of 3 this is false, so
                    // setLoadMoreFailed(true) is passed to stop further loading.
                    boolean hasMore = info.page < info.totalPages;
                    firstList.setLoadMoreFailed(!hasMore);
                    break;
                } catch (JSONException e) {
                    CommonUtil.showToast(this, R.string.data_error);
                    if (firstPageNo > 1) {
                        firstPageNo--;
                    }
                    break;
                }
            default:
                CommonUtil.showToast(this, R.string.network_error);
                if (firstPageNo > 1) {
                    firstPageNo--;
                }
                break;
        }
    }

    // 有礼好料展开列表加载完成
    void onSecondPageLoaded(int status, String result) {
        // Same handling as onFirstPageLoaded, applied to the back list, its adapter and
        // secondPageNo.
        switch (status) {
            case 0:
                try {
                    JSONObject object = new JSONObject(result);
                    List list = JsonUtil.listFromJson(object.getString("resultList"), Preferential.class);
                    if (secondPageNo == 1) {
                        secondAdapter.clearItems();
                    }
                    secondAdapter.addItems(list);
                    PageResultInfo info = JsonUtil.fromJson(object.getString("pageResultInfo"),
                            PageResultInfo.class);
                    boolean hasMore = info.page < info.totalPages;
                    secondList.setLoadMoreFailed(!hasMore);
                    break;
                } catch (JSONException e) {
                    CommonUtil.showToast(this, R.string.data_error);
                    if (secondPageNo > 1) {
                        secondPageNo--;
                    }
                    break;
                }
            default:
                CommonUtil.showToast(this, R.string.network_error);
                if (secondPageNo > 1) {
                    secondPageNo--;
                }
                break;
        }
    }

    private void loadFirstPage() {
        new FavorableApi(EdaoApplication.sessionId, EdaoApplication.checkSumSalt).pageFavorable(firstPageNo, new PreferentialCompletionListener(this));
    }

    @Override
    public final void onLoadMore() {
        // The counter moves before the request so the request asks for the next page; the load
        // handler undoes this on failure.
        switch (tabIndex) {
            case 0: // first
                // 有礼好料列表
                firstPageNo++;
                loadFirstPage();
                break;

            case 1: // second
                // 有礼好料展开列表
                secondPageNo++;
                loadSecondPage(favId);
                break;
        }
    }

    public final void startFlip(final ViewGroup container, final ViewGroup content, float from, float to, float x, float y,
            boolean reverse) {
        // A 500 ms accelerating flip; fill-after keeps the container at its end angle once the
        // animation stops.
        FlipAnimation animation = new FlipAnimation(from, to, x, y, reverse);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        // Only a reverse flip gets a listener, and that listener receives both the content and the
        // container panels.
        if (reverse) {
            animation.setAnimationListener(new PreferentialFlipForwardAnimation(this, content, container));
        }
        container.startAnimation(animation);
    }

    @Override
    public final void onRefresh() {
        switch (tabIndex) {
            case 0: // first
                // 有礼好料列表
                firstPageNo = 1;
                loadFirstPage();
                break;

            case 1: // second
                // 有礼好料展开列表
                secondPageNo = 1;
                loadSecondPage(favId);
                break;
        }
    }

    public final void startFlipBack(final ViewGroup container, final ViewGroup content, float from, float to, float x, float y,
            boolean reverse) {
        FlipAnimation animation = new FlipAnimation(from, to, x, y, reverse);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        if (reverse) {
            animation.setAnimationListener(new PreferentialFlipBackAnimation(this, content, container));
        }
        container.startAnimation(animation);
    }

    public final void showSecondPanel() {
        tabIndex = 1;
        // Rotates the front panel from 0 to -90 degrees around its centre, for example pivot x 240
        // for a 480-pixel-wide panel. tabIndex is set first so the refresh started next is routed
        // to the back list.
        startFlip(frontPanel, backPanel, 0, -90, frontPanel.getWidth() / 2.0f, frontPanel.getHeight() / 2.0f, true);
        secondList.beginRefresh();
    }

    public final void showFirstPanel() {
        tabIndex = 0;
        // The pivot comes from the back list's size, and the rotation runs from 0 to 90 degrees.
        startFlipBack(backPanel, frontPanel, 0, 90, secondList.getWidth() / 2.0f, secondList.getHeight() / 2.0f, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential);

        frontPanel = (ViewGroup) findViewById(R.id.first_container);
        firstList = (RefreshListView) findViewById(R.id.first_list);
        firstAdapter = new PreferentialAdapter(this, 0);
        firstList.setAdapter(firstAdapter);
        firstList.setOnItemClickListener(this);
        firstList.setRefreshListener(this);
        firstList.setLoadMoreListener(this);

        // The cached front list is read from a file keyed by the simple class name, the same key
        // onDestroy writes.
        List<Object> caches = (List<Object>) CommonUtil.readObjectFromFile(this, getClass().getSimpleName());
        firstAdapter.addItems(caches);

        backPanel = (ViewGroup) findViewById(R.id.second_container);
        secondList = (RefreshListView) findViewById(R.id.second_list);
        secondAdapter = new PreferentialAdapter(this, 1);
        secondList.setAdapter(secondAdapter);
        secondList.setOnItemClickListener(this);
        secondList.setRefreshListener(this);
        secondList.setLoadMoreListener(this);
        // The refresh starts only after both lists and their listeners are set up.
        firstList.beginRefresh();
    }

    @Override
    public void onDestroy() {
        // Saves only the front list's current items, so the next start can show them before the
        // network reply arrives.
        CommonUtil.writeObjectToFile(this, firstAdapter.getItems(), this.getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Preferential item = null;

        switch (tabIndex) {
            case 0: // first
                // Adapter indexes are one less than list positions, so list position 1 maps to
                // adapter item 0.
                item = (Preferential) firstAdapter.getItem(position - 1);
                break;

            case 1: // second
                item = (Preferential) secondAdapter.getItem(position - 1);
                break;
        }
        startActivity(PreferentialInfoActivity.createIntent(this, item));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is not passed on to super.onKeyUp here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false; // 返回键不在此处理
        }
        return super.onKeyUp(keyCode, event);
    }
}
