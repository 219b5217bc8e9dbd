/*
 * Draws a circle with the count written in its centre, at a position chosen by a Gravity value,
 * and draws nothing while the count is zero or negative. Unlike the other badge drawables, it
 * always shows the number, whatever its size. The radius, colours, text size and gravity can all
 * be changed after construction. setCount is the only setter that invalidates, so the others take
 * effect at the next draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.velbetix.ycq.R;

public class NumberBadgeDrawable extends Drawable {

    private Paint mTextPaint;
    private Paint mCirclePaint;
    private float mTextSize;
    /**
     * Starts at half the badge_size dimension, and setRadius replaces it.
     */
    private float mRadius;
    private int mCount;

    private Rect mTextBounds = new Rect();
    private String mText = "";
    private boolean mShowText = false;
    /**
     * Defaults to 0, which matches none of the gravity checks, so the badge sits in the top-right
     * corner.
     */
    private int mGravity;

    private Context mContext;

    public NumberBadgeDrawable(Context context) {
        this.mContext = context;
        mTextSize = context.getResources().getDimension(R.dimen.badge_text_size);
        mRadius = context.getResources().getDimension(R.dimen.badge_size) / 2.0f;

        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.parseColor("#ee562e"));
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
        mTextPaint.setTextSize(mTextSize);
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    /**
     * 设置位置
     *
     * @param gravity 参见 Gravity
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mShowText) {
            Rect bounds = getBounds();
            // 获取控件的长宽
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            // 默认右上角
            float x = width - mRadius - 1;
            float y = mRadius + 1;
            // 左
            if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                x = mRadius;
            }
            // 右
            if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x = width - mRadius - 1;
            }
            // 居中
            if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x = width / 2.0f;
            }
            // 上
            if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                // TOP puts the circle flush with the top edge, one pixel higher than the default
                // top-right position.
                y = mRadius;
            }
            // 下
            if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                y = height - mRadius - 1;
            }
            // 垂直居中
            if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                // Example: bounds 100 by 40 with radius 10 give a centre at (50, 20) for
                // Gravity.CENTER, and (10, 29) for LEFT|BOTTOM.
                y = height / 2.0f;
            }
            // 画背景
            canvas.drawCircle(x, y, mRadius, mCirclePaint);
            // 画字, 以圆心为中心
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
            // Moves the baseline half the text height below the circle centre so the
            // centre-aligned digits sit in the middle of the circle.
            y += (mTextBounds.bottom - mTextBounds.top)/2.0f;
            canvas.drawText(mText, x, y, mTextPaint);
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
        mText = Integer.toString(mCount);
        mShowText = mCount > 0;

        // call invalidateSelf() to redraw the badge
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
