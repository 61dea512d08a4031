/*
 * Gesture listener for IndexActivity that moves to the next page on any single tap or fling,
 * whatever its direction or velocity.
 */
package com.daldemex.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class IndexGestureListener extends GestureDetector.SimpleOnGestureListener {
  final IndexActivity activity;

  IndexGestureListener(IndexActivity act) {
    activity = act;
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent ev) {
    activity.showNextPage();
    // The default implementation returns false, so the event is reported as not consumed.
    return super.onSingleTapUp(ev);
  }
  
  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
      float velocityY) {
    activity.showNextPage();
    return super.onFling(e1, e2, velocityX, velocityY);
  }
}
