/*
 * A ScrollView that stretches a supplied image view when the user drags down and animates it back
 * when the finger lifts. ACTION_DOWN records the image's geometry and creates a DampScroll helper.
 * ACTION_MOVE passes the vertical drag distance to that helper and applies the returned height.
 * ACTION_UP starts the Scroller toward the height recorded at the down event, and computeScroll
 * applies each frame of it. setImageView must be called before the first touch, because every
 * touch path reads imageView.
 */
package com.daldemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

public class DampView extends ScrollView {

	ImageView imageView;
	int startLeft;
	int startBottom;
	int viewWidth;
	int viewHeight;
	int imageHeight;
	boolean pulling;
	float downX;
	float downY;
	float touchX;
	float touchY;
	DampScroll scrollHelper;
	private Scroller scroller;

	public DampView(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public DampView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// On each frame of the return animation, the image is laid out from the top-left with its
		// bottom at the current Y, so it shrinks back toward imageHeight.
		if (scroller.computeScrollOffset()) {
			int cx = scroller.getCurrX();
			int cy = scroller.getCurrY();
			imageView.layout(0, 0, imageView.getWidth() + cx, cy);
			this.invalidate();

			if (!scroller.isFinished()) {

				// Only ACTION_UP sets pulling, so the layout height changes only during a release
				// animation, and only while the current Y is above 200 pixels.
				if (pulling) {
					if (cy > 200) {
						ViewGroup.LayoutParams params = imageView.getLayoutParams();
						params.height = cy;
						imageView.setLayoutParams(params);
					}
				}
			}
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean returnValue = false;
		int action = event.getAction();
		// While the return animation runs, events go straight to onTouchEvent and skip normal
		// dispatch, so no new drag is recorded and child views receive nothing.
		if (!scroller.isFinished()) {
			returnValue = super.onTouchEvent(event);
		} else {
			touchX = event.getX();
			touchY = event.getY();
			imageView.getTop();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				startLeft = imageView.getLeft();
				startBottom = imageView.getBottom();
				viewWidth = getWidth();
				viewHeight = getHeight();
				imageHeight = imageView.getHeight();
				downX = touchX;
				downY = touchY;
				// The helper is rebuilt on every down event, spanning from the current bottom to
				// 200 pixels below it, the same range the move check enforces.
				scrollHelper = new DampScroll(this, imageView.getLeft(),
						imageView.getBottom(), imageView.getLeft(),
						imageView.getBottom() + 200);
				break;
			case MotionEvent.ACTION_MOVE:
				if (imageView.isShown()) {
					if (imageView.getTop() >= 0) {
						if (scrollHelper != null) {
							int h = scrollHelper.computeHeight(touchY - downY);
							// The new height is applied only if it stays between the bottom
							// recorded on ACTION_DOWN and 200 below it.
							if (h >= startBottom) {
								// For example, with startBottom 300, a height of 450 is applied,
								// while 250 or 550 leaves the image unchanged.
								if (h <= startBottom + 200) {
									ViewGroup.LayoutParams params = imageView.getLayoutParams();
									params.height = h;
									imageView.setLayoutParams(params);
								}
							}
						}
						pulling = false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The Scroller runs from the current left and bottom to x 0 and y imageHeight over
				// 500 ms. For example, bottom 450 and imageHeight 300 give dy -150.
				pulling = true;
				scroller.startScroll(imageView.getLeft(), imageView.getBottom(),
						0 - imageView.getLeft(), imageHeight
								- imageView.getBottom(), 500);
				this.invalidate();
				break;
			}
			// When no animation is running, every event also goes through normal ScrollView
			// dispatch, so scrolling and child touches keep working alongside the stretch.
			returnValue = super.dispatchTouchEvent(event);
		}
		return returnValue;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

}
