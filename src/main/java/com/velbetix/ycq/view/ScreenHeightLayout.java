package com.velbetix.ycq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list header or footer whose height is set from code: the placeholder under a sticky header,
 * or the footer that makes a short list tall enough to scroll the header away.
 */
public class ScreenHeightLayout extends LinearLayout {

    /** The height given by setHeight, or -1 to measure as usual. */
    private int fixedHeight = -1;

    public ScreenHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any negative height restores normal measuring. 0 makes the layout empty.
     */
    public void setHeight(int height) {
        fixedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height overrides the parent's spec, even a smaller AT_MOST. For example,
        // setHeight(600) measures 600 px tall whatever is offered.
        if (fixedHeight >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
