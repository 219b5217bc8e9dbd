/*
 * Draws a pull-to-refresh indicator as a filled pie slice that starts at twelve o'clock inside a
 * 40 dp circle. While the user drags, onOffsetChange widens the slice in proportion to the summed
 * offset against the layout's final offset, capped at a full turn. After start, a Handler loop
 * reposts itself every 20 ms, advancing a frame counter that blends the paint between neighbouring
 * colorScheme entries, until stop clears the flag and removes the pending post. setColorScheme
 * must be called before applyColorFraction or start, and both read index 3, so the scheme needs at
 * least four entries.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

import baoyz.widget.PullRefreshLayout;

 class PullRefreshCircleDrawable extends RefreshDrawable {

    /**
     * Frame count of one colour cycle; at one post per 20 ms a cycle takes roughly four seconds.
     */
    private final static int ANIMATION_CYCLE_MS = 200;

    private boolean running;
    private Paint paint;
    private RectF arcBounds;
    private int circleWidth, circleHeight;

    private int[] colorScheme;
    private int animationFrame;

    /**
     * Running sum of every offset delta; this total, not the latest delta, sets the sweep.
     */
    private int currentOffset;
    private float sweepAngle;
    private int offsetAccumulated;

    private Handler handler = new Handler();

    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // A post already queued when stop runs still executes once, so this check ends the
            // loop without rescheduling.
            if (!isRunning()) {
                return;
            }

            // The counter runs 1..200 and then wraps to 0, because the reset happens only once it
            // exceeds 200.
            animationFrame++;
            if (animationFrame > ANIMATION_CYCLE_MS) {
                animationFrame = 0;
            }
            updateColorForFrame(animationFrame);
            invalidateSelf();

            handler.postDelayed(this, 20);
        }
    };

    PullRefreshCircleDrawable(Context context, PullRefreshLayout view) {
        super(context, view);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
    }

    @Override
    public void applyColorFraction(float fraction) {
        // As fraction goes from 0 to 1 the paint moves from the fourth colour to the first, the
        // colour the looping animation starts from at frame 1.
        paint.setColor(blendColor(fraction, colorScheme[3], colorScheme[0]));
    }

    @Override
    public void setColorScheme(int[] colors) {
        colorScheme = colors;
    }

    @Override
    public void onOffsetChange(int offset) {
        offsetAccumulated += offset;
        currentOffset += offset;
        // filly is a float, so the division below is not integer division. Example: final offset
        // 200 and total 100 gives 100 / 200 * 360 = 180 degrees; a total of 300 is capped to 200,
        // giving 360.
        float filly = currentOffset > getRefreshLayout().getFinalOffset() ? getRefreshLayout().getFinalOffset() : currentOffset;
        sweepAngle = filly / getRefreshLayout().getFinalOffset() * 360f;
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        // post rather than postDelayed, so the first frame is drawn right away.
        handler.post(animationRunnable);
    }

    private void updateColorForFrame(int frame) {
        // Frame 200 is folded to 0, so index = frame / 50 stays in 0..3. Example: frame 75 gives
        // index 1 and fraction 0.5, halfway between colours 1 and 2; the modulo lets index 3 blend
        // toward colour 0 when the scheme has four entries.
        frame = frame == ANIMATION_CYCLE_MS ? 0 : frame;
        int cycleTime = 50;
        int index = frame / cycleTime;
        float fraction = (frame % cycleTime) / (float) cycleTime;
        int color = colorScheme[index];
        int nextColor = colorScheme[(index + 1) % colorScheme.length];
        paint.setColor(blendColor(fraction, color, nextColor));
    }

    @Override
    public void stop() {
        running = false;
        // Removing the callback drops any queued frame, so nothing is redrawn after stopping.
        handler.removeCallbacks(animationRunnable);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The arc box is a 40 dp square at the top of the bounds, centred on bounds.width() / 2.
        // Example: width 1080 px and a 120 px circle give left 480 and right 600.
        circleWidth = dpToPx(40);
        circleHeight = circleWidth;
        arcBounds = new RectF(bounds.width() / 2 - circleWidth / 2, bounds.top, bounds.width() / 2 + circleWidth / 2, bounds.top + circleHeight);
    }

    @Override
    public void draw(Canvas c) {
        // save and restore keep the drawing from changing the canvas state seen by other
        // drawables.
        c.save();
        drawSweep(c);
        c.restore();
    }

    private void drawSweep(Canvas c) {
        // 270 degrees is twelve o'clock; useCenter true fills a wedge rather than stroking an arc.
        c.drawArc(arcBounds, 270f, sweepAngle, true, paint);
    }

    private int dpToPx(int dp) {
        // The int cast truncates any fractional pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Interpolates each ARGB channel linearly, truncating toward zero. Example: fraction 0.5 from
     * 0xFFFF0000 to 0xFF0000FF gives red 255 + (int)(-127.5) = 128 and blue 127, so 0xFF80007F.
     */
    private int blendColor(float fraction, int startValue, int endValue) {

        int startA = (startValue >> 24) & (255);
        int endA = (endValue >> 24) & (255);

        int startR = (startValue >> 16) & (255);
        int endR = (endValue >> 16) & (255);

        int startG = (startValue >> 8) & (255);
        int endG = (endValue >> 8) & (255);

        int startB = startValue & (255);
        int endB = endValue & (255);

        return (int) (startA + (int) (fraction * (endA - startA))) << 24
                | (int) (startR + (int) (fraction * (endR - startR))) << 16
                | (int) (startG + (int) (fraction * (endG - startG))) << 8
                | (int) (startB + (int) (fraction * (endB - startB)));
    }

}
