package app.poll;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.woworker.beans.PollOptions;
import com.valtevel.woworker.beans.Story;
import com.valtevel.woworker.utils.AppUtils;

import app.feed2.StoryListener;
import app.util.AppHelper;

/**
 * The poll of a story cell: one row per option with its text, and its vote count when results are
 * shown. The option the user chose is bold in the primary colour.
 */
public class StoryPollView extends LinearLayout {

    public StoryPollView(Activity activity, Story story, StoryListener listener, boolean showResults) {
        super(activity);
        setOrientation(VERTICAL);
        // 4dp above and below each row, with no horizontal padding.
        int padding = AppHelper.dpToPx(4);
        // Without a poll or option list the view stays an empty vertical layout.
        if (story.getPoll() == null || story.getPoll().getOptions() == null) {
            return;
        }
        for (PollOptions option : story.getPoll().getOptions()) {
            TextView row = new TextView(activity);
            row.setPadding(0, padding, 0, padding);
            String text = option.getText();
            if (showResults) {
                // With showResults set, an option "Yes" with 12 votes reads "Yes (12)".
                text += " (" + option.getVotes() + ")";
            }
            row.setText(text);
            // Only the value 1 marks the chosen option; any other value leaves the row plain.
            if (option.getSelected() == 1) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
                row.setTextColor(AppUtils.primaryColor);
            }
            addView(row);
        }
    }
}
