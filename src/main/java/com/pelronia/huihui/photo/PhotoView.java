package com.pelronia.huihui.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that can be zoomed with two fingers (between its fitted size and four times that) and
 * moved with one, driven by TouchGestureDetector.
 */
public class PhotoView extends ImageView implements TouchGestureDetector.OnGestureListener {
    private static final float MAX_SCALE = 4f;

    private final TouchGestureDetector detector;
    private final Matrix userMatrix = new Matrix();
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = TouchGestureDetector.create(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // The fitted picture becomes the starting matrix, so zooming continues from what shows.
            userMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        detector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scale > 1f) {
            userMatrix.postTranslate(dx, dy);
            setImageMatrix(userMatrix);
        }
    }

    @Override
    public void onFling(float startX, float startY, float vX, float vY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = next / scale;
        scale = next;
        userMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(userMatrix);
    }
}
