/*
 * An ExpandableListView with a pull-to-refresh header. The header, inflated from
 * R.layout.pull_header, is measured once and hidden behind a negative top padding equal to its
 * height. Drags at the top of the list shrink that padding, while a state machine of DONE,
 * PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING updates the arrow, progress bar and text.
 * Releasing beyond the header's height shows the whole header, enters REFRESHING and calls the
 * OnRefreshListener. The owner then calls onRefreshComplete to hide the header again. Pull
 * handling runs only while a refresh listener is set, and firstVisibleItem from onScroll decides
 * whether a drag may start.
 */
package com.daldemex.widget;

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

import java.util.Date;

public class RefreshExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	private final static int RELEASE_To_REFRESH = 2;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 3;
	private final static int DONE = 0;

	private View headerView;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView stateText;
	private TextView timeText;
	private OnRefreshListener refreshListener;

	private boolean pulling = false;
	private int startY = 0;
	/**
	 * The value stays -1 until the first onScroll callback, so no pull can start before the list
	 * reports its position.
	 */
	private int firstVisibleItem = -1;
	private int state = 0;
	/**
	 * This is set when a drag moves back from RELEASE_To_REFRESH to PULL_To_REFRESH, so setState
	 * plays the reverse arrow rotation.
	 */
	private boolean flipped = false;
	private RotateAnimation rotateUp;

	private RotateAnimation rotateDown;
	private int headerHeight;

	public RefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshExpandableListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		initHeader(context);
		this.setOnScrollListener(this);
	}

	private void onPullMove(MotionEvent event) {

		int y = (int) event.getY();
		// A drag can also begin here on a move event, for cases where the down event arrived while
		// the list was not yet at the top.
		if (!pulling && (firstVisibleItem == 0)) {
			startY = (int) event.getY();
			pulling = true;
		}
		// Dragging is ignored while a refresh runs.
		if (pulling && state != REFRESHING) {
			// Dividing by 4 damps the finger travel. For example, with headerHeight 80, a
			// 200-pixel drag gives offset 50 and padding -30, partly revealing the header. A
			// 400-pixel drag gives offset 100, which exceeds 80 and switches to
			// RELEASE_To_REFRESH.
			int offset = (y - startY) / 4;
			switch (state) {
			case DONE:
				if (offset > 0) {
					headerView.setPadding(0, offset - headerHeight, 0, 0);
					setState(PULL_To_REFRESH);
				}
				break;
			case PULL_To_REFRESH:
				// Selecting position 0 keeps the list pinned to its top while the header grows.
				setSelection(0);
				headerView.setPadding(0, offset - headerHeight, 0, 0);
				if (offset < 0) {
					setState(DONE);
					break;
				}
				if (offset > headerHeight) {
					setState(RELEASE_To_REFRESH);
				}
				break;
			case RELEASE_To_REFRESH:
				setSelection(0);
				headerView.setPadding(0, offset - headerHeight, 0, 0);
				// Dragging back into the range 0 to headerHeight returns to PULL_To_REFRESH and
				// flags the arrow to rotate back. Dragging above the start point ends the pull
				// without resetting the padding.
				if (offset >= 0 && offset <= headerHeight) {
					flipped = true;
					setState(PULL_To_REFRESH);
				} else if (offset < 0) {
					setState(DONE);
				}
				break;
			}
		}
	}

	private void onPullStart(MotionEvent event) {
		if (!pulling && (firstVisibleItem == 0)) {
			startY = (int) event.getY();
			pulling = true;
		}
	}

	private void onPullRelease(MotionEvent event) {
		pulling = false;
		flipped = false;
		// On release, or when a parent takes the gesture over (cancel), a short pull hides the
		// header again, and a full pull shows the whole header and starts a refresh. DONE and
		// REFRESHING are left unchanged.
		if (state != REFRESHING) {

			switch (state) {
			case PULL_To_REFRESH:
				// A short pull snaps the header back to fully hidden.
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				setState(DONE);
				break;
			case RELEASE_To_REFRESH:
				headerView.setPadding(0, 0, 0, 0);
				setState(REFRESHING);
				notifyRefresh();
				break;
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onPullStart(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onPullRelease(event);
				break;
			case MotionEvent.ACTION_MOVE:
				onPullMove(event);
				break;
			}
		}
		// Every event still reaches the list itself, so normal scrolling and clicks work alongside
		// the pull handling.
		return super.onTouchEvent(event);
	}

	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		// A header inflated without a root has no layout params, so fill-width and wrap-height are
		// assumed for measuring.
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is measured exactly. Otherwise an unspecified spec lets the
		// header report its natural height, which becomes headerHeight.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	private void initHeader(Context context) {
		headerView = LayoutInflater.from(context).inflate(
				R.layout.pull_header, null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.pull_header_arrow);
		arrowImage.setMinimumWidth(60);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.pull_header_progressBar);
		stateText = (TextView) headerView.findViewById(R.id.pull_header_text);
		timeText = (TextView) headerView.findViewById(R.id.pull_header_time);
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus the header's height pushes its content fully out of view while it
		// stays in the list as a header row.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Passing false makes the header non-selectable.
		addHeaderView(headerView, null, false);
		// The up rotation turns the arrow 180 degrees over 250 ms, and the down rotation turns it
		// back over 200 ms. Fill-after keeps the arrow pointing the new way between states.
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(200);
		rotateDown.setFillAfter(true);
	}

	private void setState(int state) {
		// A value that matches no case returns early, leaving the stored state unchanged.
		switch (state) {
		case PULL_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			stateText.setText(R.string.pul2refresh);
			arrowImage.clearAnimation();
			// Because flipped is cleared here, the reverse rotation plays once per return from
			// RELEASE_To_REFRESH. Ordinary entries from DONE show the arrow unrotated.
			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
			}
			break;
		case RELEASE_To_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);
			stateText.setText(R.string.rerlease2refresh);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUp);
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// The arrow stays hidden after a refresh until the next PULL_To_REFRESH makes it
			// visible again.
			arrowImage.setVisibility(View.GONE);
			stateText.setText(R.string.refresing);
			break;
		case DONE:
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.partner);
			break;
		default:
			return;
		}
		this.state = state;
	}

	
	public void onRefreshComplete() {
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		// The time label gets the current date and time, formatted with the deprecated
		// Date.toLocaleString and placed after a fixed text prefix.
		timeText.setText("最近更新:" + new Date().toLocaleString());
		setState(DONE);
	}

	/**
	 * This starts a refresh from code without any touch. It scrolls to the top, shows the whole
	 * header and notifies the listener if one is set.
	 */
	public void onRefreshing() {
		setSelection(0);
		headerView.setPadding(0, 0, 0, 0);
		setState(REFRESHING);
		notifyRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header row, so pulling is allowed only while the header row is the
		// first visible item.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}



}
