/*
 * Shows an image cropped to a circle. Every way of setting content is reduced to a Bitmap kept in
 * image, and setupShader wraps it in a BitmapShader on imagePaint and sizes an inset rectangle and
 * the radius. updateMatrix then scales and shifts the shader, so onDraw only has to fill one
 * circle at the view centre. setupShader reruns on content, size and border-width changes, and
 * calls made before the constructor body finishes are deferred through pendingUpdate. The scale
 * type is fixed to CENTER_CROP.
 */
package com.velneria.goyeah.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velneria.goyeah.StyleableIds;

/**
 * CircleImageViewCorner.
 */
public class CircleImageViewCorner extends ImageView {

    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int VALUE_NEG_ONE = -1;

    /**
     * Class constants.
     */
    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Class members.
     */
    private final RectF borderRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private BitmapShader shader;
    private Bitmap image;
    //宽高
    private int bitmapHeight;
    private int bitmapWidth;
    private int borderColor = VALUE_NEG_ONE;
    private int borderWidth = VALUE_TWO;
    private float radius;

    /**
     * initialized turns true at the end of the constructor; until then setupShader only raises
     * pendingUpdate. Neither field has an initializer, so a flag set while the ImageView
     * constructor runs (which can call setImageDrawable for a src attribute) is not cleared
     * afterwards.
     */
    private boolean initialized;
    private boolean pendingUpdate;

    public CircleImageViewCorner(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new CircleImageViewCorner.
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CircleImageViewCorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because the override below never forwards to ImageView, so only
        // this call actually applies CENTER_CROP.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageViewStyleable.CircleImageView, defStyle, 0);
        // Index 0 of the styleable array is read as a pixel size for the border width, defaulting
        // to 2 px when absent.
        borderWidth = a.getDimensionPixelSize(0, VALUE_TWO);
        borderColor = (Color.parseColor("#dedede"));
        a.recycle();
        initialized = true;
        if (pendingUpdate) {
            setupShader();
            pendingUpdate = false;
        }
    }

    /**
     * Instantiates a new CircleImageViewCorner.
     *
     * @param context
     * @param attrs
     */
    public CircleImageViewCorner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setupShader leaves imagePaint untouched for a null image, so without this check an older
        // shader would still be painted after the content is cleared.
        if (this.getDrawable() == null) {
            return;
        }
        //画图片
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, imagePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset rectangle, radius and shader matrix all depend on the view size, and getWidth
        // and getHeight are 0 before the first layout, so this is where they get real values.
        setupShader();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // Border width moves the inset rectangle, so the radius and matrix are rebuilt rather than
        // only invalidating as the colour setter does.
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * Bitmap creation.
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable != null) {
            //if bitmap drawable
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {

                //try to create bitmap... handle exception if image cant be created
                try {
                    Bitmap created;
                    //create bitmap from drawable
                    if (drawable instanceof ColorDrawable) {
                        // A ColorDrawable has no intrinsic size, so it is drawn into a 1x1 bitmap
                        // that the clamped shader stretches across the whole circle.
                        created = Bitmap.createBitmap(VALUE_ONE, 1, BITMAP_CONFIG);
                    } else {
                        created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                    }

                    Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (OutOfMemoryError error) {
                    // leave bitmap null when it cannot be created
                }
            }
        }

        return bitmap;
    }

    private void setupShader() {

        //if not initialized return
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        //check if image is not null
        if (image != null) {
            shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            imagePaint.setAntiAlias(true);
            imagePaint.setShader(shader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);

            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);

            //bitmap parameters
            bitmapHeight = image.getHeight();
            bitmapWidth = image.getWidth();

            viewRect.set(0, 0, getWidth(), getHeight());
            borderRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
                // Example: a 200x200 view with a 2 px border gives a 196x196 inset rectangle and a
                // radius of 196 / 1.5 ≈ 130.7 px around the centre (100, 100).
                radius = Math.min(borderRect.height()/1.5f, borderRect.width()/1.5f);

            updateMatrix();
            invalidate();
        }
    }

    private void updateMatrix() {

        //set matrix for bitmap
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. When the bitmap is relatively wider than
        // the inset rectangle, it is scaled to the rectangle's height and overflows horizontally;
        // otherwise it is scaled to the width.
        if (bitmapWidth * borderRect.height() > borderRect.width() * bitmapHeight) {
            final float scale = borderRect.height() / (float) bitmapHeight;
            // For a 400x200 bitmap in a 196x196 rectangle, scale is 0.98, the scaled width is 392
            // and dx is -196.
            dx = (borderRect.width() - bitmapWidth * scale) * 1.0f;
            shaderMatrix.setScale(scale, scale);
        } else {
            final float scale = borderRect.width() / (float) bitmapWidth;
            dy = (borderRect.height() - bitmapHeight * scale) * 1.0f;
            shaderMatrix.setScale(scale, scale);
        }

        // Adds one pixel and the border width, truncating toward zero, so dx -196 becomes
        // (int)(-195) + 2 = -193.
        shaderMatrix.postTranslate((int) (dx + VALUE_ONE) + borderWidth, (int) (dy + VALUE_ONE) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }
}
