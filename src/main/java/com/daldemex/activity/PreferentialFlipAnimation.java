/*
 * Leaves onAnimationEnd abstract, so each subclass supplies only that method. Start and repeat
 * events arrive here and do nothing.
 */
package com.daldemex.activity;

import android.view.animation.Animation;

/**
 * Base of the offer lists' flip listeners, which act only when the animation ends.
 */
abstract class PreferentialFlipAnimation implements Animation.AnimationListener {

    PreferentialFlipAnimation(final PreferentialActivity activity) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
