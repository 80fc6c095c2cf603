/*
 * Draws a circular progress indicator: a full circle in the external paint, then an arc from the
 * top whose sweep is proportional to the stored percentage. Both paints share one stroke width,
 * 6dp converted to pixels in the constructor. The colour setters and setProgress only change state
 * and invalidate, and onDraw reads that state on each frame.
 */
package app.worktime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress colour over a ring of the external colour;
 * progress goes from 0 to 100.
 */
public class ProgressRingView extends View {
    private final Paint externalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width in pixels: 6 times the display density, e.g. 18px at density 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        externalPaint.setStyle(Paint.Style.STROKE);
        externalPaint.setStrokeWidth(stroke);
        externalPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.GREEN);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setExternalColor(int color) {
        externalPaint.setColor(color);
        invalidate();
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        // For example 150 becomes 100 and -5 becomes 0, so the sweep never passes one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting by half its width keeps the whole
        // ring inside the view. Both paints have the same width, so either one gives the inset.
        float inset = progressPaint.getStrokeWidth() / 2;
        // A view that is not square gets an oval ring, since the bounds follow the full width and
        // height.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, externalPaint);
        // -90 degrees starts at twelve o'clock and a positive sweep runs clockwise. The float
        // multiply keeps fractions: 33 gives 118.8 degrees, 50 gives 180.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, progressPaint);
    }
}
