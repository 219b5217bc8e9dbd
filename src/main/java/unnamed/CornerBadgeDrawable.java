/*
 * Draws a red circle badge in the top-right corner of its bounds, driven by the count given to
 * setCount. Counts 1 to 9 get a full circle with the number centred in white bold text. Larger
 * counts get a half-radius dot with no text, and zero or negative counts draw nothing. The shape
 * rules match BadgeDrawable; only the placement differs.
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

import com.velbetix.ycq.R;

public class CornerBadgeDrawable extends Drawable {

    private Paint mTextPaint;
    private Paint mCirclePaint;
    private float mTextSize;
    private int mCount;

    private Rect mTextBounds = new Rect();
    private String mText = "";
    private boolean mShowText = false;

    private Context mContext;

    public CornerBadgeDrawable(Context context) {
        this.mContext = context;
        mTextSize = context.getResources().getDimension(R.dimen.badge_text_size);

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

    @Override
    public void draw(Canvas canvas) {
        // only draw text with count > 0
        if (mShowText) {
            boolean singleBadge = false;
            // in 1~9, make it as a circle
            if (mCount > 0 && mCount < 10)
                singleBadge = true;

            Rect bounds = getBounds();

            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            // Example: bounds 100 wide and badge_size 20 give radius 10 and a centre at (89, 11),
            // one pixel in from the right and top edges. A count of 12 halves the radius to 5 and
            // puts the centre at (94, 6).
            float radius = mContext.getResources().getDimension(R.dimen.badge_size) / 2.0f;
            // without a number, draw a smaller dot
            if (!singleBadge)
                radius /= 2;
            // draw a circle on the top right of bounds
            canvas.drawCircle(width - radius - 1, radius + 1, radius, mCirclePaint);

            if (singleBadge) {
                // draw count on the center of circle
                mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
                // Same x as the circle centre because the text paint is centre-aligned, and the
                // baseline drops half the text height below the circle centre.
                float x = width - radius - 1;
                float y = radius + 1 + (mTextBounds.bottom - mTextBounds.top) / 2.0f;
                canvas.drawText(mText, x, y, mTextPaint);
            }
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
        this.mText = Integer.toString(count);
        // Only positive counts show the badge; invalidateSelf asks the attached view to redraw.
        this.mShowText = count > 0;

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
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
