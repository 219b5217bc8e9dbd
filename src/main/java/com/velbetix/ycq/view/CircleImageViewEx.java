/*
 * Draws a circular picture through CircleImageView, then a NumberBadgeDrawable over it in the
 * top-right corner. The constructor lets the parent read its own attributes first, then overwrites
 * the border fields from the *_ex attributes, so only those decide thickness and colours. setCount
 * changes the badge number and redraws.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import unnamed.AppResources;
import unnamed.NumberBadgeDrawable;

/**
 * A CircleImageView (borders from the *_ex attributes) with a count badge in its top-right
 * corner, shown while the count is above 0.
 */
public class CircleImageViewEx extends CircleImageView {

    private final NumberBadgeDrawable badge;

    public CircleImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.CircleImageViewEx);
        // An unset *_ex thickness gives 0, which keeps both rings from being drawn even when
        // colours are set.
        borderThickness = a.getDimensionPixelSize(AppResources.Styleable.CircleImageViewEx_border_thickness_ex, 0);
        // Whether a ring is drawn depends on hasValue, not on the colour, so an explicitly
        // transparent colour still counts as set.
        hasInsideColor = a.hasValue(AppResources.Styleable.CircleImageViewEx_border_inside_color_ex);
        insideColor = a.getColor(AppResources.Styleable.CircleImageViewEx_border_inside_color_ex, 0);
        hasOutsideColor = a.hasValue(AppResources.Styleable.CircleImageViewEx_border_outside_color_ex);
        outsideColor = a.getColor(AppResources.Styleable.CircleImageViewEx_border_outside_color_ex, 0);
        a.recycle();
        badge = new NumberBadgeDrawable(context);
        badge.setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    /** The number on the badge; 0 or less hides it. */
    public void setCount(int count) {
        badge.setCount(count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge gets the whole view as bounds on each draw and its gravity places it in the
        // top-right; drawing after super puts it above the picture and rings.
        badge.setBounds(0, 0, getWidth(), getHeight());
        badge.draw(canvas);
    }
}
