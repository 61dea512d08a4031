/*
 * Tracks a finger over a 3x3 grid and builds the pattern as the ordered list of cells it passes,
 * adding each cell once. cellAt maps a touch point to a cell only when the point is near that
 * cell's centre. Touch down starts a new pattern, move extends it, up reports a copy through
 * onPatternDetected, and cancel clears it. onDraw draws the connecting lines, including one to the
 * finger while drawing, then the nine dots, in red when the mode is Wrong.
 */
package com.daldemex.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码视图：手指依次经过的点（0~8，按行编号）组成图案。
 */
public class LockPatternView extends View {

	private final List<Integer> pattern = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DisplayMode displayMode = DisplayMode.Correct;
	private OnPatternListener listener;
	private boolean inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	/** 触点所在的点，不在任何点的范围内时为 -1 */
	private int cellAt(float x, float y) {
		float w = getWidth() / 3f, h = getHeight() / 3f;
		int col = (int) (x / w), row = (int) (y / h);
		// A hit needs the point within a third of a cell's size from its centre on both axes. For
		// example, on a 300x300 view cell 4 accepts x and y from about 116.7 to 183.3. x < 0 is
		// checked because the int cast turns small negatives such as -0.5 into column 0.
		if (x < 0 || y < 0 || col > 2 || row > 2
				|| Math.abs(x - (col + 0.5f) * w) > w / 3 || Math.abs(y - (row + 0.5f) * h) > h / 3) {
			return -1;
		}
		return row * 3 + col;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		int cell = cellAt(touchX, touchY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Read before clearPattern empties the list, so onPatternCleared fires only when a
			// down outside the dots removes an existing drawing.
			boolean hadPattern = !pattern.isEmpty();
			clearPattern();
			if (cell >= 0) {
				pattern.add(cell);
				inProgress = true;
				if (listener != null) listener.onPatternStart();
			} else if (hadPattern && listener != null) {
				listener.onPatternCleared();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Cells already in the pattern are skipped, so crossing a dot twice never repeats it.
			// A gesture that starts off the dots begins the pattern at the first dot it reaches.
			if (cell >= 0 && !pattern.contains(cell)) {
				if (!inProgress) {
					inProgress = true;
					if (listener != null) listener.onPatternStart();
				}
				pattern.add(cell);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (inProgress) {
				inProgress = false;
				// A copy is handed out, so the listener can keep it while the view reuses its own
				// list.
				if (listener != null) listener.onPatternDetected(new ArrayList<Integer>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (inProgress) {
				inProgress = false;
				clearPattern();
				if (listener != null) listener.onPatternCleared();
			}
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() / 3f, h = getHeight() / 3f, r = Math.min(w, h) / 6;
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
		paint.setStrokeWidth(r / 2);
		paint.setColor(color);
		// While drawing, the loop runs one extra step, so the last segment goes from the final
		// cell to the finger position stored in onTouchEvent.
		for (int i = 1; i < pattern.size() || (inProgress && i == pattern.size()); i++) {
			int from = pattern.get(i - 1);
			float x = i < pattern.size() ? (pattern.get(i) % 3 + 0.5f) * w : touchX;
			float y = i < pattern.size() ? (pattern.get(i) / 3 + 0.5f) * h : touchY;
			canvas.drawLine((from % 3 + 0.5f) * w, (from / 3 + 0.5f) * h, x, y, paint);
		}
		for (int i = 0; i < 9; i++) {
			paint.setColor(pattern.contains(i) ? color : Color.GRAY);
			canvas.drawCircle((i % 3 + 0.5f) * w, (i / 3 + 0.5f) * h, r, paint);
		}
	}
}
