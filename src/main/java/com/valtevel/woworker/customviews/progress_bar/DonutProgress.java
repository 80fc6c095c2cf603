/*
 * Draws a grey full ring, then a coloured arc over it from the top, then the rounded percentage
 * centred inside. The paints are set up once in the constructor, with a 6 dp stroke and 18 sp
 * text. Every setter changes a paint or the progress and calls invalidate, so the next onDraw uses
 * the new values.
 */
package com.valtevel.woworker.customviews.progress_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100) and shows the percentage in its middle.
 */
public class DonutProgress extends View {

    /**
     * Paint for the filled arc. The text paint starts in the same blue, but setFinishedStrokeColor
     * changes only this one.
     */
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(Color.rgb(204, 204, 204));
        float stroke = dp(6);
        finishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setStrokeWidth(stroke);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(18));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        // For example, 130 becomes 100 and -5 becomes 0, so the arc never sweeps past a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    public void setFinishedStrokeWidth(float width) {
        finishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float width) {
        unfinishedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * The size is in sp.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(sp(size));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thicker of the two strokes sets the inset, so neither arc is clipped at the edges of
        // the view.
        float stroke = Math.max(finishedPaint.getStrokeWidth(), unfinishedPaint.getStrokeWidth());
        // The box uses the view's own width and height, so a view that is not square draws an
        // oval.
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps 3.6 degrees per percent; 25
        // gives 90 degrees, a quarter turn clockwise.
        canvas.drawArc(ring, -90, progress * 3.6f, false, finishedPaint);
        // The ascent is negative, so this moves the baseline down by half the text height; the
        // text is then centred vertically rather than sitting on the middle line.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Math.round on a float rounds halves up: 49.5 is shown as 50%.
        canvas.drawText(Math.round(progress) + "%", getWidth() / 2f, baseline, textPaint);
    }
}
