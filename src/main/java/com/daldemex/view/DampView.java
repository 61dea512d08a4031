/*
 * Scroll view that stretches a header ImageView when the user drags down and animates it back when
 * the finger lifts. On touch-down, dispatchTouchEvent records the image's geometry; on move it
 * resizes the image from the damped drag; on release it starts the Scroller, whose frames
 * computeScroll applies to the image. setImageView must be called before the first touch or scroll
 * computation, because both paths dereference imageView.
 */
package com.daldemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Scroller;

public class DampView extends ScrollView {
	float downY;
	/**
	 * Set false by each drag move and true on release. computeScroll changes the image's layout
	 * height only while it is true.
	 */
	boolean pulling;
	float downX;
	float touchX;
	float touchY;
	
	int originalHeight;
	
	ImageView imageView;
	int startLeft;
	int startBottom;
	int viewWidth;
	int viewHeight;
	
	DampCalculator dragCalculator;

	/**
	 * Scroller 用于实现弹性滚动。
	 */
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
	
	public final void setImageView(ImageView imageView) {
	  this.imageView = imageView;
	 }
	 
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int newLeft = scroller.getCurrX();
			int newBottom = scroller.getCurrY();
			
			// The image is laid out with its top at 0 and its bottom following the scroller's y
			// value, so its height animates back with the scroller.
			imageView.layout(0, 0, newLeft + imageView.getWidth(), newBottom);
			
			invalidate();// Force a redraw
			
			if (!scroller.isFinished()) { 
				if (pulling && newBottom > 200) {
					ViewGroup.LayoutParams vgParams = imageView.getLayoutParams();
					vgParams.height = newBottom;
					imageView.setLayoutParams(vgParams);
				}
			}
		}
	}
	
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
	  int action = event.getAction();

	  // While the return animation runs, events go to super.onTouchEvent and skip the bookkeeping
	  // below, so a new touch cannot overwrite the start geometry mid-animation.
	  if (!scroller.isFinished()) {
		  return super.onTouchEvent(event);
	  }
	  
	  touchX = event.getX();
	  touchY = event.getY();
	  
	  switch(action) { 
	    case MotionEvent.ACTION_DOWN:
	      startLeft = imageView.getLeft();
	      startBottom = imageView.getBottom();
	      viewWidth = getWidth();
	      viewHeight = getHeight();
	      originalHeight = imageView.getHeight();
	      
	      downX = touchX;
	      downY = touchY;
	      
	      dragCalculator = new DampCalculator(this, imageView.getLeft(), imageView.getBottom());
	      break;
	    case MotionEvent.ACTION_UP:
	      pulling = true;
	      
	      // Animates from the image's current left and bottom back to left 0 and the height
	      // recorded on touch-down, over 500 ms. For example, bottom 450 with original height 300
	      // gives a y delta of -150.
	      scroller.startScroll(
	        imageView.getLeft(), 
	        imageView.getBottom(), 
	        0 - imageView.getLeft(), 
	        originalHeight - imageView.getBottom(), 
	        500
	      );
	      
	      invalidate();
	      break;
	    case MotionEvent.ACTION_CANCEL:
	      break;
	    case MotionEvent.ACTION_OUTSIDE:
	      break;
	    case MotionEvent.ACTION_MOVE:
	      if (imageView.isShown() && imageView.getTop() >= 0) {
		      
	        if(dragCalculator != null) { 
	          int offset = dragCalculator.dampedOffset(touchY - downY);

	          // A height is applied only if it falls within 200 pixels above the bottom recorded
	          // on touch-down. For example, startBottom 300 accepts offsets from 300 to 500.
	          if (offset >= startBottom && offset <= (startBottom + 200)) {
	            ViewGroup.LayoutParams vgParams = imageView.getLayoutParams();
	            vgParams.height = offset;
	            imageView.setLayoutParams(vgParams);
	          }
	        }
	        
	        pulling = false;
	      }
	    default:
	      break;
	  }
	    
	  return super.dispatchTouchEvent(event);
	}
}
