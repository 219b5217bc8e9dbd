/*
 * Paints a bitmap clipped to a rounded rectangle by filling that shape with a BitmapShader, inset
 * from the drawable's bounds by a fixed pixel count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 带圆角的位图 Drawable
 */
public class RoundedBitmapDrawable extends Drawable{
    // private vars
    private final BitmapShader shader;
    private final Paint paint;
    private final RectF rect = new RectF();
    private final float radius;
    private final int inset;
    
    private static final boolean DEBUG_FLAG = false;
     
    public RoundedBitmapDrawable(Bitmap bitmap, float radius, int inset){
        this.radius = radius;
        // CLAMP repeats the edge pixels wherever the rectangle extends past the bitmap. The bitmap
        // is not scaled to the bounds.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        this.inset = inset;
    }
     
    @Override
    protected void onBoundsChange(Rect bounds){
        super.onBoundsChange(bounds);
        // Uses only the width and height, so the rectangle sits relative to the canvas origin.
        // Example: 100x100 bounds with inset 4 give (4,4)-(96,96).
        rect.set(inset, inset, bounds.width() - inset, bounds.height() - inset);
    }
     
    @Override
    public void draw(Canvas canvas){
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
     
    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the rounded corners leave transparent pixels.
        return -3;
    }
     
    @Override
    public void setAlpha(int alpha){
        paint.setAlpha(alpha);
    }
     
    @Override
    public void setColorFilter(ColorFilter cf){
        paint.setColorFilter(cf);
    }
}
