package com.daldemex.lockpattern.widget;

import java.util.List;

/**
 * 手势绘制过程的回调
 */
public interface OnPatternListener {

	/** 开始绘制 */
	void onPatternStart();

	/** 绘制完成，pattern 为依次连接的点（0~8） */
	void onPatternDetected(List pattern);

	/** 已绘制的图案被清除 */
	void onPatternCleared();
}
