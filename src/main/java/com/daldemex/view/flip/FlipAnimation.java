/*
 * A view animation that turns its target about the vertical axis, moving linearly from the start
 * angle to the end angle while the camera depth changes. Camera is only created in initialize, so
 * applyTransformation relies on the framework calling initialize first.
 */
package com.daldemex.view.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
  private final float fromDegrees;
  private final float toDegrees;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final boolean reverse;
  private Camera camera;

  public FlipAnimation(float fromDegrees, float toDegrees, float centerX,
      float centerY, boolean isScrollLeft) {
    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = 200.0F;
    this.reverse = isScrollLeft;
  }

  @Override
  public final void initialize(int width, int height, int parentWidth,
      int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }

  /**
   * Example: with angles 0 to 90 and interpolatedTime 0.5, degrees is 45 and the depth offset is
   * 100 in both directions.
   */
  @Override
  protected final void applyTransformation(float interpolatedTime,
      Transformation t) {
    float degrees = this.fromDegrees + (this.toDegrees - this.fromDegrees)
        * interpolatedTime;
    float centerX = this.centerX;
    float centerY = this.centerY;
    Camera camera = this.camera;
    Matrix matrix = t.getMatrix();
    camera.save();
    // When reverse is set, depth grows from 0 to 200 as the animation runs; otherwise it shrinks
    // from 200 to 0.
    if (this.reverse) {
      camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
    } else {
      camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // Moving the centre to the origin before the camera matrix and back afterwards makes the turn
    // pivot on (centerX, centerY).
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }
}
