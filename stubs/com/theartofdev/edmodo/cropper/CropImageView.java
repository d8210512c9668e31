/*
 * A small working replacement for the image cropper library's CropImageView, which no registry
 * here serves; written from this app's calls alone. It shows a bitmap; dragging a finger across it
 * sets the crop window (the whole image until then), and getCroppedImage cuts that window out of
 * the bitmap in the bitmap's own pixels.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Extends ImageView, whereas the library's CropImageView is a FrameLayout that holds its own image
 * view and crop overlay.
 */
public class CropImageView extends ImageView {

    private final RectF window = new RectF();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    /**
     * The window's shape is always free, which is what false asks for; the app passes no other.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        window.setEmpty();
        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each drag replaces the window outright, whereas the library's view moves or
                // resizes an existing window by its edges and corners.
                window.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!window.isEmpty()) {
            canvas.drawRect(window, paint);
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || window.isEmpty()) {
            return bitmap;
        }
        // View to drawable coordinates undoes the padding and the image matrix; drawable to bitmap
        // pixels undoes the density scaling of the drawable.
        Matrix toBitmap = new Matrix();
        getImageMatrix().invert(toBitmap);
        float scale = (float) bitmap.getWidth() / getDrawable().getIntrinsicWidth();
        toBitmap.postScale(scale, scale);
        RectF area = new RectF(window);
        area.offset(-getPaddingLeft(), -getPaddingTop());
        toBitmap.mapRect(area);
        Rect pixels = new Rect();
        area.round(pixels);
        if (!pixels.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, pixels.left, pixels.top, pixels.width(), pixels.height());
    }
}
