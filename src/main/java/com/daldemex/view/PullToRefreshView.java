/*
 * The constructor inserts a centered "refreshing" TextView as child 0, so the first child from
 * layout XML becomes child 1, the content that is checked for scrolling. onInterceptTouchEvent
 * watches drags and takes over the gesture when a refresh starts. A visible header means a refresh
 * is running, which blocks further pulls until onRefreshComplete sets the header to GONE.
 */
package com.daldemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldemex.R;

/**
 * Vertical layout that shows a "refreshing" header above its content. Pulling down while the
 * content is at its top, or startRefresh, shows the header and fires the OnEventListener;
 * onRefreshComplete hides it again.
 */
public class PullToRefreshView extends LinearLayout {
	private TextView headerView;
	private OnEventListener listener;
	private float downY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new TextView(context);
		headerView.setText(R.string.refreshing);
		headerView.setGravity(android.view.Gravity.CENTER);
		// 20 pixels above and below, not scaled by density.
		headerView.setPadding(0, 20, 0, 20);
		headerView.setVisibility(GONE);
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setOnEventListener(OnEventListener listener) {
		this.listener = listener;
	}

	public final void startRefresh() {
		headerView.setVisibility(VISIBLE);
		// The listener is optional. Without one, a refresh only shows the header.
		if (listener != null) {
			listener.onEvent();
		}
	}

	public final void onRefreshComplete() {
		headerView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View content = getChildAt(1);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull of 100px from the top of the content starts one refresh.
			if (event.getY() - downY > 100 && headerView.getVisibility() != VISIBLE
					&& (content == null || !content.canScrollVertically(-1))) {
				// Example: a down at y 50 and a move at y 160 is 110 px. With the header hidden
				// and the content unable to scroll further up, the refresh starts, and returning
				// true takes the rest of the gesture from the content.
				startRefresh();
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
