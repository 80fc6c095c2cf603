package options;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.CompanyArea;
import com.valtevel.woworker.beans.ProductCatalogCategory;

import java.util.ArrayList;

/**
 * A selector that shows the chosen option and, when opened, every option below it. Choosing one
 * closes the list and tells the listener. While the list is open the screen should close it
 * before closing itself (canClose).
 */
public class OptionsView extends LinearLayout {

    private final CompanyAreaListener listener;
    private final int color;
    private final TextView header;
    private LinearLayout list;
    /**
     * While false, tapping the header does nothing, so the list stays closed.
     */
    private boolean toggleEnabled = true;

    /**
     * options is iterated at once, so null throws. Each element becomes one row, in list order.
     */
    public OptionsView(Context context, ArrayList<?> options, CompanyAreaListener listener, int color) {
        super(context);
        this.listener = listener;
        this.color = color;
        setOrientation(VERTICAL);

        header = newRow(context);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setOnClickListener(v -> {
            if (toggleEnabled) {
                list.setVisibility(list.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(header);

        list = new LinearLayout(context);
        list.setOrientation(VERTICAL);
        list.setVisibility(GONE);
        // Each row captures its own option, so tapping it selects that exact object.
        for (Object option : options) {
            TextView row = newRow(context);
            row.setText(label(option));
            row.setOnClickListener(v -> select(option, true));
            list.addView(row);
        }
        addView(list);

        // The first option is shown without notifying the listener. With no options the header
        // stays blank.
        if (!options.isEmpty()) {
            header.setText(label(options.get(0)));
        }
    }

    private TextView newRow(Context context) {
        TextView row = new TextView(context);
        // 12dp converted to pixels for this screen, for example 24 px at density 2.0. The cast
        // drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(color);
        return row;
    }

    private static String label(Object option) {
        if (option instanceof CompanyArea) {
            return ((CompanyArea) option).getName();
        } else if (option instanceof ProductCatalogCategory) {
            return ((ProductCatalogCategory) option).getName();
        }
        // Any other type falls back to String.valueOf, so a null option shows "null".
        return String.valueOf(option);
    }

    private void select(Object option, boolean notify) {
        header.setText(label(option));
        list.setVisibility(GONE);
        // listener may be null. The header and list still update, and only the notification is
        // skipped.
        if (notify && listener != null) {
            listener.onAreaSelected(option);
        }
    }

    /** Shows the option as chosen without telling the listener. */
    public void setInitialOption(Object option) {
        select(option, false);
    }

    /** With false the list cannot be opened. */
    public void setToggleEnabled(boolean enabled) {
        toggleEnabled = enabled;
        if (!enabled) {
            // Also closes an open list, since with toggling off the header could no longer close
            // it.
            list.setVisibility(GONE);
        }
    }

    /**
     * True when the list is closed; an open list is closed instead and false is returned.
     */
    public boolean canClose() {
        // Lets a back press close the list first. The screen closes only on the next press.
        if (list.getVisibility() == View.VISIBLE) {
            list.setVisibility(GONE);
            return false;
        }
        return true;
    }
}
