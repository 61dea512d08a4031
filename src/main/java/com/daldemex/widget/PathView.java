/*
 * A RelativeLayout that holds a main button anchored bottom-right, a stack of item views above it,
 * and a full-size translucent mask. setStartMenu must run before setItems, because the item layout
 * rules use the main button's id. setItems must run before expandMenu, collapseMenu or
 * setOnItemClickListener, which all iterate the items array. Expanding shows the mask, rotates the
 * main button to -135 degrees and grows each item out from the button's position. Collapsing
 * reverses these animations and hides the mask at once.
 */
package com.daldemex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 路径型快捷操作按钮
 */
public class PathView extends RelativeLayout {

	/**
	 * 主按钮
	 */
	View startMenu;
	/**
	 * 快捷按钮
	 */
	private View[] items;
	/**
	 * 菜单是否展开
	 */
	boolean expanded = false;
	/**
	 * 简单的 灰色背景遮罩
	 */
	View mask;

	/**
	 * 动画时长
	 */
	public int animDuration = 300;

	/**
	 * 主按钮右外边距
	 */
	public int rightMargin = 16;
	/**
	 * 快捷按钮间距
	 */
	public int spacing = 16;
	
	/**
	 * 底部外边距
	 */
	public int bottomMargin = 16;

	public PathView(Context context) {
		super(context);
		initMask();
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMask();
	}

	public PathView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMask();
	}
	
	/**
	 * 旋转主菜单
	 */
	private void rotateStartMenu(int from,int to,int duration){
		// The pivot is the button's center. Fill-after keeps the final angle once the animation
		// ends, for example -135 after expanding.
		RotateAnimation ra = new RotateAnimation(from, to,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		ra.setFillAfter(true);
		ra.setDuration(duration);
		ra.setAnimationListener(new StartMenuRotateListener(this));
		startMenu.startAnimation(ra);
	}

	final void fadeItem(View item, int duration) {
		// The item grows to 1.5 times its size around its right edge and vertical middle while
		// fading to transparent, with accelerating timing. ItemFadeOutListener receives the item.
		AlphaAnimation alpha = new AlphaAnimation(1F, 0F);
		alpha.setDuration(duration);
		ScaleAnimation scale = new ScaleAnimation(1F, 1.5F, 1F, 1.5F,
				Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scale.setDuration(duration);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scale);
		set.addAnimation(alpha);
		set.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
		set.setAnimationListener(new ItemFadeOutListener(this,item));
		item.startAnimation(set);
	}

	/**
	 * 初始化 灰色半透明遮罩
	 */
	public void initMask() {
		// The mask is created in the constructor, so it is the first child and is drawn beneath
		// the buttons added later.
		mask = new View(getContext());
		// An alpha of 100 out of 255 gives a black layer at about 39 percent opacity.
		mask.setBackgroundColor(Color.argb(100, 0, 0, 0));
		LayoutParams lps = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(mask, lps);
		mask.setVisibility(View.GONE);
		mask.setOnTouchListener(new MaskTouchListener(this));
	}

	/**
	 * 展开快捷菜单
	 */
	public void expandMenu(int duration) {
		mask.setVisibility(View.VISIBLE);
		for (int i = 0; i < items.length; i++) {
			View item = items[i];
			item.setEnabled(false);
			// The offset is the vertical distance from the item up to the main button. For
			// example, a button top of 900 and an item top of 700 give 200, so the item starts 200
			// pixels lower and half a button width to the left, then slides into place while
			// scaling up from zero.
			int offset = startMenu.getTop() - item.getTop();
			TranslateAnimation moveAnim = new TranslateAnimation(
					-startMenu.getWidth() / 2, 0F, offset, 0F);
			moveAnim.setDuration(duration);
			ScaleAnimation scanAnim = new ScaleAnimation(0F, 1F, 0F, 1F,
					Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF,
					0.5F);
			scanAnim.setDuration(duration);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scanAnim);
			set.addAnimation(moveAnim);
			set.setInterpolator(getContext(), android.R.anim.linear_interpolator);
			set.setAnimationListener(new ItemShowListener(this,item));
			// Rotation starts inside the loop, so it restarts once per item. With an empty items
			// array the mask is shown but the button does not rotate.
			rotateStartMenu(0,-135,300);
			item.startAnimation(set);
		}
	}

	/**
	 * 收起快捷菜单
	 */
	public void collapseMenu(int duration) {
		for (int i = 0; i < items.length; i++) {
			View item = items[i];
			item.setEnabled(false);
			// This is the mirror of expandMenu: each item moves down to the button and half its
			// width to the left while shrinking to nothing.
			float offset = startMenu.getTop() - item.getTop();
			TranslateAnimation moveAnim = new TranslateAnimation(0F,
					-startMenu.getWidth() / 2, 0F, offset);
			moveAnim.setDuration(duration);
			ScaleAnimation scanAnim = new ScaleAnimation(1F, 0F, 1F, 0F,
					Animation.RELATIVE_TO_SELF, 1F, Animation.RELATIVE_TO_SELF,
					0.5F);
			scanAnim.setDuration(duration);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scanAnim);
			set.addAnimation(moveAnim);
			set.setInterpolator(getContext(), android.R.anim.linear_interpolator);
			set.setAnimationListener(new ItemHideListener(this,item));
			// The mask is hidden as soon as collapse starts, not when the animations finish. This
			// rotation uses animDuration, while expandMenu uses a fixed 300 ms.
			mask.setVisibility(View.GONE);
			rotateStartMenu(-135,0,animDuration);
			item.startAnimation(set);
		}
	}

	/**
	 * 设置快捷菜单
	 */
	public void setItems(View[] items) {
		for (int i = 0; i < items.length; i++) {
			View item = items[i];
			// The ids run 1 to n, so each item can be placed ABOVE the one before it. Item 0 sits
			// above the main button, and all items are right-aligned with it, forming a column.
			// For example, three items get ids 1, 2 and 3, stacked upward.
			item.setId(i + 1);
			LayoutParams lps = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				lps.addRule(ABOVE, startMenu.getId());
			} else {
				lps.addRule(ABOVE, items[i - 1].getId());
			}
			lps.addRule(ALIGN_RIGHT, startMenu.getId());
			addView(item, lps);
			// Items are added but start invisible, keeping their layout space until an animation
			// listener changes them.
			item.setVisibility(View.INVISIBLE);
		}
		this.items = items;

	}

	/**
	 * 添加 菜单单击事件
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		for (int i = 0; i < items.length; i++) {
			View item = items[i];
			// Each listener receives the item's index in the array, from 0 to length minus 1.
			item.setOnClickListener(new ItemClickListener(this,item,onItemClickListener,i));
		}
	}

	/**
	 * 设置主菜单按钮
	 */
	public void setStartMenu(View startMenu) {
		LayoutParams lps = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The margins are read from the fields at this call, so changing rightMargin or
		// bottomMargin later does not move a button that is already added.
		lps.addRule(ALIGN_PARENT_BOTTOM);
		lps.addRule(ALIGN_PARENT_RIGHT);
		lps.rightMargin = rightMargin;
		lps.bottomMargin = bottomMargin;
		addView(startMenu, lps);
		this.startMenu = startMenu;
		// The id is assigned here so that setItems can use it in its ABOVE and ALIGN_RIGHT rules.
		this.startMenu.setId(R.id.start_btn);
		this.startMenu.setOnClickListener(new StartMenuClickListener(this));
	}
	
	
	public void setStartMenuEnable(boolean value){
		// Only clickability changes. The button's enabled state and its listener stay as they are.
		this.startMenu.setClickable(value);
	}

}
