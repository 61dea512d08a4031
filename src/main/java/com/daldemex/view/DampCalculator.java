package com.daldemex.view;

/**
 * Used to calculate damped offset as user drags the view. 
 *
 */
public final class DampCalculator {

	final DampView dampView;
	
	private int origin;
	
	private int baseOffset;
	
	public DampCalculator(DampView dampView, int origin, int baseOffset) {
		this.dampView = dampView;
		this.origin = origin;
		this.baseOffset = baseOffset;
	}
	
	/**
	 * The drag is divided by 2.5 and added to baseOffset, then truncated, e.g. 100px with base 20
	 * gives 60.
	 */
	public final int dampedOffset(float distance) {
		float damped = distance / 2.5F;
		return (int)(baseOffset + damped);
	}
}
