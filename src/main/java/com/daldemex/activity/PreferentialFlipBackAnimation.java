/*
 * Animation listener that, once its animation ends, swaps two views of PreferentialActivity:
 * showView is brought to the front and made visible, and hideView is set to GONE. It then calls
 * the activity's startFlipBack with -90, 0, 160, 192 and false. The swap finishes before the next
 * animation starts.
 */
package com.daldemex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class PreferentialFlipBackAnimation extends PreferentialFlipAnimation {

    private final ViewGroup hideView;
    final PreferentialActivity activity;
    private final ViewGroup showView;

    PreferentialFlipBackAnimation(final PreferentialActivity activity, final ViewGroup showView, final ViewGroup hideView) {
        super(activity);
        this.activity = activity;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.showView.bringToFront();
        this.showView.setVisibility(View.VISIBLE);
        this.hideView.setVisibility(View.GONE);
        this.activity.startFlipBack(this.showView, this.hideView, -90.0f, 0.0f, 160.0f, 192.0f, false);
    }
}
