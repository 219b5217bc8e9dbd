package com.velbetix.ycq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppResources;

/**
 * An ImageView that can draw a small icon (the "bitmap" attribute or setBitmapResource, e.g. the
 * play mark of a video or the long-picture mark) centred over its picture, while showBitmap is
 * on.
 */
public class BitmapImageView extends ImageView {

    private boolean showBitmap;
    private Drawable overlay;

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.BitmapImageView);
        showBitmap = a.getBoolean(AppResources.Styleable.BitmapImageView_showBitmap, false);
        overlay = a.getDrawable(AppResources.Styleable.BitmapImageView_bitmap);
        a.recycle();
    }

    public void setShowBitmap(boolean showBitmap) {
        this.showBitmap = showBitmap;
        invalidate();
    }

    public void setBitmapResource(int resId) {
        // A resId of 0 removes the icon.
        overlay = resId != 0 ? getResources().getDrawable(resId) : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBitmap && overlay != null) {
            // The icon keeps its intrinsic size and is centred. A 48×48 icon in a 200×100 view
            // gets the bounds (76, 26)–(124, 74). The bounds are set on every draw, so size
            // changes take effect.
            int w = overlay.getIntrinsicWidth();
            int h = overlay.getIntrinsicHeight();
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            overlay.setBounds(left, top, left + w, top + h);
            overlay.draw(canvas);
        }
    }
}
