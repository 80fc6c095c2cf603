/*
 * Pinch-zooms an image by keeping a Matrix that a ScaleGestureDetector updates and onDraw applies
 * to the canvas. onTouchEvent feeds each event to the detector first, then tells the parent
 * whether it may intercept, so a pager can swipe only at scale 1 with one finger down, and only
 * while edge intercept is allowed.
 */
package app.media.viewer;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of the viewer page that zooms with a pinch. While it is zoomed it keeps the touches from
 * its parent (the pager); with parent intercept on edge allowed, the pager gets them back at scale 1.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Current zoom, kept between 1 and MAX_SCALE; it decides parent interception and whether
     * touches are consumed.
     */
    private float scale = 1f;
    private boolean allowParentInterceptOnEdge = true;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new scale and applies only the ratio: at scale 2 a factor of 3 gives
                // min(4, 6) = 4, so the matrix scales by 4 / 2 = 2.
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Back at 1, clearing the matrix drops the shift that scaling about different
                // focus points leaves behind.
                if (scale == 1f) {
                    zoomMatrix.reset();
                }
                invalidate();
                return true;
            }
        });
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean zoomed = scale > 1f || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(zoomed || !allowParentInterceptOnEdge);
        }
        // Claims the event while zoomed or mid-pinch, so the detector keeps receiving the rest of
        // the gesture.
        return super.onTouchEvent(event) || scale > 1f || scaleDetector.isInProgress();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }
}
