/*
 * Scroll view that reports each vertical scroll offset to a callbacks object. It does not
 * intercept mostly horizontal drags, so its children keep receiving them.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private static final String TAG = "ObservableScrollView";
    private OnScrollChangedCallbacks callbacks;

    /**
     * Travel summed since the last down event, plus the last touch position.
     */
    private float totalDx, totalDy, lastX, lastY;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            // Only the new top offset is passed on; of the three callback methods, only
            // onScrollChanged2 is called here.
            callbacks.onScrollChanged2(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 添加截断横向滑动的处理
                final float x = ev.getX();
                final float y = ev.getY();
                // Absolute steps are summed, so a drag that goes back and forth still counts all
                // of its travel.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;

                // Once horizontal travel exceeds vertical, for example 30 px across and 10 px
                // down, the touch stays with the child.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void setCallbacks(OnScrollChangedCallbacks list) {
        callbacks = list;
    }

    public static interface OnScrollChangedCallbacks {
        public void onUpOrCancelMotionEvent();

        public void onScrollChanged2(int scrollY);

        void onDownMotionEvent();
    }
}
