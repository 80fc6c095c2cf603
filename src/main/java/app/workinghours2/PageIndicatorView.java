/*
 * Draws a horizontally centred row of dots whose size scales with screen density, with the
 * selected dot opaque and the rest translucent. The setters only store the count, the selection
 * and the colour, then request a redraw. onDraw works out the layout again from the current view
 * width on every frame.
 */
package app.workinghours2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of points, one for each page, with the point of the selected page drawn full and the
 * others faded.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointCount;
    private int selectedPoint;
    private int pointsColor = Color.GRAY;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalPoints(int pointCount) {
        this.pointCount = pointCount;
        invalidate();
    }

    public void setSelectedPoint(int selectedPoint) {
        this.selectedPoint = selectedPoint;
        if (selectedPoint >= pointCount) {
            // Selecting an index past the end grows the count so the selected dot is still drawn:
            // with 3 dots, selecting 5 gives 6. A negative index leaves every dot faded.
            pointCount = selectedPoint + 1;
        }
        invalidate();
    }

    public void setPointsColor(int color) {
        this.pointsColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 3;
        // Each dot is 2r wide and dot centres are 3r apart, so the space between edges is r. With
        // 4 dots and r = 4px the width is 4*8 + 3*4 = 44px. The max keeps the gap term at zero
        // when the count is 0.
        float width = pointCount * radius * 2 + Math.max(0, pointCount - 1) * (gap - radius * 2);
        // Starts at the centre of the first dot: half the spare width, plus one radius.
        float x = (getWidth() - width) / 2 + radius;
        for (int i = 0; i < pointCount; i++) {
            paint.setColor(pointsColor);
            // setAlpha must follow setColor, because setColor also replaces the alpha with the
            // colour's own alpha.
            paint.setAlpha(i == selectedPoint ? 255 : 90);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
            x += gap;
        }
    }
}
