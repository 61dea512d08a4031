package com.daldemex.activity;

import android.view.animation.Animation;

/**
 * Base of the offer lists' flip listeners, which act only when the animation ends. The byte
 * constructor argument is ignored.
 */
abstract class PreferentialFlipAnimation implements Animation.AnimationListener {

    PreferentialFlipAnimation(final PreferentialActivity activity, final byte flag) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
