/*
 * Holds two stacked panels, with child 0 behind and child 1 in front, and switches between them by
 * sliding the front panel vertically. onTouchEvent drags the front panel with the finger and keeps
 * its translation in offsetY, clamped between -panelHeight and 0. On release it either flings or
 * snaps the panel out of view, or slides it back. Every switching animation shows a non-cancelable
 * dialog, and the listener classes attached to the animations finish the switch. The methods that
 * call getChildAt(0) and getChildAt(1) need two panels added first.
 */
package com.daldemex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.daldemex.R;

import java.math.BigDecimal;

public class PanelSwitcher extends FrameLayout {
	private TranslateAnimation slideOutAnimation;
	private TranslateAnimation slideInAnimation;
	Dialog progressDialog;

	/**
	 * Current vertical translation of the front panel. Each new drag or slide animation starts
	 * from it.
	 */
	int offsetY = 0;
	int panelHeight;
	/**
	 * Chooses which gestures apply: dragging, snapping and the upward fling act only in ABOVEVIEW,
	 * and the downward fling only in BEHINDVIEW.
	 */
	ViewPosition state = ViewPosition.ABOVEVIEW;
	
	private int downX;
	private int downY;
	/**
	 * Drag speed in pixels per second, taken from the latest move step and read on release to
	 * detect a fling.
	 */
	private float velocity;
	private float lastY;
	/**
	 * Reset on every move, so it holds the time of the previous event rather than of touch-down.
	 */
	private long downTime;

	public PanelSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		progressDialog = new Dialog(context, R.style.panelswitch_dialog) ;
	    progressDialog.setCanceledOnTouchOutside(false) ;
	}
	
	// Moves the view by the given distance and back again once.
	static void animateOffset(View view, int distance, int duration, AnimationEndListener listener) {
		// Repeat count 1 with reverse mode plays the move out and back. Fill-after keeps the final
		// transform in place.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
		animation.setDuration(duration);
		animation.setRepeatCount(1);
		animation.setFillAfter(true);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
	}
	
	void dismissDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	// The hide listeners end here: the panel has settled, so the blocking dialog goes.
	static void onHideAnimationEnd(PanelSwitcher switcher) {
		switcher.onPanelHidden();
	}

	final void onPanelHidden() {
		dismissDialog();
	}

	private void showDialog() {
		if(!progressDialog.isShowing()) {
	    	progressDialog.show();
		}
	}
	
	/**
	 * Slides the front panel from its current offset back to 0 over 500 ms, with the dialog shown.
	 * The listener receives both panels.
	 */
	public final void showSecondPanel() {
		View view1 = getChildAt(0);
		View view2 = getChildAt(1);
		view2.setVisibility(View.VISIBLE);
		slideInAnimation = new TranslateAnimation(0, 0, offsetY, 0);
		slideInAnimation.setDuration(500);
		view2.startAnimation(slideInAnimation);
		
		showDialog();
		// Hide the view after its Animation.
		slideInAnimation.setAnimationListener(new HideStepOneListener(this, view2, view1));
	}
	
	public final void addPanel(View view) {
		addView(view);
	}

	public final void showFirstPanel() {
		View oldVisibleView = getChildAt(1);
		View view = getChildAt(0);
		//Make the panel to be visible in advance.
		view.setVisibility(View.VISIBLE);
		// Slides the front panel from offsetY up by a full panel height over 400 ms. This uncovers
		// child 0, which was made visible first so no blank area shows.
		slideOutAnimation = new TranslateAnimation(0, 0, offsetY, -panelHeight);
		slideOutAnimation.setDuration(400);
		showDialog();
		slideOutAnimation.setAnimationListener(new ShowFirstPanelAnimationListener(this, oldVisibleView));
		oldVisibleView.startAnimation(slideOutAnimation);
	}

	public final void prependHiddenPanel(View view) {
		// Inserting at index 0 moves every existing panel up one index, so the former first child
		// becomes the front panel.
		addView(view, 0);
		view.setVisibility(View.GONE);
	}

  @Override 
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
	  panelHeight = h;
	  slideOutAnimation = new TranslateAnimation(0, 0, offsetY, -h);
	  slideInAnimation = new TranslateAnimation(0, 0, offsetY, 0);  	
	  slideOutAnimation.setDuration(400);
	  slideInAnimation.setDuration(400);
  }
 
  @Override
  public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
              downX = (int) event.getX();
              downY = (int) event.getY();
              downTime = System.currentTimeMillis();
              lastY = event.getY() ;
              break;
          case MotionEvent.ACTION_MOVE:
          float current_y = event.getY() ;
          long currentTime = System.currentTimeMillis() ;
          // Subtracts through BigDecimal built from decimal strings. For example, y 120.5 followed
          // by 90.5 gives a step of -30.
          float stepY = (float) new BigDecimal(Double.toString(current_y)).subtract(new BigDecimal(Double.toString(lastY))).doubleValue();
          long elapsed = currentTime - downTime;
          double off = 0.0;
          if (elapsed != 0) {
              off = new BigDecimal(Double.toString(stepY)).divide(new BigDecimal(Double.toString(elapsed)), 8, BigDecimal.ROUND_HALF_UP).doubleValue();
          }
          // Speed per millisecond times 1000. For example, a step of -30 over 20 ms gives -1.5 and
          // a velocity of -1500.
          velocity = ((float) off) * 1000;
          int offsetOfY = (int) stepY ;
          
          if (state == ViewPosition.ABOVEVIEW) { //If the foreview is shown
          	View view1 = getChildAt(0);
          	View view2 = getChildAt(1);
          	// For example, with height 900, offset -850 and a step of -80, the sum -930 is held at
          	// -900.
          	int actualCurrent = Math.max(offsetOfY + offsetY, -panelHeight); 
          	actualCurrent = Math.min(actualCurrent, 0);
          	TranslateAnimation anim = new TranslateAnimation(0, 0, offsetY, actualCurrent);
          	offsetY = actualCurrent;
          	
          	anim.setFillAfter(true);
          	// Infinite repeat with fill-after holds the front panel at the new offset until the
          	// next animation replaces it, while child 0 shows beneath.
          	anim.setRepeatCount(Animation.INFINITE);
          	view1.setVisibility(View.VISIBLE) ;
          	view2.startAnimation(anim);
          }
          
          lastY = current_y ;
          downTime = currentTime ;
          break;
          case MotionEvent.ACTION_UP:
          int upX = (int) event.getX();
          int upY = (int) event.getY();
          int deltaX = upX - downX;
          int deltaY = upY - downY;
          
          // A fling needs more than 100 pixels of vertical travel since touch-down, more vertical
          // than horizontal movement, and a speed beyond 500 in either direction. A fling that is
          // taken breaks out of the switch and skips the snap below.
          if((Math.abs(deltaY) > 100) && (Math.abs(deltaY) > Math.abs(deltaX))){
          	if (velocity > 500) { //If the backviw is shown
              	if (state == ViewPosition.BEHINDVIEW) {
                      showSecondPanel() ;
                      break;
                  }
            } else if (velocity < -500) { //If the foreview is shown
            	if (state == ViewPosition.ABOVEVIEW) {
            		View oldVisibleView = getChildAt(1);
            		View nowVisibleView = getChildAt(0);
            		//Make the panel to be visible in advance.
            		nowVisibleView.setVisibility(View.VISIBLE);
            		slideOutAnimation = new TranslateAnimation(0, 0, offsetY, -panelHeight);
            		slideOutAnimation.setDuration(400);
            		showDialog();
            		slideOutAnimation.setAnimationListener(new FlingHideAnimationListener(this, oldVisibleView));
            		oldVisibleView.startAnimation(slideOutAnimation);
            		break;
            	} 
            }
        }
    		
        // Without a fling, a drag of at least a third of the height hides the front panel and a
        // shorter drag returns it, both over 800 ms at constant speed. For example, height 900
        // sets the limit at 300, so offset -320 hides the panel and -200 brings it back.
        if (state == ViewPosition.ABOVEVIEW) {
        	if(Math.abs(offsetY) >= panelHeight / 3 ) {
        		View oldVisibleView = getChildAt(1);
        		View nowVisibleView = getChildAt(0);
        		
        		//Make the panel to be visible in advance.
        		nowVisibleView.setVisibility(View.VISIBLE);
        		slideOutAnimation = new TranslateAnimation(0, 0, offsetY, -panelHeight);
        	    
        		slideOutAnimation.setDuration(800);
        		slideOutAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        		showDialog();
        		slideOutAnimation.setAnimationListener(new PanelHideAnimationListener(this, oldVisibleView));
        	    oldVisibleView.startAnimation(slideOutAnimation);
        	} else {
        		View nowVisibleView = getChildAt(0);
        		View oldVisibleView = getChildAt(1);

        		oldVisibleView.setVisibility(View.VISIBLE);
        		slideInAnimation = new TranslateAnimation(0, 0, offsetY, 0);  	
        		slideInAnimation.setDuration(800);
        		slideInAnimation.setInterpolator(getContext(), android.R.anim.linear_interpolator);
        		oldVisibleView.startAnimation(slideInAnimation);
        		
        		showDialog();
        		// Hide the view after its Animation.
        		slideInAnimation.setAnimationListener(new SwitchStepOneListener(this, oldVisibleView, nowVisibleView));
        	}
        }
        
        break;
      default:
          break;
      }
      // Returning true for every event, including touch-down, keeps later move and up events
      // coming to this view.
      return true ;
  } 
}
