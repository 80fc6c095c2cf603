/*
 * Builds a comparison row entirely in code: a vertical layout with the person's name and, below
 * it, a horizontal strip of day cells. Each cell is a label with the day's text on its primary
 * colour, above a thin bar in its secondary colour. The colours are parsed from strings, and an
 * item that is not enabled is drawn at half opacity.
 */
package comparison;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.ComparativeDay;
import com.valtevel.woworker.beans.ComparativeItem;

import app.util.AppHelper;

/**
 * One person of a comparison: the name, then one cell per day of the period, filled with the
 * day's primary colour and underlined with its secondary colour. The requester's row (the header)
 * has its name in bold.
 */
public class CompareItemView extends LinearLayout {

    private static final int CELL_HEIGHT_DP = 24;
    private static final int STRIP_HEIGHT_DP = 4;

    public CompareItemView(Context context, ComparativeItem item) {
        super(context);
        setOrientation(VERTICAL);
        // 8 dp converted to pixels, applied on all four sides.
        int padding = AppHelper.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        setAlpha(item.isEnabled() ? 1f : 0.5f);

        TextView name = new TextView(context);
        name.setText(item.getName());
        name.setTypeface(name.getTypeface(), item.isHeader() ? Typeface.BOLD : Typeface.NORMAL);
        addView(name);

        LinearLayout days = new LinearLayout(context);
        days.setOrientation(HORIZONTAL);
        // A null day list still adds the strip, left empty.
        if (item.getComparativeDays() != null) {
            for (ComparativeDay day : item.getComparativeDays()) {
                // Width 0 with weight 1 gives every day an equal share of the row whatever its
                // label: 30 days each take a thirtieth.
                days.addView(createDayCell(context, day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static LinearLayout createDayCell(Context context, ComparativeDay day) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        // One pixel on each side, not dp, leaves a two-pixel gap between neighbouring cells.
        cell.setPadding(1, 0, 1, 0);

        TextView label = new TextView(context);
        label.setText(day.getDay());
        label.setTextSize(10);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight(AppHelper.dpToPx(CELL_HEIGHT_DP));
        label.setBackgroundColor(colorOf(day.getPrimaryColor()));
        cell.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // An empty TextView used only for its background, 4 dp high.
        TextView strip = new TextView(context);
        strip.setBackgroundColor(colorOf(day.getSecondaryColor()));
        cell.addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, AppHelper.dpToPx(STRIP_HEIGHT_DP)));
        return cell;
    }

    /**
     * A day with no colour stays transparent.
     */
    private static int colorOf(String color) {
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException on anything else, so a malformed non-empty value fails the
        // row's construction.
        return TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
    }
}
