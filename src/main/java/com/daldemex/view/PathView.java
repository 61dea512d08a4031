/*
 * Builds a floating menu: a dimmed overlay fills the layout, an anchor button sits in the
 * bottom-right corner, and menu items are stacked upward in a column above it, right-aligned with
 * the anchor. setAnchorView must run before setMenuItems, because each item's layout rules point
 * at the anchor's id. setMenuItems must run before setItemClickListener, expandMenu or
 * collapseMenu, all of which loop over the stored items. expandMenu shows the overlay, grows each
 * item out of the anchor and turns the anchor -135 degrees; collapseMenu plays the reverse and
 * turns it back.
 */
package com.daldemex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class PathView extends RelativeLayout {
	
	/**
	 * Menu items in bottom-to-top order. Null until setMenuItems runs, so the methods that loop
	 * over it throw NullPointerException if called before then.
	 */
	private View[] childViews;
	
	View anchorView;
	
	View overlayView;
	
	boolean isExpanded = false;
	
	/**
	 * Read only by collapseMenu, for the anchor's turn back. expandMenu always turns the anchor
	 * over a fixed 300 ms.
	 */
	public int animDuration = 300;
	
	/**
	 * Read once, when setAnchorView runs. Changing these later does not move an anchor that has
	 * already been added.
	 */
	public int rightMargin = 16;
	public int childMargin = 16;
	public int bottomMargin = 16;
	
	public PathView(Context context) {
		super(context);
		initOverlay();
	}
	
	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay();
	}
	
	public PathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initOverlay();
	}
	
	private void initOverlay() {
		// The overlay is added before the anchor and the items, so it is drawn beneath them and
		// only dims the content behind. An alpha of 100 out of 255 gives a partly transparent
		// black.
		this.overlayView = new View(this.getContext());
		this.overlayView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		
		this.addView(overlayView, params);
		this.overlayView.setVisibility(View.GONE);
		this.overlayView.setOnTouchListener(new PathViewTouchListener(this));
	}
	
	/**右（底）下角位置处的主菜单按钮*/
	public final void setAnchorView(View anchorView) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		//让anchorView置 底 右 下角	
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = this.rightMargin;
		params.bottomMargin = this.bottomMargin;
		this.addView(anchorView, params);
		this.anchorView = anchorView;
		// A fixed id lets every item reference the anchor through its ABOVE and ALIGN_RIGHT rules.
		// Item ids run from 1 to the item count.
		this.anchorView.setId(66666);
		this.anchorView.setOnClickListener(new PathViewAnchorClickListener(this));
	}
	
	/**设置菜单项*/
	public final void setMenuItems(View[] childViews) {
		for (int i = 0; i < childViews.length; i++) {
			View child = childViews[i];
			// Ids start at 1 because a RelativeLayout rule whose anchor id is 0 counts as unset.
			child.setId(i + 1);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			//使第一个item以anchorView为底，其他的都以前一个view为底
			if (i == 0) {
				// With three items, item 0 sits above the anchor, item 1 above item 0, and item 2
				// above item 1, which forms the column.
				params.addRule(RelativeLayout.ABOVE, this.anchorView.getId());
			} else {
				params.addRule(RelativeLayout.ABOVE, childViews[i - 1].getId());
			}
			//使child右对齐方式与anchorView取齐
			params.addRule(RelativeLayout.ALIGN_RIGHT, this.anchorView.getId());
			this.addView(child, params);
			
			// INVISIBLE rather than GONE keeps each item laid out in place. That keeps the ABOVE
			// chain intact and keeps getTop meaningful for the animation offsets.
			child.setVisibility(View.INVISIBLE);
		}
		
		this.childViews = childViews;
	}
	 
	public final void setItemClickListener(final OnItemSelectedListener listener) {
		for (int i = 0; i < this.childViews.length; i++) {
			View child = this.childViews[i];
			// The item's index is passed along so the listener can report which position was
			// tapped.
			child.setOnClickListener(new PathViewClickListener(this, child, listener, i));
		}
	}
	 
	public final void expandMenu(final int millis) {
		
		//show overlay
		this.overlayView.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < this.childViews.length; i++) {
			View child = this.childViews[i];
			child.setEnabled(false);
			
			// Offset from the item to the anchor. With anchor top 900 and item top 700 the item
			// starts 200 px lower, on the anchor and half an anchor width to the left, then slides
			// to its own place.
			int distance =  this.anchorView.getTop() - child.getTop();
			TranslateAnimation moveAnimation = 
				new TranslateAnimation(
						- this.anchorView.getWidth() / 2, 0, 
						distance, 0);
			moveAnimation.setDuration(millis);
			
			// The pivot is the item's right edge at mid-height, so the item grows out from the
			// side that lines up with the anchor.
			ScaleAnimation scaleAnim = new ScaleAnimation(
					0f, 1f, 
					0f, 1f, 
					Animation.RELATIVE_TO_SELF, 1f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(millis);
			
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(moveAnimation);
			
			animationSet.setInterpolator(
					this.getContext(), android.R.anim.linear_interpolator);
			animationSet.setAnimationListener(new PathViewShowListener(this, child));
			
			// This runs once per item, and each call restarts the same anchor rotation. With an
			// empty item array the overlay is still shown, but the anchor does not turn.
			rotateAnchor(0, -135, 300);
			
			child.startAnimation(animationSet);
		}
	}
	
	public final void collapseMenu(final int duration) {
		for (int i = 0; i < this.childViews.length; i++) {
			
			View child = this.childViews[i];
			child.setEnabled(false);
			
			// Same offset as in expandMenu, but used as the end point, so each item shrinks and
			// slides back onto the anchor.
			float distance = this.anchorView.getTop() - child.getTop();
			
			TranslateAnimation moveAnimation = new TranslateAnimation(
					0f, -this.anchorView.getWidth() / 2, 
					0f, distance);
			moveAnimation.setDuration(duration); 
			
			ScaleAnimation scaleAnim = new ScaleAnimation(
					1f, 0f, 
					1f, 0f, 
					Animation.RELATIVE_TO_SELF, 1f, 
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setDuration(duration);
			
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnim);
			animationSet.addAnimation(moveAnimation);
			
			animationSet.setInterpolator(
					this.getContext(), android.R.anim.linear_interpolator);
			animationSet.setAnimationListener(new PathViewHideListener(this, child));
			
			//hide overlay
			this.overlayView.setVisibility(View.GONE);
			
			this.rotateAnchor(-135, 0, animDuration);
			
			child.startAnimation(animationSet);
		}
	}
	
	private void rotateAnchor(int start, int end, int duration) {
		RotateAnimation rotateAnimation = new RotateAnimation(start, end, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps the anchor at its end angle after the animation, so it stays at -135
		// degrees while the menu is open.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setAnimationListener(new PathViewAnchorRotateListener(this));
		this.anchorView.startAnimation(rotateAnimation);
	}
	
	/**
	 * Fades the view out while growing it 1.5x from its right-middle edge over duration ms, speeding
	 * up toward the end.
	 */
	final void hideChild(View child, int duration) {
		AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
		alphaAnim.setDuration(duration);
		
		ScaleAnimation scaleAnim = new ScaleAnimation(
				1f, 1.5f, 
				1f, 1.5f, 
				Animation.RELATIVE_TO_SELF, 1f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(duration);
		
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnim);
		animationSet.addAnimation(alphaAnim);
		
		animationSet.setInterpolator(
				getContext(), android.R.anim.accelerate_interpolator);
		animationSet.setAnimationListener(new PathViewHideAfterListener(this, child));
		
		child.startAnimation(animationSet);
	}

}
