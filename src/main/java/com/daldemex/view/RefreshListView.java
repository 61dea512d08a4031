package com.daldemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldemex.R;

import java.util.Date;

/**
 * Custom ListView supports lazy load, pull to refresh.
 */
public class RefreshListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Footer states. Only NORMAL lets a click or a scroll to the end start a load, so LOADING
	 * blocks a second request.
	 */
	private static final int FOOTER_STATE_NORMAL = 0;
	static final int FOOTER_STATE_LOADING = 1;
	private static final int FOOTER_STATE_FAILED = 2;
	
	/**
	 * Header states. The unnamed value 0 is the hidden idle state, set by completeRefresh and by
	 * cancelled pulls.
	 */
	private static final int HEADER_STATE_PULLING = 1;
	private static final int HEADER_STATE_RELEASING = 2;
	private static final int HEADER_STATE_REFRESHING = 3;
	
	private RotateAnimation flipUpAnim;
	private RotateAnimation flipDownAnim;
	
	private TextView statusText;
	private TextView timeText;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	
	private View headerView;
	private int headerHeight;
	private int headerState;
	
	/**
	 * Set when a pull drops back from RELEASING to PULLING, so setHeaderState plays the flip-down
	 * animation only after the arrow was flipped up.
	 */
	private boolean flipping = false;
	
	private boolean touchStarted = false;
	private int touchStartY = 0;
	private int currentY = 0;
	/**
	 * Updated by onScroll. It stays -1 until the first scroll callback, so no pull can start
	 * before the list reports its position.
	 */
	private int firstVisibleItem = -1;
	
	private OnRefreshListener refreshListener;
	
	private View footerView;
	private View loadMoreView;
	private View loadMoreProgress;
	private TextView loadMoreText;
	
	private int footerState;
	
	/**
	 * Package-private so LoadMoreRunnable can call it directly.
	 */
	OnLoadMoreListener loadMoreListener;
	
	public RefreshListView(Context context) {
		super(context);
		initViews(context);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Sets the new header state.
	 *
	 * @param newState the new header state
	 */
	private void setHeaderState(int newState) {
		// State 0 resets only the arrow; progress bar and text keep their last values while the
		// header is hidden by padding.
		switch(newState) {
		case 0:
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.up_arrow);
			break;
		case HEADER_STATE_PULLING:
			progressBar.setVisibility(GONE);
			arrowImage.setVisibility(VISIBLE);
			statusText.setText(R.string.pull_to_refresh);
			arrowImage.clearAnimation();
			if (flipping) {
				flipping = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnim);
			}
			break;
		case HEADER_STATE_RELEASING:
			progressBar.setVisibility(GONE);
			arrowImage.setVisibility(VISIBLE);
			statusText.setText(R.string.release_to_refresh);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnim);
			break;
		case HEADER_STATE_REFRESHING:
			progressBar.setVisibility(VISIBLE);
			arrowImage.clearAnimation(); 
			arrowImage.setVisibility(GONE);
			statusText.setText(R.string.refreshing);
			break;
		// Unknown states return before headerState is assigned, so headerState only ever holds 0
		// to 3.
		default:
			return;
		}
		headerState = newState;
	}
	
	/**
	 * Initialize layout and style objects.
	 *
	 * @param context the context
	 */
	private void initViews(Context context) {
		// Create header refresh view.
		headerView = LayoutInflater.from(context).inflate(R.layout.refreshable_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
		arrowImage.setMinimumWidth(60);
		progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
		statusText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
		timeText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
		
		// Get and set header height.
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The header is measured by hand because it is not laid out yet, and its height is needed
		// now to hide it.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// A fixed layout height is used exactly; otherwise the header takes whatever height its
		// content needs.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);

		headerHeight = headerView.getMeasuredHeight();
		// A negative top padding equal to the header height hides it above the list, e.g. an 80px
		// header gets -80.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		
		// Added as a non-selectable row at position 0, so firstVisibleItem == 0 means the header
		// row is at the top.
		addHeaderView(headerView, null, false);

		// Init up/down arrow animations.
		flipUpAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnim.setInterpolator(new LinearInterpolator());
		flipUpAnim.setDuration(250);
		// fillAfter keeps the arrow pointing up after the flip until setHeaderState clears the
		// animation.
		flipUpAnim.setFillAfter(true);

		flipDownAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnim.setInterpolator(new LinearInterpolator());
		flipDownAnim.setDuration(200);
		flipDownAnim.setFillAfter(true);
		
		// Init footer.
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		loadMoreView = footerView.findViewById(R.id.load_more_view);
		loadMoreText = (TextView) footerView.findViewById(R.id.load_more_text);
		loadMoreProgress =  (View) footerView.findViewById(R.id.load_more_progress);
		loadMoreView.setOnClickListener(this);
		// The footer is not added here; setFooterState(FOOTER_STATE_NORMAL) adds it on first use.
		setOnScrollListener(this);
	}
	
	/**
	 * Sets the new footer state.
	 * Init footer and adjust its visibility & text.
	 *
	 * @param newState the new footer state
	 */
	final void setFooterState(int newState) {
		// Only NORMAL adds the footer, and only when none is present. FAILED removes it. LOADING
		// assumes it is already attached.
		switch(newState) {
		case FOOTER_STATE_LOADING:
			// Make load progress visible, make text invisible.
			loadMoreProgress.setVisibility(VISIBLE);
			loadMoreText.setVisibility(GONE);
			break;
		case FOOTER_STATE_FAILED:
			removeFooterView(footerView);
			break;
		case FOOTER_STATE_NORMAL:
			if (getFooterViewsCount() == 0)
				addFooterView(footerView);
			// Make load progress invisible, make text visible.
			loadMoreProgress.setVisibility(GONE);
			loadMoreText.setVisibility(VISIBLE);
			loadMoreText.setText("查看更多");
			break;
		}
		// Stored for any value, including ones outside the three named states.
		footerState = newState;
	}
	
	/**
	 * Invoke refresh listener, if set.
	 */
	private void notifyRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
	
	/**
	 * Complete refresh and modify last updated time.
	 */
	public final void completeRefresh() {
		// Hides the header again and returns it to idle state 0 after the refresh.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		String lastUpdatedDate = new Date().toLocaleString();
		timeText.setText("最近更新:" + lastUpdatedDate);
		setHeaderState(0);
	}
	
	/**
	 * Sets the load more listener.
	 *
	 * @param loadMoreListener the new load more listener
	 */
	public final void setLoadMoreListener(
			OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}
	
	/**
	 * Sets the refresh listener.
	 *
	 * @param refreshListener the new refresh listener
	 */
	public final void setRefreshListener(
			OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Removes the footer if failed, otherwise shows it in its normal state.
	 *
	 * @param failed whether the footer is removed
	 */
	public final void setLoadMoreFailed(boolean failed) {
		if (failed) {
			setFooterState(FOOTER_STATE_FAILED);
		} else {
			setFooterState(FOOTER_STATE_NORMAL);
		}
	}
	
	/**
	 * Begin a refresh procedure.
	 */
	public final void beginRefresh() {
		// 重置滚动条
		setSelection(0);
		// Zero padding shows the whole header while the refresh runs, until completeRefresh hides
		// it.
		headerView.setPadding(0, 0, 0, 0);
		setHeaderState(HEADER_STATE_REFRESHING);
		// 激活监听器，开始刷新列表
		notifyRefreshListener();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.load_more_view:
			// Ignored unless NORMAL, so a click during LOADING cannot call onLoadMore twice.
			if (loadMoreListener != null
					&& footerState == FOOTER_STATE_NORMAL) {
				setFooterState(FOOTER_STATE_LOADING);
				loadMoreListener.onLoadMore();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/* (non-Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last row showing; getCount includes the header and
        // footer rows.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
        	// Last item is the footer(if contains).
        	// After a 300ms delay, set footer state to loading and load more.
            if (loadMoreListener != null) {
            	final int delayMs = 300;
            	// The state is checked when posting, not again when the runnable runs 300 ms
            	// later.
            	if (footerState == FOOTER_STATE_NORMAL)
	                postDelayed(new LoadMoreRunnable(this), delayMs);
            }
        }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Without a refresh listener pulling is disabled and touches are handled as in a plain
		// ListView.
		if (refreshListener == null) {
			return super.onTouchEvent(event);
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull only starts with the header row at the top; otherwise ACTION_MOVE can still
			// start one once the list reaches the top.
			if (touchStarted || firstVisibleItem != 0) return super.onTouchEvent(event);
			touchStartY = (int) event.getY();
			touchStarted = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchStarted = false;
			flipping = false;
			// On release, or when a parent takes the gesture over (cancel), a partial pull snaps
			// back hidden. A pull past full height (RELEASING) shows the whole header and starts
			// the refresh.
			if (headerState != HEADER_STATE_REFRESHING) {
				switch (headerState) {
					case HEADER_STATE_PULLING:
						headerView.setPadding(0, -1 * headerHeight, 0, 0);
						setHeaderState(0);
						break;
					case HEADER_STATE_RELEASING:
						headerView.setPadding(0, 0, 0, 0);
						setHeaderState(HEADER_STATE_REFRESHING);
						notifyRefreshListener();
						break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			currentY = (int) event.getY();
			// Covers drags that begin mid-list: the start point is the first move event after the
			// top is reached.
			if (!touchStarted && firstVisibleItem == 0) {
				touchStartY = (int) event.getY();
				touchStarted = true;
			}
			if (!touchStarted)
				break;
			if (headerState != HEADER_STATE_REFRESHING) {
				// Adjust the headerView area
				int paddingY = (currentY - touchStartY) / 4;
				// Adjust the boundary
				switch (headerState) {
				case 0:
					if (paddingY > 0) {
						headerView.setPadding(0, paddingY - headerHeight, 0, 0);
						setHeaderState(HEADER_STATE_PULLING);
					}
					break;
				case HEADER_STATE_PULLING:
					// Keeps the list pinned to the top while the header is pulled.
					setSelection(0);
					headerView.setPadding(0, paddingY - headerHeight, 0,
							0);
					// Dragging above the start point cancels. Passing the full header height arms
					// release, e.g. an 80px header needs a 320px drag.
					if (paddingY < 0) {
						setHeaderState(0);
					} else if (paddingY > headerHeight) {
						// If over the Header height
						// switch to the releasing state
						setHeaderState(HEADER_STATE_RELEASING);
					}
					break;
				case HEADER_STATE_RELEASING:
					setSelection(0);
					headerView.setPadding(0, paddingY - headerHeight, 0,
							0);
					// Moving back within the header height sets flipping so the arrow flips down
					// again.
					if (paddingY >= 0 && paddingY <= headerHeight) {
						flipping = true;
						setHeaderState(HEADER_STATE_PULLING);
					} else if (paddingY < 0) {
						setHeaderState(0);
					}
					break;
				}
			}
			break;
		}
		// Always delegated, so normal list scrolling still runs during a pull.
		return super.onTouchEvent(event);
	}
}
