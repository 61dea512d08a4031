/*
 * Adds pull-to-refresh to an ExpandableListView. initHeader inflates a header, measures its height
 * and hides it above the list with a negative top padding. onScroll records the first visible
 * position, and onTouchEvent uses it so that a pull starts only when the list is at its top. While
 * the finger moves, the state steps between idle, pulling and ready-to-release. Letting go while
 * ready shows the whole header, switches to refreshing and calls the listener's onTap. The caller
 * must then call onRefreshComplete to hide the header and return to idle. startRefreshing enters
 * the refreshing state directly, without a gesture.
 */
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldemex.R;

import java.util.Date;

public class RefreshExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {
	private static final int NONE_PULL_REFRESH = 0; // 正常状态时为空闲状态
	private static final int ENTER_PULL_REFRESH = 1; // 进入下拉刷新状态
	private static final int RELEASE_REFRESH = 2; // 释放刷新状态
	private static final int REFRESHING = 3; // 刷新中状态
	private View headerView; // 拉动刷新头
	private ProgressBar progressBar; // 头部动画
	private ImageView arrowImage; // 头部箭头图标
	private TextView statusText; // 头部状态文字
	private TextView timeText; // 头部跟新时间文字
	/**
	 * True from the point where a drag begins with the list at its top until the finger lifts or
	 * the gesture is cancelled. startY is captured at that same point.
	 */
	private boolean isPulling = false; // 能否拉动刷新
	private int startY = 0; // 开始拉动时的Y位置
	private int currentY = 0; // 当前Y位置
	/**
	 * Stays -1 until the first scroll callback, so no pull can start before that.
	 */
	private int firstVisibleItem = -1; // 当前可见的列表首行
	private int state = NONE_PULL_REFRESH; // 当前刷新状态：默认为空闲状态
	/**
	 * Set only when a drag moves back from the release state into the pulling state, so the arrow
	 * flips back only then and not on the first entry from idle.
	 */
	private boolean rotateBack = false; // 标志：是否返回动画
	private RotateAnimation flipUpAnim; // 旋转动画
	private RotateAnimation flipDownAnim; // 返回动画
	private int headerHeight; // 刷新头高度
	private OnTapListener refreshListener; // 刷新监听器
	public RefreshExpandableListView(Context context) {
		super(context);
		initHeader(context);
	}

	public RefreshExpandableListView(
			final Context context, 
			final AttributeSet attrs) {
		super(
				context, attrs);
		this.initHeader(
				context);
	}

	/**设置进度条状态*/
	private void setState(
			final int state) {
		// An unknown value returns before the assignment below, leaving the state unchanged. Idle
		// only resets the arrow and leaves the progress bar and status text as they were; the
		// pulling state sets them again later.
		switch (state) {
		case NONE_PULL_REFRESH:
			this.arrowImage.clearAnimation();
			this.arrowImage.setImageResource(
					R.drawable.arrow_down);
			break;
		case ENTER_PULL_REFRESH:
			this.progressBar.setVisibility(
					View.GONE);
			this.arrowImage.setVisibility(
					View.VISIBLE);
			this.statusText.setText(
					R.string.pull_to_refresh);
			this.arrowImage.clearAnimation();
			if (this.rotateBack) {
				this.rotateBack = false;
				this.arrowImage.clearAnimation();
				this.arrowImage.startAnimation(
						this.flipDownAnim);
			}
			break;
		case RELEASE_REFRESH:
			this.progressBar.setVisibility(
					View.GONE);
			this.arrowImage.setVisibility(
					View.VISIBLE);
			this.statusText.setText(
					R.string.release_to_refresh);
			this.arrowImage.clearAnimation();
			this.arrowImage.startAnimation(
					this.flipUpAnim);
			break;
		case REFRESHING:
			this.progressBar.setVisibility(
					View.VISIBLE);
			this.arrowImage.clearAnimation();
			this.arrowImage.setVisibility(
					View.GONE);
			this.statusText.setText(
					R.string.refreshing);
			break;
		default:
			return;
		}
        this.state = state;
    }

	/**初始化刷新视图*/
	private void initHeader( final Context context) {
		LayoutInflater 	inflater 	=  LayoutInflater.from(
				context);
		
		View 			header 		= inflater.inflate(
				R.layout.refresh_expandable_listview, 
				null);
		this.arrowImage 	= (ImageView) header
				.findViewById(
						R.id.image_arrow);
		
		// Sets the arrow's minimum width to 60 pixels.
		this.arrowImage.setMinimumWidth(
				60);
		this.progressBar 	= (ProgressBar)header
				.findViewById(
						R.id.progress_bar);
		this.statusText 	= (TextView)header
				.findViewById(
						R.id.text_status);
		this.timeText 		= (TextView)header
				.findViewById(
						R.id.text_time);
		this.headerView 	= header;
		// The header is inflated with no parent, so it may have no layout params. A full-width,
		// wrap-height default is used for measuring in that case.
		ViewGroup.LayoutParams lp = this.headerView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The parent spec of 0 is UNSPECIFIED with size 0, so the width is not really constrained.
		// Only the measured height is used below.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(
				0,
				0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. Any other height is measured unconstrained,
		// so the header wraps its content.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(
					0,
					MeasureSpec.UNSPECIFIED);
		}
		this.headerView.measure(
				childWidthSpec, 
				childHeightSpec);
		this.headerHeight = this.headerView
				.getMeasuredHeight();
		
		// A top padding of minus the header height pushes the content fully out of view.
		// onTouchEvent later sets the padding to drag minus height to reveal the header gradually.
		this.headerView.setPadding(
				0, 
				-1 * this.headerHeight, 
				0, 
				0);
		this.headerView.invalidate();
		// Passing false makes the header row unselectable.
		addHeaderView(
				this.headerView, 
				null, 
				false);

		// 初始化旋转动画
		this.flipUpAnim = new RotateAnimation(
				0, 
				-180, 
				
				RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.flipUpAnim.setInterpolator(
				new LinearInterpolator());
		this.flipUpAnim.setDuration(250);
		// fillAfter keeps the arrow pointing up after the flip, until it is cleared or flipped
		// back.
		this.flipUpAnim.setFillAfter(true);

		// 初始化返回动画
		this.flipDownAnim = new RotateAnimation(
				-180, 
				0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		this.flipDownAnim.setInterpolator(
				new LinearInterpolator());
		this.flipDownAnim.setDuration(200);
		this.flipDownAnim.setFillAfter(true);

		// The list listens to its own scrolling. Replacing this scroll listener stops
		// firstVisibleItem from updating, and pulls would then be judged against a stale position.
		this.setOnScrollListener(
				this);
	}

	/**此处用来连接外部接口，完成连接RefreshListener的作用
	 * [Summary]
	 * 		notifyRefresh: 刷新消息
	 * @return void 
	 */
	private void notifyRefresh() {
		if (this.refreshListener != null) {
			this.refreshListener.onTap();
		}
	}

	/**监听滑动，记录当前页面的首行位置*/
	@Override
	public void onScroll(AbsListView view, 
			int firstVisibleItem,
			int visibleItemCount, 
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**处理下拉刷新的触摸事件*/
	@Override
	public boolean onTouchEvent(
			final MotionEvent event) {
		
		// With no listener set, pull handling is skipped entirely and events go straight to the
		// list.
		if (this.refreshListener != null) {

			switch (event.getAction()) {
			
			case MotionEvent.ACTION_DOWN:
				// A pull starts only when the first row is at the top and no pull is already in
				// progress.
				if (!((this.isPulling) || (this.firstVisibleItem != 0))) {
					this.startY = (int) event.getY();
					this.isPulling = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.isPulling = false;
				this.rotateBack = false;

				// On release, or when a parent takes the gesture over (cancel): a full pull starts
				// refreshing with the header fully shown, and a partial pull snaps the header back.
				if (this.state != REFRESHING) {
					switch (this.state) {
					case NONE_PULL_REFRESH:
						break;
					case ENTER_PULL_REFRESH:
						// A partial pull: hide the header again and go idle.
						this.headerView.setPadding(
								0,
								-1 * this.headerHeight, 
								0, 
								0);
						setState(
								NONE_PULL_REFRESH);
						break;
					case RELEASE_REFRESH:
						// Zero padding shows the whole header. It stays shown until
						// onRefreshComplete.
						this.headerView.setPadding(
								0, 
								0, 
								0, 
								0);
						setState(
								REFRESHING);
						notifyRefresh();
						break;
					case REFRESHING:
						break;
					default:
						break;
					}
				}

				break;
			case MotionEvent.ACTION_MOVE:
				this.currentY = (int) event.getY();
				// A drag that begins lower in the list can reach the top partway through. The
				// start point is then reset, so the distance counts from there.
				if (!(this.isPulling || (this.firstVisibleItem != 0))) {
					this.startY = (int) event.getY();
					this.isPulling = true;
				}

				if ((this.isPulling) && (this.state != REFRESHING)) {
					// Dividing by 4 makes the header move a quarter of the finger distance. With a
					// header height of 80, a 400 px drag gives 100: the padding becomes 20 and,
					// since 100 > 80, the state becomes release.
					int toDragPixels = ((this.currentY - this.startY) / 4);
					switch (this.state) {
					case NONE_PULL_REFRESH:
						if (toDragPixels > 0) {
							this.headerView.setPadding(
									0,
									toDragPixels - this.headerHeight, 
									0,
									0);
							setState(
									ENTER_PULL_REFRESH);
						}
						break;
					case ENTER_PULL_REFRESH:
						// Keeps the list pinned to its top while the header grows.
						setSelection(0);
						this.headerView.setPadding(
								0,
								toDragPixels - this.headerHeight,
								0,
								0);
						if (toDragPixels < 0) {
							setState(
									NONE_PULL_REFRESH);
						} else if (toDragPixels > this.headerHeight) {
							setState(
									RELEASE_REFRESH);
						}

						break;
					case RELEASE_REFRESH:
						setSelection(0);
						this.headerView.setPadding(
								0,
								toDragPixels - this.headerHeight,
								0,
								0);
						// Pushing back to between 0 and the header height returns to the pulling
						// state and flips the arrow back. Going below 0 returns to idle.
						if ((toDragPixels >= 0)
								&& (toDragPixels <= this.headerHeight)) {
							this.rotateBack = true;
							setState(
									ENTER_PULL_REFRESH);
						} else if (toDragPixels < 0) {
							setState(
									NONE_PULL_REFRESH);
						}
						break;
					case REFRESHING:
						break;
					}

				}

				break;
			default:
				break;
			}
		}
		// The event is always passed on, so the list keeps its normal scrolling and clicks.
		return super.onTouchEvent(event);
	}

	/**刷新结束回调函数*/
	public final void onRefreshComplete() {
		// Hides the header, stamps the current time in the device's locale format, and returns to
		// idle.
		this.headerView.setPadding(
				0,
				-1 * this.headerHeight, 
				0,
				0);
		this.timeText.setText(
				"最近更新:" + new Date().toLocaleString());
		setState(
				NONE_PULL_REFRESH);
	}

	/**Register a callback to be invoked when current view did refresh*/
	public final void setOnRefreshListener(
			final OnTapListener onRefreshListener) {
		// Passing null turns off pull handling in onTouchEvent and stops refresh notifications.
		this.refreshListener = onRefreshListener;
	}

	/**开始更新*/
	public final void startRefreshing() {
		// Scrolls to the top and shows the full header before notifying. While the state is
		// refreshing, drags do not change the header.
		setSelection(
				0);
		this.headerView.setPadding(
				0, 
				0, 
				0, 
				0);
		setState(
				REFRESHING);
		notifyRefresh();
	}
}
