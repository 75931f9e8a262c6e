/*
 * Lets the user zoom the image with two fingers, from 1x to 4x, and pan it with one finger while
 * zoomed. The pinch listener and the drag handling both change one extra Matrix. onDraw applies
 * that matrix on top of the ImageView's normal drawing. After every change, apply clamps the
 * matrix so the zoomed view always covers the view; at 1x it resets the matrix to identity.
 */
package com.selrivia.woaiphonics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers (1x to 4x) and dragged with one.
 * Unzoomed it draws as its scaleType says.
 */
public class SwZoomDragImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    /**
     * Only uniform postScale and postTranslate change this matrix, so its scale always equals the
     * scale field.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f, lastX, lastY;

    public SwZoomDragImageView(Context context) {
        this(context, null);
    }

    public SwZoomDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total scale is clamped to 1..4 and divided back into a step. At scale
                // 3.5 with a pinch factor of 1.5, the total would be 5.25; it is clamped to 4, so
                // the step is 4/3.5 ≈ 1.143.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first so it can track both fingers; the switch
        // below only pans.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs one finger, a zoom above 1x and no pinch in progress, so the end
                // of a pinch does not also pan.
                if (event.getPointerCount() == 1 && scale > 1f && !scaleDetector.isInProgress()) {
                    zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated on every move, even when not panning, so the first pan after a pinch
                // does not jump by the distance the fingers moved meanwhile.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Consumes every touch so that later moves keep arriving at this view.
        return true;
    }

    /** The zoom acts on the view as drawn; the zoomed picture is kept covering the view. */
    private void apply() {
        if (scale <= 1f) {
            zoom.reset();
        } else {
            float[] v = new float[9];
            zoom.getValues(v);
            // At scale 2 in a 1000 px wide view, the translation is kept between -1000 and 0. That
            // way the 2000 px wide zoomed picture always spans the view's full width.
            float minX = getWidth() * (1 - scale), minY = getHeight() * (1 - scale);
            zoom.postTranslate(Math.max(minX, Math.min(0, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X],
                    Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The zoom is applied before the ImageView draws, so it acts on the picture after
        // scaleType has already placed it.
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
