package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.TypedValue;

import baoyz.widget.PullRefreshLayout;

/**
 * Pull-to-refresh ring. The arc grows with the pull distance, then rotates and cycles through the
 * scheme colors while refreshing.
 */
class GradientRingDrawable extends RefreshDrawable {
    private boolean running;
    private int step;
    private Path arcPath;

    private float rotation;
    private float sweepAngle;
    private int finalOffset;
    private int totalOffset;
    private int offset;

    private Paint paint;
    private RectF arcBounds;
    private int arcSize;

    private Handler handler = new Handler();

    /**
     * Must be set before any pull or animation. updateColor indexes up to colors[3], so at least
     * four colors are needed.
     */
    private int[] colors;
    private static final int MAX_STEP = 200;
    /**
     * Ticks every 20 ms while running. Step wraps from 200 back to 0.
     */
    private Runnable animator = new Runnable() {
        @Override
        public void run() {
            if (isRunning()) {
                step++;
                if (step > MAX_STEP) {
                    step = 0;
                }
                updateColor(step);
                invalidateSelf();
                handler.postDelayed(this, 20);
            }
        }
    };

    GradientRingDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(3));
        arcPath = new Path();
    }

    @Override
    public void setPullProgress(float pullProgress) {
       // Blends from the first scheme color toward the second as the pull progresses.
       paint.setColor(blendColor(pullProgress, colors[0], colors[1]));
    }

    @Override
    public void setColorSchemeColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void onOffsetChanged(int offsetDelta) {
        totalOffset += offsetDelta;
        offset += offsetDelta;
        // The first 20 dp of offset draw nothing. The arc then reaches 350° at the final offset.
        // For example, with size 80 px and offset 40 px, the sweep is 175°.
        int offset = this.offset - dpToPx(20);
        if (offset <= 0) {
            sweepAngle = 0;
        } else {
            int size = getRefreshLayout().getFinalOffset() - dpToPx(20);
            offset = offset > size ? size : offset;
            sweepAngle = (float) offset / (float) size * 350;
        }

        invalidateSelf();
    }

    @Override
    public void start() {
        // Starting at 50 puts the first tick in segment 1, so the cycle continues from colors[1],
        // where the pull blend ended.
        step = 50;
        running = true;
        handler.post(animator);
    }

    private void updateColor(int step) {
        // Step 200 is reachable because the runnable wraps only above 200, and it is treated as 0.
        if (step == MAX_STEP) {
            step = 0;
        }

        // Four segments of 50 steps each. For example, step 130 gives index 2 and per 0.6, so the
        // color is 60% of the way from colors[2] to colors[3] and the rotation is 216°.
        int index = step / (MAX_STEP / 4);
        float per = (step % (MAX_STEP / 4)) / (float) (MAX_STEP / 4);
        int startColor = colors[index];
        int endColor = colors[(index + 1) % colors.length];
        paint.setColor(blendColor(per, startColor, endColor));
        rotation = 360 * per;
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(animator);
        // Resetting rotation makes the next pull draw from the top again.
        rotation = 0;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        finalOffset = getRefreshLayout().getFinalOffset();
        arcSize = finalOffset;
        arcBounds = new RectF(bounds.width() / 2 - arcSize / 2, bounds.top, bounds.width() / 2 + arcSize / 2, bounds.top + arcSize);
        // The arc box is a finalOffset-sized square at the top of the bounds, shrunk by 15 dp on
        // every side.
        arcBounds.inset(dpToPx(15), dpToPx(15));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Adding 270 makes the arc start at 12 o'clock, since Android angles start at 3 o'clock.
        canvas.rotate(rotation + 270, arcBounds.centerX(), arcBounds.centerY());

        SweepGradient gradient = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), new int[]{Color.rgb(255, 255, 255), Color.rgb(160, 102, 194)}, new float[]{0f, 1f});
        paint.setShader(gradient);

        drawArc(canvas);
        canvas.restore();
    }

    private void drawArc(Canvas canvas) {
        arcPath.reset();
        // forceMoveTo is true, so the arc begins a new contour with no joining line.
        arcPath.arcTo(arcBounds, 0, sweepAngle, true);
        canvas.drawPath(arcPath, paint);
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    // Interpolates each ARGB channel separately
    private int blendColor(float fraction, int startValue, int endValue) {
        int startAlpha = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endAlpha = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Example: fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F.
        return  (startAlpha + (int) (fraction * (endAlpha - startAlpha))) << 24 | (startR + (int) (fraction * (endR - startR))) << 16 | (startG + (int) (fraction * (endG - startG))) << 8 | (startB + (int) (fraction * (endB - startB)));
    }
}
