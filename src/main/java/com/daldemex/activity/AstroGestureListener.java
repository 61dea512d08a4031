/*
 * Turns every fling, whatever its direction or speed, into the same onAstroClick call a tap makes,
 * passing null as the view. It consumes the event by returning true.
 */
package com.daldemex.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling over the screen opens the horoscope's details, as a tap on the sign does.
 */
final class AstroGestureListener extends GestureDetector.SimpleOnGestureListener {

    final AstroActivity activity;

    AstroGestureListener(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        activity.onAstroClick(null);
        return true;
    }
}
