/*
 * Shows a picture fitted and centred in the view's padded content area, and lets the user
 * pinch-zoom it, double-tap zoom it and drag it. Two matrices share the work: baseMatrix is
 * rebuilt whenever the picture or the view size changes, and zoomMatrix holds the user's scale and
 * translation. applyMatrix combines the two into drawMatrix, which is what ImageView draws with.
 * Every gesture changes zoomMatrix and then runs keepInView, which measures the drawn rectangle
 * and shifts the picture back so no gap opens at an edge. canScrollHorizontally reports that same
 * rectangle to a parent pager.
 */
package com.velbetix.ycq.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture view of the picture pager: the picture is fitted to the view, and can be zoomed
 * with two fingers (up to MAX_ZOOM) or a double tap, and dragged while zoomed. While the zoomed
 * picture can still move sideways, it keeps the drag from the pager (canScrollHorizontally).
 */
public class ZoomImageView extends ImageView {

    /**
     * Zoom levels are relative to the fitted picture: 1 is the fit, so 4 means four times the
     * fitted size.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /** Fits the picture into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag, applied after baseMatrix. */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Holds baseMatrix followed by zoomMatrix and is rebuilt by applyMatrix; getDisplayRect maps
     * through it, so it must be rebuilt before the rectangle is read.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch objects reused on every call, so getZoom and getDisplayRect allocate nothing; the
     * RectF that getDisplayRect returns is overwritten by its next call.
     */
    private final float[] values = new float[9];

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matrix scale type makes ImageView draw with the matrix passed to setImageMatrix instead
        // of doing its own fitting.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it multiplies the
                // current zoom; zoomTo then clamps the product, e.g. zoom 3 times factor 2 gives
                // 6, which is clamped to 4.
                zoomTo(getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and double
                // taps for the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size there is nothing to drag, so the motion is left unhandled
                // here.
                if (getZoom() <= 1f) {
                    return false;
                }
                // The detector's distances are the old position minus the new one, so they are
                // negated to move the picture along with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any level above 1 goes back to the fit, otherwise the picture
                // goes to twice the fit around the tapped point.
                zoomTo(getZoom() > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitPicture();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitPicture();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPicture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 && getParent() != null) {
            // A pinch belongs to this view, not to the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and returning true in all cases keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getZoom() <= 1f || getDrawable() == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        // For the left direction the picture must still reach past the content's left edge, and
        // for the right direction past its right edge. The half-pixel margin absorbs rounding, so
        // a picture flush with an edge reports false.
        return direction < 0 ? rect.left < -0.5f : rect.right > contentWidth() + 0.5f;
    }

    /** Fits a new picture (or the picture into a new size) at zoom 1. */
    private void fitPicture() {
        if (zoomMatrix == null) {
            // Called by ImageView's constructor (android:src), before this view is set up.
            return;
        }
        // Both matrices are reset, so any earlier zoom is dropped; with no picture or a zero size
        // the fit stays the identity.
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && contentWidth() > 0 && contentHeight() > 0) {
            // CENTER scales uniformly so the whole picture fits, then centres it: a 400x200
            // picture in a 200x300 area is scaled by 0.5 to 200x100 and moved down by 100.
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, contentWidth(), contentHeight()),
                    Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Zooms to the given level (kept between 1 and MAX_ZOOM) around a point of the view. */
    private void zoomTo(float zoom, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom));
        // The factor is relative to the current zoom, so the result lands exactly on the target:
        // going from 2 to 4 uses a factor of 2.
        float factor = target / getZoom();
        // Touch points include the padding but the matrices work in content coordinates, so the
        // focus is shifted by the padding.
        zoomMatrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        keepInView();
    }

    /**
     * Moves the picture so that it covers the view where it is larger than the view, and is
     * centred where it is smaller.
     */
    private void keepInView() {
        // drawMatrix is brought up to date first, because the rectangle below is measured through
        // it.
        applyMatrix();
        if (getDrawable() == null) {
            return;
        }
        RectF rect = getDisplayRect();
        float dx = offset(rect.left, rect.right, contentWidth());
        float dy = offset(rect.top, rect.bottom, contentHeight());
        if (dx != 0 || dy != 0) {
            zoomMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    /**
     * Returns the shift along one axis. A picture shorter than the view is centred, e.g. 10..110
     * in 200 gives 40, moving it to 50..150. A longer picture only has its gap closed: 20..420
     * gives -20, -300..100 gives 100, and a picture covering the whole axis gives 0.
     */
    private static float offset(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * zoomMatrix only ever receives uniform scales and translations, so its x scale is the zoom
     * relative to the fit.
     */
    private float getZoom() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Where the picture is drawn, in content coordinates. */
    private RectF getDisplayRect() {
        // Callers check for a picture first; the picture's own bounds are mapped through
        // drawMatrix.
        Drawable drawable = getDrawable();
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
