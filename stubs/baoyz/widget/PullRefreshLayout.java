/* Stand-in for the baoyz PullRefreshLayout library (not served by any registry): pulls to refresh for real. */
package baoyz.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import unnamed.AppResources;
import unnamed.RefreshDrawable;

/**
 * A layout that refreshes its one content child when it is pulled down. When the content is at
 * its top, a downward drag moves it down (at half the finger's speed, and harder past the final
 * offset) and shows the refresh indicator in the space above it. Released at or past
 * {@link #getFinalOffset()}, the content rests there, the indicator animates and the
 * OnRefreshListener is told; setRefreshing(false) brings the content back up. Released earlier,
 * the content goes back up.
 * <p>
 * The indicator is one of the project's refresh drawables, chosen by the "type" attribute or
 * setRefreshStyle (STYLE_*), in the colours of the "colors" attribute (an int array resource) or
 * setColorSchemeColors.
 */
public class PullRefreshLayout extends ViewGroup {
    public static final int STYLE_CIRCLE = 0;
    public static final int STYLE_ARC = 1;
    public static final int STYLE_RING = 2;
    public static final int STYLE_WAVE = 3;

    /** The content moves at this part of the finger's distance. */
    private static final float DRAG_RATE = 0.5f;
    private static final int FINAL_OFFSET_DP = 64;
    private static final int ANIMATION_DURATION_MS = 300;
    private static final int INVALID_POINTER = -1;
    /** The colours used when none are given; the drawables cycle through four. */
    private static final int[] DEFAULT_COLORS = {0xffa066c2, 0xff3f8fd2, 0xff4cb050, 0xfff5a623};

    private final int touchSlop;
    private final int finalOffset;
    private final int maxOffset;

    private View target;
    private RefreshDrawable refreshDrawable;
    private int[] colors;
    private OnRefreshListener onRefreshListener;

    /** How far the content is moved down from its place, in pixels. */
    private int currentOffset;
    private boolean refreshing;
    private boolean indicatorRunning;
    private ValueAnimator offsetAnimator;

    private boolean dragging;
    private int activePointerId = INVALID_POINTER;
    private float initialMotionY;
    private float lastMotionY;
    private int dragStartOffset;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        finalOffset = Math.round(FINAL_OFFSET_DP * getResources().getDisplayMetrics().density);
        maxOffset = finalOffset * 2;

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.PullRefreshLayout);
        int type = a.getInteger(AppResources.Styleable.PullRefreshLayout_type, STYLE_CIRCLE);
        int colorsId = a.getResourceId(AppResources.Styleable.PullRefreshLayout_colors, 0);
        a.recycle();
        colors = colorsId != 0 ? getResources().getIntArray(colorsId) : DEFAULT_COLORS;

        // The indicator is drawn in onDraw, under the content.
        setWillNotDraw(false);
        setRefreshStyle(type);
    }

    /** Is told when the user's pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** The pull, in pixels, at which a release refreshes; the content rests there while refreshing. */
    public int getFinalOffset() {
        return finalOffset;
    }

    /** Shows the indicator of one of the STYLE_* styles. */
    public void setRefreshStyle(int type) {
        RefreshDrawable drawable = RefreshDrawable.create(type, getContext(), this);
        if (refreshDrawable != null) {
            if (indicatorRunning) {
                refreshDrawable.stop();
            }
            refreshDrawable.setCallback(null);
        }
        refreshDrawable = drawable;
        drawable.setCallback(this);
        drawable.setColorSchemeColors(colors);
        if (currentOffset != 0) {
            drawable.onOffsetChanged(currentOffset);
        }
        if (getWidth() > 0) {
            drawable.setBounds(0, 0, getWidth(), getHeight() - getPaddingTop() - getPaddingBottom());
        }
        if (indicatorRunning) {
            drawable.start();
        }
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
        refreshDrawable.setColorSchemeColors(colors);
        invalidate();
    }

    /**
     * Shows or ends a refresh from code. Starting one this way moves the content down and runs
     * the indicator, but does not tell the OnRefreshListener.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        if (refreshing) {
            startRefreshing(false);
        } else {
            this.refreshing = false;
            stopIndicator();
            animateOffsetTo(0, false);
        }
    }

    private void startRefreshing(boolean notify) {
        refreshing = true;
        dragging = false;
        refreshDrawable.setPercent(1f);
        startIndicator();
        animateOffsetTo(finalOffset, notify);
    }

    private void startIndicator() {
        if (!indicatorRunning) {
            indicatorRunning = true;
            refreshDrawable.start();
        }
    }

    private void stopIndicator() {
        if (indicatorRunning) {
            indicatorRunning = false;
            refreshDrawable.stop();
        }
    }

    /** Moves the content to offset over a short animation; then tells the listener if asked. */
    private void animateOffsetTo(int offset, final boolean notifyWhenDone) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
        if (currentOffset == offset) {
            if (notifyWhenDone) {
                notifyRefresh();
            }
            return;
        }
        offsetAnimator = ValueAnimator.ofInt(currentOffset, offset);
        offsetAnimator.setDuration(ANIMATION_DURATION_MS);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContentTo((Integer) animation.getAnimatedValue());
            }
        });
        if (notifyWhenDone) {
            offsetAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && refreshing) {
                        notifyRefresh();
                    }
                }
            });
        }
        offsetAnimator.start();
    }

    private void notifyRefresh() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** Moves the content to offset and tells the indicator how far it moved. */
    private void moveContentTo(int offset) {
        int delta = offset - currentOffset;
        if (delta == 0) {
            return;
        }
        currentOffset = offset;
        if (target != null) {
            target.offsetTopAndBottom(delta);
        }
        refreshDrawable.onOffsetChanged(delta);
        invalidate();
    }

    private void ensureTarget() {
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == target) {
            target = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (target != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int top = getPaddingTop();
        int bottom = height - getPaddingBottom();
        if (target != null) {
            target.layout(getPaddingLeft(), top + currentOffset, width - getPaddingRight(),
                    bottom + currentOffset);
        }
        // The indicator's space starts at the content's resting top; onDraw moves it there.
        refreshDrawable.setBounds(0, 0, width, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentOffset <= 0 || refreshDrawable.getBounds().isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(0, getPaddingTop());
        // Only the space the content has left is drawn into.
        canvas.clipRect(0, 0, getWidth(), currentOffset);
        refreshDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == refreshDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshing) {
            startIndicator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The indicators animate with posted callbacks: stop them while off screen.
        stopIndicator();
        super.onDetachedFromWindow();
    }

    /** A pull can start while enabled, not refreshing, and the content is at its top. */
    private boolean canStartDrag() {
        ensureTarget();
        return isEnabled() && target != null && !refreshing && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = INVALID_POINTER;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !canStartDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    dragTo(lastMotionY - initialMotionY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                switchPointer(ev, ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                activePointerId = INVALID_POINTER;
                break;
        }
        return true;
    }

    private void startTracking(MotionEvent ev, int pointerIndex) {
        activePointerId = ev.getPointerId(pointerIndex);
        initialMotionY = ev.getY(pointerIndex);
        lastMotionY = initialMotionY;
        dragging = false;
    }

    /** Starts the drag once the active pointer has moved down by more than the touch slop. */
    private void checkDragStart(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return;
        }
        lastMotionY = ev.getY(index);
        if (!dragging && lastMotionY - initialMotionY > touchSlop) {
            dragging = true;
            // The content starts to move from here, without a jump.
            initialMotionY += touchSlop;
            dragStartOffset = currentOffset;
            if (offsetAnimator != null) {
                offsetAnimator.cancel();
                offsetAnimator = null;
            }
        }
    }

    /** Lets another pointer drive the drag, keeping the distance dragged so far. */
    private void switchPointer(MotionEvent ev, int pointerIndex) {
        float y = ev.getY(pointerIndex);
        initialMotionY += y - lastMotionY;
        lastMotionY = y;
        activePointerId = ev.getPointerId(pointerIndex);
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            switchPointer(ev, index == 0 ? 1 : 0);
        }
    }

    /** Moves the content for a finger that has moved distance pixels since the drag began. */
    private void dragTo(float distance) {
        float pulled = dragStartOffset + distance * DRAG_RATE;
        if (pulled > finalOffset) {
            pulled = finalOffset + (pulled - finalOffset) / 2f;
        }
        int offset = (int) Math.max(0f, Math.min(pulled, maxOffset));
        refreshDrawable.setPercent(Math.min(1f, offset / (float) finalOffset));
        moveContentTo(offset);
    }

    /** At the end of a drag: refresh when pulled far enough, else go back up. */
    private void release() {
        if (currentOffset >= finalOffset) {
            startRefreshing(true);
        } else {
            animateOffsetTo(0, false);
        }
    }
}
