package com.daldemex.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.daldemex.R;

/**
 * Starts the endless fade of the screen's hint line.
 */
final class HintTimerRunnable implements Runnable {

    final AstroActivity activity;

    HintTimerRunnable(AstroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        View hint = activity.findViewById(R.id.ll_top);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        hint.startAnimation(alpha);
    }
}
