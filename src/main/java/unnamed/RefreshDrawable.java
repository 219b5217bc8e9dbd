package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import baoyz.widget.PullRefreshLayout;

/**
 * Base of the pull-to-refresh indicators that PullRefreshLayout draws above its content. While
 * the user pulls, the layout reports the pull progress and every change of the content's offset;
 * while refreshing, it runs the indicator as an Animatable.
 * <p>
 * The indicators are variants of one design that name their hooks differently, so each hook has
 * several names. The layout calls the first name; the default of each name passes the call on to
 * the next, so an indicator overrides whichever name it uses.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {
    private final Context context;
    private final PullRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout layout) {
        this.context = context;
        this.refreshLayout = layout;
    }

    /**
     * The indicator for one of the layout's styles (PullRefreshLayout.STYLE_*); an unknown style
     * gives the circle.
     */
    public static RefreshDrawable create(int style, Context context, PullRefreshLayout layout) {
        // Each style maps to one indicator; any style not listed here gets the circle.
        switch (style) {
            case PullRefreshLayout.STYLE_ARC:
                return new ArcRefreshDrawable(context, layout);
            case PullRefreshLayout.STYLE_RING:
                return new GradientRingDrawable(context, layout);
            case PullRefreshLayout.STYLE_WAVE:
                return new ColorWaveDrawable(context, layout);
            default:
                return new PullRefreshCircleDrawable(context, layout);
        }
    }

    public Context getContext() {
        return context;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /** How far the user has pulled, from 0 to 1 (1 = far enough to refresh). */
    public void setPercent(float percent) {
        // The hooks chain setPercent → setFraction → setPullProgress → applyColorFraction.
        // Overriding an earlier name without calling super means the later names get no calls.
        setFraction(percent);
    }

    public void setFraction(float fraction) {
        setPullProgress(fraction);
    }

    public void setPullProgress(float progress) {
        applyColorFraction(progress);
    }

    /**
     * Does nothing by default, so an indicator that overrides none of the progress names ignores
     * the pull.
     */
    public void applyColorFraction(float fraction) {
    }

    /** The colours the indicator uses; the layout sets them before anything else. */
    public void setColorSchemeColors(int[] colors) {
        // Passes the colours on to setColorScheme, whose default ignores them.
        setColorScheme(colors);
    }

    public void setColorScheme(int[] colors) {
    }

    /** The content moved down by offset pixels (up when negative). */
    public void onOffsetChanged(int offset) {
        // The hooks chain onOffsetChanged → moveOffset → onOffsetChange, with the same override
        // rule as the progress chain.
        moveOffset(offset);
    }

    public void moveOffset(int offset) {
        onOffsetChange(offset);
    }

    public void onOffsetChange(int offset) {
    }

    /**
     * Alpha and colour filter are ignored.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT promises no opaque pixels, so whatever lies below is drawn too.
        return PixelFormat.TRANSLUCENT;
    }
}
