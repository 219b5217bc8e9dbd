/*
 * Draws the pull-to-refresh indicator as one stroked arc inside a square whose side is the
 * layout's final offset. While the user pulls, onOffsetChanged grows the arc's sweep and
 * setPercent blends the first two scheme colours. After start, a handler runnable re-posts itself
 * every 20 ms and steps animStep through a 200-step cycle. Each step, updateAnimationFrame picks a
 * blended colour and a rotation, and draw applies that rotation around the arc centre.
 * setColorSchemeColors must be called before any of these, because they index colors directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;

import baoyz.widget.PullRefreshLayout;

public class ArcRefreshDrawable extends RefreshDrawable {

    /**
     * Steps in one full animation cycle. updateAnimationFrame splits it into four colour segments
     * of 50 steps each.
     */
    private static final int CYCLE_LENGTH = 200;

    private boolean running;
    private int animStep;

    private Paint paint;
    private Path path;
    private int[] colors;

    private float rotation;
    private float sweepAngle;
    private int refreshHeight;
    private int refreshHeightCopy;

    private RectF arcBounds;

    private int totalOffset;
    private int currentOffset;

    /**
     * Created with the constructing thread's Looper, so the drawable must be built on a thread
     * that has one, normally the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if( isRunning() ) {
                // The counter runs 0..200 inclusive. Step 200 is passed once and treated as 0 by
                // updateAnimationFrame before the counter wraps to 0.
                animStep++;
                if( animStep > CYCLE_LENGTH ) {
                    animStep = 0;
                }

                updateAnimationFrame( animStep );
                invalidateSelf();
                // Re-posts itself every 20 ms until stop removes it or running turns false, so one
                // cycle of 201 frames takes roughly four seconds.
                handler.postDelayed( this, 20 );
            }
        }
    };

    public ArcRefreshDrawable( Context context, PullRefreshLayout layout ) {
        super( context, layout );
        paint = new Paint( Paint.ANTI_ALIAS_FLAG );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeWidth( dpToPx( 3 ) );
        path = new Path();
    }

    // 设置当前的百分比
    @Override
    public void setPercent( float percent ) {
        // Needs at least two colours: percent 0 gives colors[0] and percent 1 gives colors[1].
        paint.setColor(blendColor(percent, colors[0], colors[1]));
    }

    // 设置颜色
    @Override
    public void setColorSchemeColors( int[] colors ) {
        this.colors = colors;
    }

    @Override
    public void onOffsetChanged( int offset ) {
        totalOffset += offset;
        currentOffset += offset;


        // Example at density 2 with a final offset of 160 px: the dead zone is 40 px, so max is
        // 120. A current offset of 100 leaves tmpOffset 60, which gives a sweep of 60/120 * 340 =
        // 170 degrees.
        float max_offset = dpToPx(20);
        float tmpOffset = currentOffset - max_offset;
        if( tmpOffset <= 0 ) {
            sweepAngle = 0;
        } else {
            int max = getRefreshLayout().getFinalOffset() - (int)max_offset;
            if( tmpOffset > max ) {
                tmpOffset = max;
            }
            // The clamp above caps the sweep at 340 degrees, which leaves a small gap in the ring.
            sweepAngle = (tmpOffset / max) * 340f;
        }
        invalidateSelf();
    }

    @Override
    public void start() {
        // Starting at 50 makes the first frame step 51, which falls in the second colour segment,
        // just past colors[1].
        animStep = 50;

        running = true;
        handler.post( animRunnable );
    }

    private void updateAnimationFrame( int step ) {
        int colorCycle = CYCLE_LENGTH / 4;
        if( step == CYCLE_LENGTH ) {
            step = 0;
        }

        // Example: step 75 gives index 1 and percent 0.5, so the colour is a half blend of
        // colors[1] and colors[2] and the rotation is 180. index reaches 3, so colors needs at
        // least four entries; with exactly four, the modulo wraps the last segment back to
        // colors[0].
        int index = step / colorCycle;
        float percent = step % colorCycle / (float)colorCycle;

        int colorA = colors[index];
        int colorB = colors[(index + 1) % colors.length];
        paint.setColor( blendColor( percent, colorA, colorB ) );
        rotation = 360 * percent;
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks( animRunnable );
        // Resetting rotation makes the next draw show the arc unrotated.
        rotation = 0;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange( Rect bounds ) {
        super.onBoundsChange( bounds );

        // The arc box is a square of side equal to the layout's final offset, centred horizontally
        // at the top of the bounds.
        refreshHeight = refreshHeightCopy = getRefreshLayout().getFinalOffset();

        arcBounds = new RectF();
        arcBounds.set( bounds.width() / 2 - refreshHeight / 2, bounds.top,
                bounds.width() / 2 + refreshHeight / 2, bounds.top + refreshHeightCopy );
        // Example: a final offset of 200 px on a drawable 1080 px wide spans 440..640 horizontally
        // before the 15 dp inset is taken off each side.
        arcBounds.inset( dpToPx( 15 ), dpToPx( 15 ) );
    }

    @Override
    public void draw( Canvas canvas ) {
        canvas.save();
        canvas.rotate( rotation, arcBounds.centerX(), arcBounds.centerY() );
        drawArc( canvas );
        canvas.restore();
    }

    private void drawArc( Canvas canvas ) {
        path.reset();
        // Starts at 270 degrees, the top of the oval, and sweeps clockwise by sweepAngle. A sweep
        // of 0 draws nothing visible.
        path.arcTo( arcBounds, 270, sweepAngle, true );
        canvas.drawPath( path, paint );
    }

    private int dpToPx( int dp ) {
        // Converts dp to pixels with the screen density and truncates toward zero.
        return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources()
                .getDisplayMetrics() );
    }

    private int blendColor( float ratio, int colorA, int colorB ) {
        final int alphaA = (colorA >> 24) & 0xFF;
        final int redA = (colorA >> 16) & 0xFF;
        final int greenA = (colorA >> 8) & 0xFF;
        final int blueA = colorA & 0xFF;

        final int alphaB = (colorB >> 24) & 0xFF;
        final int redB = (colorB >> 16) & 0xFF;
        final int greenB = (colorB >> 8) & 0xFF;
        final int blueB = colorB & 0xFF;

        // + binds tighter than << and << tighter than |, so each channel is interpolated first and
        // then shifted into place. Example: ratio 0.5 between 0xFF000000 and 0xFFFFFFFF gives
        // 0xFF7F7F7F.
        return alphaA + (int)(ratio * (alphaB - alphaA)) << 24
                | redA + (int)(ratio * (redB - redA)) << 16
                | greenA + (int)(ratio * (greenB - greenA)) << 8
                | blueA + (int)(ratio * (blueB - blueA));
    }
}
