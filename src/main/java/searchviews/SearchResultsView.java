/*
 * Builds, once in its constructor, a scrolling column of bold section headers, each followed by
 * one text row per post. empty starts true and is cleared as soon as a post row is added, so
 * isEmpty later answers whether anything was shown.
 */
package searchviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtevel.woworker.beans.Story;

import java.util.HashMap;
import java.util.List;

/**
 * The found posts in sections: section i has the title titles[i] and the posts of sections[i].
 * Sections without a title or without posts are left out.
 */
public class SearchResultsView extends ScrollView {
    private boolean empty = true;

    public SearchResultsView(Context context, List<String> titles, HashMap<Integer, Object> sections) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // Only the indexes 0 to titles.size() - 1 are read, so a section stored under a larger key
        // is never shown.
        for (int i = 0; i < titles.size(); i++) {
            Object section = sections.get(i);
            // A missing key gives null, which fails instanceof, so absent, non-list and empty
            // sections are all skipped with no header.
            if (!(section instanceof List) || ((List<?>) section).isEmpty()) {
                continue;
            }
            TextView header = new TextView(context);
            header.setPadding(padding, padding, padding, padding / 2);
            header.setTypeface(null, Typeface.BOLD);
            // The header is added before the items are checked, so a list holding no Story objects
            // still gets a header while empty stays true.
            header.setText(titles.get(i));
            list.addView(header);
            for (Object item : (List<?>) section) {
                if (item instanceof Story) {
                    Story story = (Story) item;
                    TextView row = new TextView(context);
                    row.setPadding(padding, padding / 2, padding, padding / 2);
                    // The short title is shown when it has text; otherwise the full title is
                    // shown.
                    row.setText(TextUtils.isEmpty(story.getShortTitle()) ? story.getTitle() : story.getShortTitle());
                    list.addView(row);
                    empty = false;
                }
            }
        }
        addView(list);
    }

    /**
     * True when no section shows a post.
     */
    public boolean isEmpty() {
        return empty;
    }
}
