package com.velbetix.ycq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppResources;

/**
 * An ImageView that shows its picture cut to a circle (centre-cropped), with up to two border
 * rings around it: an outer ring in border_outside_color and an inner one in
 * border_inside_color, each border_thickness wide. A ring whose colour is not set is not drawn.
 */
public class CircleImageView extends ImageView {

    protected int borderThickness = 0;
    protected int insideColor = 0;
    protected int outsideColor = 0;
    protected boolean hasInsideColor = false;
    protected boolean hasOutsideColor = false;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    /** The bitmap last made from a drawable that is not a BitmapDrawable, and its source. */
    private Drawable convertedDrawable;
    private Bitmap convertedBitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.CircleImageView);
        borderThickness = a.getDimensionPixelSize(AppResources.Styleable.CircleImageView_border_thickness, 0);
        // hasValue tells an unset colour from one set to 0 (transparent), so only rings given in
        // the layout are drawn.
        hasInsideColor = a.hasValue(AppResources.Styleable.CircleImageView_border_inside_color);
        insideColor = a.getColor(AppResources.Styleable.CircleImageView_border_inside_color, 0);
        hasOutsideColor = a.hasValue(AppResources.Styleable.CircleImageView_border_outside_color);
        outsideColor = a.getColor(AppResources.Styleable.CircleImageView_border_outside_color, 0);
        a.recycle();
        borderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to draw without a picture, or when the padding leaves no room.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the shorter side: an 100×80 content area gives radius 40.
        float radius = Math.min(width, height) / 2f;

        // Rings from the outside in; the picture fills what is left.
        if (hasOutsideColor && borderThickness > 0) {
            borderPaint.setColor(outsideColor);
            canvas.drawCircle(cx, cy, radius, borderPaint);
            // Each ring is a filled disc, and the next disc covers all but a band borderThickness
            // wide. Radius 40 with thickness 3 gives an outer disc of 40, an inner one of 37 and a
            // picture of 34.
            radius -= borderThickness;
        }
        if (hasInsideColor && borderThickness > 0) {
            borderPaint.setColor(insideColor);
            canvas.drawCircle(cx, cy, radius, borderPaint);
            radius -= borderThickness;
        }
        // Borders as thick as the circle leave no room for the picture.
        if (radius <= 0) {
            return;
        }

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two scales makes the bitmap cover the whole circle (centre crop). A
        // 200×100 bitmap in radius 40 scales by max(0.4, 0.8) = 0.8, to 160×80.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle, so the crop takes equal parts from both sides.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, bitmapPaint);
    }

    /**
     * The drawable as a bitmap: its own for a BitmapDrawable, else drawn once into a bitmap of its
     * intrinsic size (or of the view's size, for drawables without one, such as colours).
     */
    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that is not a BitmapDrawable is drawn into a bitmap only once, and again only
        // when a different drawable is set.
        if (drawable == convertedDrawable && convertedBitmap != null) {
            return convertedBitmap;
        }
        // Drawables with no intrinsic size (a ColorDrawable reports -1) use the content size
        // instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are put back afterwards, so borrowing it for the bitmap leaves the
        // ImageView's layout of it as it was.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        convertedDrawable = drawable;
        convertedBitmap = bitmap;
        return bitmap;
    }
}
