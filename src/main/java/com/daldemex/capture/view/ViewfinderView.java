/*
 * Draws the scanner overlay on top of the camera preview. Each draw reads the framing rectangle
 * from CameraManager and shades the area around it. Inside the frame it paints either the result
 * bitmap or a moving scan-line image, corner brackets and detected points. Points arrive through
 * addPossibleResultPoint between draws. Each draw takes the collected set, draws it at full size,
 * and keeps it as lastResultPoints to draw once more, smaller and half-transparent, on the next
 * draw. While no result bitmap is set, every draw schedules another redraw of the frame area 100
 * ms later, and this animates the line.
 */
package com.daldemex.capture.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.daldemex.capture.R;
import com.daldemex.capture.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View
{

	private final Paint paint; // 画笔对象的引用

	private Bitmap resultBitmap; // 扫描结果图像

	private final int maskColor; // 四周阴影区域的颜色

	private final int resultColor; // 结果图像的颜色

	private final int frameColor; // 取景框的颜色

	private final int possibleResultColor; // 特征点的颜色

	private Collection possibleResultPoints; // 特征点

	private Collection lastResultPoints; // 特征点

	// 扫取线图片相关的数据
	private boolean scanStarted; // 扫描线是否开始扫描
	private Rect scanLineRect; // 扫描线矩形框
	/**
	 * Top edge in canvas pixels of the moving line. It is seeded to frame.top on the first draw
	 * that finds a frame and moves down 8 px per draw.
	 */
	private int scanLineTop;
	private Bitmap scanLineBitmap;
	private int scanLineBitmapWidth;
	private int scanLineBitmapHeight;
	/**
	 * Source rectangle covering the whole line image, so drawBitmap stretches the image to the
	 * frame width while keeping its own height.
	 */
	private Rect scanLineBitmapRect;

	// This constructor is used when the class is built from
	// an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint = new Paint();
		Resources resources = getResources();

		scanLineBitmap = BitmapFactory.decodeResource(resources,
				R.drawable.qrcode_scan_line);
		scanLineBitmapWidth = scanLineBitmap.getWidth();
		scanLineBitmapHeight = scanLineBitmap.getHeight();
		scanLineBitmapRect = new Rect(0, 0, scanLineBitmapWidth,
				scanLineBitmapHeight);

		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		possibleResultColor = resources
				.getColor(R.color.possible_result_points);
		possibleResultPoints = new HashSet(5);
	}

	/**
	 * Dropping the result bitmap and invalidating brings back the mask colour and the scan branch,
	 * which schedules its own redraws again.
	 */
	public void clearResultBitmap()
	{
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Adds the given point to the list of possible result points.
	 * 
	 * @param point
	 *            The point to add
	 */
	public void addPossibleResultPoint(ResultPoint point)
	{
		// Points gather here until the next draw takes the whole set.
		possibleResultPoints.add(point);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas)
	{

		// A null frame draws nothing and schedules no further redraw.
		Rect frame = CameraManager.get().getFramingRect();

		if (frame == null)
		{
			return;
		}

		// The line start depends on the frame, which is only known inside a draw, so scanStarted
		// makes this seeding happen once.
		if (!scanStarted)
		{
			scanStarted = true;
			scanLineTop = frame.top;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 设置阴影部分颜色
		paint.setColor(resultBitmap != null ? resultColor : maskColor);

		// 画半透明区域
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The four bands leave the frame uncovered. The +1 on right and bottom makes those frame
		// edges inclusive, so the side and bottom bands start one pixel past them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null)
		{
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		}
		else
		{
			// 绘制扫描线
			scanLineTop += 8;
			// Wraps the line back to the top once it reaches the bottom. For example, with top 100
			// and bottom 400 a pass takes 38 steps of 8 px.
			if (scanLineTop >= frame.bottom)
			{
				scanLineTop = frame.top;
			}
			scanLineRect = new Rect(frame.left, scanLineTop, frame.right,
					scanLineTop + scanLineBitmapHeight);
			canvas.drawBitmap(scanLineBitmap, scanLineBitmapRect, scanLineRect,
					null);

			// 画取景框边框
			paint.setColor(frameColor);
			// Corner brackets sit 15 px inside the frame. Each bracket is two 3 px thick bars
			// about 50 px long, mirrored on all four corners.
			int left = frame.left + 15;
			int top = frame.top + 15;
			int right = frame.right - 15;
			int bottom = frame.bottom - 15;

			canvas.drawRect(left, top, left + 3, top + 50, paint);
			canvas.drawRect(left, top, left + 50, top + 3, paint);
			canvas.drawRect(right - 3, top, right + 1, top + 50, paint);
			canvas.drawRect(right - 50, top, right, top + 3, paint);

			canvas.drawRect(left, bottom - 49, left + 3, bottom + 1, paint);
			canvas.drawRect(left, bottom - 3, left + 50, bottom + 1, paint);
			canvas.drawRect(right - 3, bottom - 49, right + 1, bottom + 1, paint);
			canvas.drawRect(right - 50, bottom - 3, right, bottom + 1, paint);

			// 误差线条：特征点坐标
			Collection currentPossible = possibleResultPoints;
			Collection currentLast = lastResultPoints;
			// An empty set clears the faded layer, so old points disappear one draw after new ones
			// stop arriving.
			if (currentPossible.isEmpty())
			{
				lastResultPoints = null;
			}
			else
			{
				// A fresh set replaces the one being drawn, so points added after this swap go
				// into the next draw's set.
				possibleResultPoints = new HashSet(5);
				lastResultPoints = currentPossible;
				paint.setColor(possibleResultColor);
				paint.setAlpha(0xFF);
				Iterator iterator = currentPossible.iterator();
				while (iterator.hasNext())
				{
					ResultPoint point = (ResultPoint) iterator.next();
					// Coordinates are offset by the frame's top-left corner, so points are placed
					// relative to the frame.
					canvas.drawCircle(frame.left + point.getX(), frame.top
							+ point.getY(), 6.0F, paint);
				}
			}
			if (currentLast != null)
			{
				paint.setColor(possibleResultColor);
				paint.setAlpha(0x7F);
				Iterator iterator1 = currentLast.iterator();
				while (iterator1.hasNext())
				{
					ResultPoint point1 = (ResultPoint) iterator1.next();
					canvas.drawCircle(frame.left + point1.getX(), frame.top
							+ point1.getY(), 3F, paint);
				}
			}

			// 改变扫描线之后只需要更改扫描线的内容，所以只需要更所扫描线边框内的内容
			// 对应的刷新也只需要刷新（frame.left, frame.top, frame.right,
			// frame.bottom）
			postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}

}
