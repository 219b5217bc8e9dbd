/*
 * Draws a pull-to-refresh indicator as a filled cubic curve whose bulge deepens as the user pulls,
 * and cycles its fill through four scheme colours while refreshing. moveOffset adds up the pull,
 * recomputes the curve points and invalidates, and draw renders those points. start posts this
 * Runnable every 20 ms on a Handler, and each tick advances cycleTime and blends between
 * neighbouring colours. setColorScheme must be called before setFraction or the animation, because
 * both read the colors array.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;

import baoyz.widget.PullRefreshLayout;

import java.security.InvalidParameterException;

public class ColorWaveDrawable extends RefreshDrawable implements Runnable {

    /**
     * One colour cycle is 10000 units, split into one segment per Phase value, so with four phases
     * each segment is 2500 units, the same 2500 that updateColor uses.
     */
    private static final float FULL_CYCLE = 10000;
    private static final float COLOR_COUNT = Phase.values().length;
    private static final float SEGMENT_SIZE = FULL_CYCLE / COLOR_COUNT;

    private int width;
    private int offset;
    private Paint paint;
    private Path path;
    private Point startPoint, endPoint;
    private Point controlPoint1, controlPoint2;
    private Handler handler = new Handler();
    private int cycleTime;
    private boolean running;
    private int drawOffset;
    private Phase currentPhase;

    private int[] colors;

    public ColorWaveDrawable(Context context, PullRefreshLayout layout) {
        super(context, layout);
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        path = new Path();
        startPoint = new Point();
        endPoint = new Point();
        controlPoint1 = new Point();
        controlPoint2 = new Point();
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        // The canvas shifts down only by how far the pull goes past the layout's final offset;
        // below that, the curve is drawn at the top edge.
        float transY = drawOffset > 0 ? drawOffset : 0;
        canvas.translate(0, transY);

        path.reset();

        path.moveTo(startPoint.x, startPoint.y);
        path.cubicTo(controlPoint1.x, controlPoint1.y,
                controlPoint2.x, controlPoint2.y,
                endPoint.x, endPoint.y);

        canvas.drawPath(path, paint);
        canvas.restore();

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        width = bounds.width();
        updatePath();
        super.onBoundsChange(bounds);
    }

    /**
     * The pull depth is capped at the final offset and then scales the curve. With width 1000,
     * final offset 200 and offset 100, offsetX is 250, the end points are (250,0) and (750,0), and
     * the controls are (400,100) and (600,100). At full depth both end points meet at the centre.
     */
    private void updatePath() {
        int height = offset;
        int finalHeight = getRefreshLayout().getFinalOffset();
        int width = this.width;

        if (height > finalHeight) {
            height = finalHeight;
        }

        int offsetX = (int) (height / (float) finalHeight * (width / 2));
        startPoint.set(offsetX, 0);
        endPoint.set(width - offsetX, 0);
        controlPoint1.set((width / 2 - height), height);
        controlPoint2.set((width / 2 + height), height);
    }

    @Override
    public void setColorScheme(int[] colors) {
        // At least four colours are required because the cycle indexes colors[0] through
        // colors[3]; any entries past the fourth are never read.
        if (colors == null || colors.length < 4) {
            throw new InvalidParameterException("The color scheme length must be 4");
        }
        paint.setColor(colors[0]);
        this.colors = colors;

    }

    @Override
    public void setFraction(float fraction) {
        // The pull fraction blends from the first colour to the second.
        paint.setColor(blendColor(fraction, colors[0], colors[1]));
    }

    /**
     * cycleTime 3700 gives phase index 1 and fraction 1200/2500 = 0.48, which blends colors[1]
     * toward colors[2]. In the last phase, the end colour wraps around to colors[0].
     */
    private void updateColor(int cycleTime) {
        // A value of exactly 10000 would give index 4, past the end of Phase.values(), so it is
        // folded back to 0.
        if (cycleTime == FULL_CYCLE) {
            cycleTime = 0;
        }

        int phaseIndex = (int) (cycleTime / SEGMENT_SIZE);
        currentPhase = Phase.values()[phaseIndex];


        float fraction = (cycleTime % 2500) / 2500f;
        int startColor = colors[phaseIndex];
        int endColor = colors[(phaseIndex + 1) % Phase.values().length];
        paint.setColor(blendColor(fraction, startColor, endColor));
    }

    @Override
    public void moveOffset(int offset) {
        // Offsets arrive as deltas and are summed, so each call passes the change since the
        // previous one.
        this.offset += offset;
        drawOffset = this.offset - getRefreshLayout().getFinalOffset();
        updatePath();
        invalidateSelf();
    }

    @Override
    public void start() {
        // Starting at 2500 begins the colour cycle in the second phase.
        cycleTime = 2500;
        running = true;
        handler.postDelayed(this, 20);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        // Each 20 ms tick adds 60 units, so one full cycle takes about 167 ticks, roughly 3.3
        // seconds.
        cycleTime += 60;

        if (cycleTime > FULL_CYCLE) {
            cycleTime = 0;
        }

        if (running) {
            handler.postDelayed(this, 20);
            updateColor(cycleTime);
            invalidateSelf();
        }
    }

    /**
     * The alpha channel and the next three 8-bit channels (from bits 24, 16, 8 and 0) are each
     * interpolated linearly and truncated, so with a ratio in 0..1 every channel stays within
     * 0..255. For example, ratio 0.5 between 0xFF000000 and 0xFF0000FF gives a low byte of 127.
     */
    private int blendColor(float ratio, int startColor, int endColor) {
        int startA = (startColor >> 24) & 0xff;
        int startRG = (startColor >> 16) & 0xff;
        int startRB = (startColor >> 8) & 0xff;
        int startRR = startColor & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endRG = (endColor >> 16) & 0xff;
        int endRB = (endColor >> 8) & 0xff;
        int endRR = endColor & 0xff;

        return (startA + (int) ((endA - startA) * ratio)) << 24
                | (startRG + (int) ((endRG - startRG) * ratio)) << 16
                | (startRB + (int) ((endRB - startRB) * ratio)) << 8
                | (startRR + (int) ((endRR - startRR) * ratio));
    }

    enum Phase {
        ONE, TWO, TREE, FOUR
    }

}
