/*
 * Draws a pinned section header over a RecyclerView. On every onDrawOver it uses HeaderCallbacks
 * to inflate and bind a fresh header for the section of the first child, and measures it to the
 * list's width. It draws the header at the top, or shifted up when the child under its bottom edge
 * is itself a header, so the next section pushes it out. The measured height is shared with a
 * touch listener that claims touches on the header strip.
 */
package app.chat;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set by layoutHeader on each draw and read by the touch listener. It is 0 before the first
     * draw.
     */
    private int headerHeight;
    private HeaderCallbacks callbacks;

    public StickyHeaderDecoration(RecyclerView recyclerView, HeaderCallbacks callbacks) {
        this.callbacks = callbacks;

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Once this returns true, the rest of the gesture goes to the empty onTouchEvent, so
            // taps on the pinned header never reach the items under it.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {

                // Touches on the header area are intercepted
                return motionEvent.getY() <= headerHeight;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });
    }

    private void drawHeader(Canvas c, View header) {
        c.save();
        int posY;
        int offsetX = 0;
        posY = 0;

        c.translate(offsetX, posY);
        header.draw(c);
        c.restore();
    }

    private void layoutHeader(ViewGroup parent, View header) {
        // The width is fixed to the list's width and the height is left unspecified, so the header
        // takes its natural height. The list's padding is subtracted from both.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);
        headerHeight = header.getMeasuredHeight();
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    /**
     * Returns the first child whose span contains offset, counting the top but not the bottom, or
     * null if there is none. For a header bottom of 48, a child spanning 40 to 100 matches and one
     * spanning 0 to 48 does not.
     */
    private View findHeaderAt(RecyclerView parent, int offset) {
        View result = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() > offset && child.getTop() <= offset) {
                result = child;
                break;
            }
        }
        return result;
    }

    private View createHeaderView(int itemPosition, RecyclerView parent) {
        int headerPosition = callbacks.getHeaderPosition(itemPosition);
        int layoutResId = callbacks.getHeaderLayout(headerPosition);
        // Inflating against the parent without attaching it gives the view the layout params that
        // layoutHeader reads.
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        callbacks.bindHeader(header, headerPosition);
        return header;
    }

    private void drawClippedHeader(Canvas c, View currentHeader, View nextHeader) {
        c.save();
        // For example, a next header top of 30 and a current height of 48 give posY -18, so only
        // the lower 30 pixels of the header show above the next one.
        int posY = nextHeader.getTop() - currentHeader.getHeight();
        int offsetX = 0;

        c.translate(offsetX, posY);
        currentHeader.draw(c);
        c.restore();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        View currentHeader = createHeaderView(topChildPosition, parent);
        layoutHeader(parent, currentHeader);
        View childInContact = findHeaderAt(parent, currentHeader.getBottom());
        if (childInContact == null) {
            return;
        }

        // A header item at the pinned header's bottom edge means two sections are meeting, so the
        // pinned header is drawn shifted up instead.
        if (callbacks.isHeaderPosition(parent.getChildAdapterPosition(childInContact))) {
            drawClippedHeader(c, currentHeader, childInContact);
            return;
        }

        drawHeader(c, currentHeader);

    }

    public interface HeaderCallbacks {
        boolean isHeaderPosition(int itemPosition);

        int getHeaderPosition(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeader(View header, int headerPosition);
    }
}
