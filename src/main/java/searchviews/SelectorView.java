/*
 * Builds a scrolling column with one text row per Story, in the order given; an empty list gives
 * an empty column.
 */
package searchviews;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.woworker.beans.Story;

import java.util.ArrayList;

/**
 * The found posts as one plain list.
 */
public class SelectorView extends ScrollView {

    public SelectorView(Context context, ArrayList<Story> items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // This is 12 dp in pixels, so at a density of 2 it is 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (Story story : items) {
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            // A short title with text is used; a null or empty one falls back to the full title.
            row.setText(TextUtils.isEmpty(story.getShortTitle()) ? story.getTitle() : story.getShortTitle());
            list.addView(row);
        }
        addView(list);
    }
}
