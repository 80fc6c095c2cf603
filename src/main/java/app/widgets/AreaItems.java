/*
 * A horizontal, centred strip that setData fills with one cell per AreaItem. Each cell is a square
 * FrameLayout holding the area's icon, loaded by Glide, and a small white count pinned to its
 * bottom-end corner. Recommended areas get a star before the count. Each setData call rebuilds the
 * strip from scratch.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A row of area icons, each with its count of publications; recommended areas are marked with a
 * star.
 */
public class AreaItems extends LinearLayout {

    /**
     * One area as the row shows it.
     */
    public static class AreaItem {
        /**
         * Address of the area's icon, passed unchanged to Glide.
         */
        private final String icon;
        private final int publications;
        private final boolean recommended;

        public AreaItem(String icon, int publications, boolean recommended) {
            this.icon = icon;
            this.publications = publications;
            this.recommended = recommended;
        }

        public String getIcon() {
            return icon;
        }

        public int getPublications() {
            return publications;
        }

        public boolean isRecommended() {
            return recommended;
        }
    }

    /**
     * Both constructors set the same orientation and gravity, so rows built in code and inflated
     * from layouts line up alike.
     */
    public AreaItems(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public AreaItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the shown items.
     */
    public void setData(ArrayList<AreaItem> items) {
        // Old cells go first, so repeated calls replace rather than append; an empty list leaves
        // the strip empty.
        removeAllViews();
        // dp to pixels by screen density, truncated: at density 2.75 the 40dp cell is 110 px and
        // the 4dp margin 11 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (AreaItem item : items) {
            FrameLayout cell = new FrameLayout(getContext());
            LayoutParams cellParams = new LayoutParams(size, size);
            // Margins sit on each cell, so neighbouring cells end up 8dp apart.
            cellParams.setMargins(margin, margin, margin, margin);

            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(icon, new FrameLayout.LayoutParams(size, size));
            // Glide loads asynchronously, so the cell shows no image until the load completes.
            Glide.with(getContext()).load(item.getIcon()).into(icon);

            TextView count = new TextView(getContext());
            // A recommended area with 7 publications reads "★7"; a plain one reads "7".
            count.setText(item.isRecommended() ? "\u2605" + item.getPublications() : String.valueOf(item.getPublications()));
            count.setTextColor(Color.WHITE);
            count.setTextSize(10);
            // Alpha 0x99 (153 of 255) gives a roughly 60% opaque black backing that keeps the
            // white count readable over the icon.
            count.setBackgroundColor(0x99000000);
            cell.addView(count, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

            addView(cell, cellParams);
        }
    }
}
