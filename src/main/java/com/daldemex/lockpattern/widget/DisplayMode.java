package com.daldemex.lockpattern.widget;

/**
 * How LockPatternView draws the current pattern.
 */
public enum DisplayMode {

	/**
	 * 正常
	 */
	Correct,

	/**
	 * 错误
	 */
	Wrong
}
