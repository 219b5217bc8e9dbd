/*
 * Animates a view's layout height toward a target height, reading the start height once in the
 * constructor and writing an interpolated height on every frame.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
  int targetHeight;
  int startHeight;
  int deltaHeight;
  View target;

  public HeightAnimation(View v, int targetHeight) {
    target = v;
    startHeight = target.getLayoutParams().height;
    this.targetHeight = targetHeight;
    deltaHeight = this.targetHeight - this.startHeight;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // For example, going from 100 to 300 at interpolated time 0.5 gives 100 + (int)(200 * 0.5) =
    // 200. requestLayout makes the new height take effect.
    target.getLayoutParams().height = startHeight + (int) (deltaHeight * interpolatedTime);
    target.requestLayout();
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
