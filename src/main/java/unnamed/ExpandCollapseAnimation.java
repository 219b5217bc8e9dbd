/*
 * Slides a view open or shut inside a LinearLayout by moving its bottom margin between minus its
 * measured height and zero, requesting a new layout each frame. The constructor captures the
 * height and sets the start margin, so the view must already be measured and carry
 * LinearLayout.LayoutParams.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandCollapseAnimation extends Animation {
    public final static int MODE_EXPAND = 0;
    public final static int MODE_COLLAPSE = 1;
    private View view;
    private int height;
    private LinearLayout.LayoutParams layoutParams;
    private int mode;

    public ExpandCollapseAnimation(View view, int mode) {
        this.view = view;
        this.height = this.view.getMeasuredHeight();
        this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        this.mode = mode;

        if (this.mode == MODE_EXPAND) {
            layoutParams.bottomMargin = -height;
        } else {
            layoutParams.bottomMargin = 0;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (mode == MODE_EXPAND) {
                // Expand example with height 200: at 0.25 the margin is -200 + 50 = -150; collapse
                // at 0.25 gives -50.
                layoutParams.bottomMargin = -height + (int) ((float) height * interpolatedTime);
            } else {
                layoutParams.bottomMargin = -(int) ((float) height * interpolatedTime);
            }
            view.requestLayout();
        } else if (mode == MODE_EXPAND) {
            layoutParams.bottomMargin = 0;
            view.requestLayout();
        } else {
            layoutParams.bottomMargin = -height;
            view.setVisibility(View.GONE);
            view.requestLayout();
        }
    }
}
