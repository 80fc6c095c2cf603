/*
 * Builds a horizontal, vertically centred row of vote results once, in its constructor, from a
 * list of VoteItem. Each option adds an icon and then a text with its count; an empty list gives
 * an empty row.
 */
package app.vote;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.AppHelper;

/**
 * A row of vote results: for each option its icon followed by its count.
 */
public class VoteView extends LinearLayout {

    public VoteView(Context context, ArrayList<VoteItem> items) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Icons are 20dp squares, converted by AppHelper.dpToPx.
        int size = AppHelper.dpToPx(20);
        int gap = AppHelper.dpToPx(12);
        for (VoteItem item : items) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.getIconRes());
            addView(icon, new LayoutParams(size, size));
            TextView count = new TextView(context);
            count.setText(String.valueOf(item.getCount()));
            // The 12dp gap is right padding on each count, so it also trails the last option.
            count.setPadding(AppHelper.dpToPx(4), 0, gap, 0);
            addView(count);
        }
    }
}
