/*
 * Runnable that makes the ll_top view pulse. The view fades from fully opaque to transparent over
 * 3000 ms, then reverses, and this repeats forever. Because it touches views, it must run on the
 * UI thread.
 */
package com.daldemex.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.daldemex.R;

final class TopFadeAnimationTask implements Runnable {

	final Activity activity;

    TopFadeAnimationTask(Activity activity) {
        this.activity = activity;
    }

	@Override
    public final void run() {
        View resourceView = activity.findViewById(R.id.ll_top);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(3000);
        alpha.setInterpolator(activity,android.R.anim.accelerate_interpolator);
        alpha.setFillAfter(true);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        resourceView.startAnimation(alpha);
    }	
}
