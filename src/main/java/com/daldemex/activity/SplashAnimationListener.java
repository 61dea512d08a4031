/*
 * Handles the splash animation's start and end. The sound plays when the animation starts. When it
 * ends, the next screen is chosen, the op type is set to launch, and the splash finishes. The
 * stored version_code decides the route, so the IndexActivity pages appear once for each installed
 * version.
 */
package com.daldemex.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.daldemex.util.CommonUtil;
import com.daldemex.util.PreferenceStore;

final class SplashAnimationListener implements Animation.AnimationListener {
  final SplashActivity activity;

  SplashAnimationListener(SplashActivity act) {
    activity = act;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    Intent intent;
    int versionCode = CommonUtil.getVersionCode(activity);

    // Equal codes, for example stored 12 and current 12, mean this version already passed through
    // the IndexActivity path, so MainActivity opens directly.
    if (versionCode == PreferenceStore.getInstance(activity)
        .getInt("version_code")) {
      intent = new Intent(activity, MainActivity.class);
    } else {
      intent = new Intent(activity, IndexActivity.class);
      intent.setAction("com.daldemex.action_splash");

      // The current code is saved and committed only on this path, so the next launch of the same
      // version goes to MainActivity.
      PreferenceStore.getInstance(activity).putInt("version_code", versionCode);
      PreferenceStore.getInstance(activity).commit();
    }

    activity.setOpType("launch");
    activity.startActivity(intent);
    activity.finish();
  }

  @Override
  public final void onAnimationStart(Animation animation) {
    SplashActivity.playSound(activity);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
