/*
 * Shows the view's bitmap drawable as a filled circle with a solid ring around it. onMeasure works
 * out the outer size and keeps the inner size in viewWidth, and onDraw reads that value, so a
 * measure pass must happen before drawing gives the right radius. Each draw re-reads the drawable,
 * scales its bitmap to the canvas, and wraps it in a clamped BitmapShader on paint. It then paints
 * the ring circle with paintBorder and the image circle on top of it.
 */
package com.fenroza.service.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private BitmapShader shader;
    private Bitmap image;
    private Paint paint;
    private Paint paintBorder;
    /**
     * Ring thickness in pixels; it widens the measured size on each side and offsets the circle
     * centre.
     */
    private int borderWidth = 5;
    private int viewWidth;
    private int viewHeight;

    public CircularImageView(Context context) {
        super(context);
        setup();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paintBorder = new Paint();
        setBorderColor(Color.WHITE);
        paintBorder.setAntiAlias(true);
        this.setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (paintBorder != null) paintBorder.setColor(borderColor);
        this.invalidate();
    }

    private void loadBitmap() {
        // The drawable must be a BitmapDrawable; any other kind fails this cast.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getDrawable();

        if (bitmapDrawable != null) {
            image = bitmapDrawable.getBitmap();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        loadBitmap();
        if (image != null) {
            Bitmap bmp = Bitmap.createScaledBitmap(image, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            // The radius comes from the width alone. With a measured width of 100 and borderWidth
            // 5, viewWidth is 90, so circleCenter is 45: the ring is drawn at (50,50) with radius
            // 50, and the image at the same centre with radius 45, leaving a 5-pixel ring.
            int circleCenter = viewWidth / 2;
            // The ring is drawn first so the image circle covers its middle.
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter + borderWidth, paintBorder);
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, circleCenter, paint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);
        // The inner size leaves out the ring on both sides and is what onDraw uses for the radius.
        viewWidth = width - (borderWidth * 2);
        viewHeight = height - (borderWidth * 2);
        setMeasuredDimension(width, height);

    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Without an exact size, the drawable's own width plus the border on both sides is used.
            result = getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth() + borderWidth * 2;
        }

        return result;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight() + borderWidth * 2;
        }

        return (result);
    }
}
