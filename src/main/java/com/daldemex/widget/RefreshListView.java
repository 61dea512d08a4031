/*
 * Adds pull-to-refresh and load-more behaviour to a ListView. A hidden header row is revealed as
 * the user drags down from the top of the list, and releasing it far enough starts a refresh. A
 * footer row loads more items when tapped, or on its own when scrolling stops at the last row.
 * Touch events go through handleActionDown, handleActionMove and handleActionUp, which drive the
 * header through the four STATUS values. Scroll callbacks record which row is on top and start
 * loading more. Callers end each cycle with refreshComplete or loadMoreComplete.
 */
package com.daldemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

public class RefreshListView extends ListView implements View.OnClickListener,
        AbsListView.OnScrollListener {
    /**
     * The header and the footer both use these four values, but each gives them its own meaning.
     * For the footer, NORMAL is idle, PULL_DOWN is loading, and RELEASE means the footer has been
     * removed.
     */
    final static int STATUS_NORMAL = 0;
    final static int STATUS_PULL_DOWN = 1;
    final static int STATUS_RELEASE = 2;
    final static int STATUS_REFRESHING = 3;
    /**
     * True while a drag that began with the list at its top is being tracked. It is cleared again
     * on up or cancel.
     */
    private boolean pulling = false;
    private int startY = 0;
    private int startX = 0;
    /**
     * Set from onScroll. It stays at -1 until the first scroll callback, so no pull can begin
     * before the list has reported its position.
     */
    private int firstVisibleItem = -1;
    private int currentY = 0;
    private int currentX = 0;
    int footerState = 0;
    private TextView timeText;
    private OnLoadMoreListener refreshListener;
    LoadMoreListener loadMoreListener;
    private int headerState = 0;
    private View headerView;
    private TextView statusText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    /**
     * Set only when a drag goes back from RELEASE to PULL_DOWN, so that the arrow turns back down
     * once instead of on every move.
     */
    private boolean needsFlip = false;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private int headerHeight;
    private View footerView;
    private View footerButton;
    private TextView footerText;
    private View footerProgress;

    public RefreshListView(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Updates the header's arrow, progress bar and text for the new state, then records it.
     * Unknown values return early and leave headerState unchanged.
     */
    private void setHeaderState(int newState) {
        switch (newState) {
        case STATUS_NORMAL:
            arrowImage.clearAnimation();
            arrowImage.setImageResource(R.drawable.arrow);
            break;
        case STATUS_PULL_DOWN:
            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            statusText.setText(R.string.refresh_pull);
            arrowImage.clearAnimation();
            if (needsFlip) {
                needsFlip = false;
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateDownAnimation);
            }
            break;
        case STATUS_RELEASE:
            // 下拉过程 中更新
            progressBar.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            statusText.setText(R.string.refresh_release);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateUpAnimation);
            break;

        case STATUS_REFRESHING:
            // 正在刷新
            progressBar.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            statusText.setText(R.string.refresh_refreshing);
            break;
        default:
            return;
        }
        headerState = newState;
    }

    private void initViews(Context context) {
        initHeaderView(context);
        initFooterView(context);
        this.setOnScrollListener(this);
    }

    /**
     * A drag is only tracked when it starts while the first row is at the top and no pull is
     * already running.
     */
    private void handleActionDown(MotionEvent e) {
        if (pulling == false && firstVisibleItem == 0) {
            startY = (int) e.getY();
            startX = (int) e.getX();
            pulling = true;
        }
    }

    /**
     * Measures a view that has not been laid out yet, so its height is known before it is added. A
     * positive layout height is used exactly, and any other height is measured as UNSPECIFIED so
     * that the content decides it.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void setFooterState(int state) {
        switch (state) {
        case STATUS_NORMAL:
            // The check stops a second copy of the footer from being added. After a RELEASE has
            // removed the footer, a later NORMAL puts it back.
            if (this.getFooterViewsCount() == 0) {
                this.addFooterView(footerView);
            }
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText("查看更多");
            break;
        case STATUS_PULL_DOWN:
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
            break;
        case STATUS_RELEASE:
            this.removeFooterView(footerView);
            break;
        }
        footerState = state;
    }

    private void initHeaderView(Context context) {
        headerView = LayoutInflater.from(context).inflate(
                R.layout.pull_header_item, null);
        arrowImage = (ImageView) headerView
                .findViewById(R.id.refresh_arrow_imageview);
        arrowImage.setMinimumWidth(60);

        progressBar = (ProgressBar) headerView
                .findViewById(R.id.refresh_progressbar);
        statusText = (TextView) headerView
                .findViewById(R.id.refresh_status_textview);
        timeText = (TextView) headerView.findViewById(R.id.refresh_time_textview);
        // A top padding of minus its own height pushes the header fully above the first row. For
        // example, a 60 px header gets a padding of -60, so nothing shows until the user pulls.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        this.addHeaderView(headerView, null, false);
        // Flips the arrow up over 250 ms when the pull passes the threshold. The reverse animation
        // turns it back in 200 ms, and fillAfter keeps the arrow at its final angle.
        rotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    private void handleActionMove(MotionEvent e) {
        currentY = (int) e.getY();
        currentX = (int) e.getX();
        // Also starts a pull when the list reaches its top partway through a gesture. Only startY
        // is reset here, because only the vertical distance is used.
        if (pulling == false && firstVisibleItem == 0) {
            startY = (int) e.getY();
            pulling = true;
        }
        if (pulling == true && headerState != STATUS_REFRESHING) {
            // 下拉
            int topPadding = (currentY - startY) / 6;
            switch (headerState) {
            case STATUS_NORMAL:
                if (topPadding > 0) {
                    headerView.setPadding(0, topPadding - headerHeight, 0, 0);
                    setHeaderState(STATUS_PULL_DOWN);
                }
                break;
            case STATUS_PULL_DOWN:
                // Holds the list at its first row while the header grows, so the drag moves the
                // header and does not scroll the items.
                this.setSelection(0);
                headerView.setPadding(0, topPadding - headerHeight, 0, 0);
                if (topPadding < 0) {
                    setHeaderState(STATUS_NORMAL);
                } else if (topPadding > headerHeight) {
                    setHeaderState(STATUS_RELEASE);
                }
                break;

            case STATUS_RELEASE:
                this.setSelection(0);
                headerView.setPadding(0, topPadding - headerHeight, 0, 0);
                // Dragging back within the header height drops from RELEASE to PULL_DOWN and flips
                // the arrow down. Dragging above the start point resets the header to NORMAL.
                if (topPadding >= 0 && topPadding <= headerHeight) {
                    needsFlip = true;
                    setHeaderState(STATUS_PULL_DOWN);
                } else if (topPadding < 0) {
                    setHeaderState(STATUS_NORMAL);
                }
                break;
            }
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    private void initFooterView(Context context) {
        footerView = LayoutInflater.from(context).inflate(
                R.layout.list_item_more, null);
        footerButton = footerView.findViewById(R.id.loadMorePanel);
        footerText = (TextView) footerView.findViewById(R.id.loadMoreText);
        footerProgress = (View) footerView.findViewById(R.id.loadMoreProgress);
        // Taps on the panel reach onClick, which checks the view id.
        footerButton.setOnClickListener(this);

    }

    private void handleActionUp(MotionEvent e) {
        pulling = false;
        needsFlip = false;
        // Also runs when a parent takes the gesture over (cancel). While refreshing, release does
        // nothing. The header stays until refreshComplete is called.
        if (headerState != STATUS_REFRESHING) {
            switch (headerState) {
            case STATUS_PULL_DOWN:
                // Releasing before the threshold hides the header again and no refresh happens.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                setHeaderState(STATUS_NORMAL);
                break;
            case STATUS_RELEASE:
                // Releasing past the threshold pins the header fully open with zero padding. It
                // stays open until refreshComplete hides it.
                headerView.setPadding(0, 0, 0, 0);
                setHeaderState(STATUS_REFRESHING);
                notifyRefresh();
                break;
            }
        }
    }

    /**
     * Must be called after each refresh, whether a drag or startRefreshing began it. Without this
     * call the header stays in REFRESHING and new pulls are ignored.
     */
    public void refreshComplete() {
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        timeText.setText("最近更新:"+new Date().toLocaleString());
        setHeaderState(STATUS_NORMAL);
    }

    /**
     * Called when a load-more ends. Passing true removes the footer, and a later NORMAL state adds
     * it back.
     */
    public void loadMoreComplete(boolean allLoaded) {
        if (allLoaded) {
            // 没有更多，移除底部视图
            setFooterState(STATUS_RELEASE);
        } else {
            // 加载完毕，返回正常状态
            setFooterState(STATUS_NORMAL);
        }
    }

    /**
     * Starts a refresh from code: scrolls to the top, shows the whole header and notifies the
     * listener just as a release would.
     */
    public void startRefreshing() {
        this.setSelection(0);
        headerView.setPadding(0, 0, 0, 0);
        setHeaderState(RefreshListView.STATUS_REFRESHING);
        notifyRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.loadMorePanel:
            // 加载更多
            if (loadMoreListener != null
                    && footerState == RefreshListView.STATUS_NORMAL) {
                setFooterState(RefreshListView.STATUS_PULL_DOWN);
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startY = (int) e.getY();
            startX = (int) e.getX();
            break;
        case MotionEvent.ACTION_UP:
            break;
        // The start point is reset on each move, so the comparison uses the change since the last
        // event. When the move is more horizontal than vertical, false is returned without asking
        // ListView, so the list does not take sideways swipes.
        case MotionEvent.ACTION_MOVE:
            currentY = (int) e.getY();
            currentX = (int) e.getX();
            int absX = Math.abs(currentX - startX);
            int absY = Math.abs(currentY - startY);
            startX = currentX;
            startY = currentY;
            if (absX > absY)
                return result;
            break;
        }
        result = super.onInterceptTouchEvent(e);
        return result;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Loading is only triggered when scrolling has stopped with the last row, which is the
            // footer, on screen. The task is posted 300 ms later, and only while the footer is
            // idle.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (loadMoreListener != null
                        && footerState == RefreshListView.STATUS_NORMAL) {
                    this.postDelayed(new LoadMoreTask(this), 300);

                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pull handling only runs once a refresh listener is set. ListView still gets every event,
        // so normal scrolling keeps working.
        if (refreshListener != null) {
            switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(e);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel ends the gesture just as a release does.
            case MotionEvent.ACTION_CANCEL:
                handleActionUp(e);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionMove(e);
                break;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setOnLoadMoreListener(LoadMoreListener l) {
        this.loadMoreListener = l;
    }

    public void setOnRefreshListener(OnLoadMoreListener l) {
        this.refreshListener = l;
    }

}
