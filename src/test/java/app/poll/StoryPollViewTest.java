/*
 * Builds a StoryPollView from a Story that Gson parses and reads its child TextViews, one per
 * option, in option order. With the last constructor argument true, each row reads "text (votes)".
 * With it false, only the option text shows. In the open view, the option marked selected uses the
 * default bold typeface and the others do not. A story with no poll object gives a view with no
 * rows.
 */
package app.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The poll under a wall post: its options, with their votes once results are shown, and the answer
 * the user gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryPollViewTest {

    /**
     * The activity is built but not set up, since the poll view only needs a context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private static Story story(String json) {
        return new Gson().fromJson(json, Story.class);
    }

    /**
     * Every child is cast to TextView, so a child of another type would throw ClassCastException
     * here.
     */
    private TextView row(StoryPollView poll, int index) {
        return (TextView) poll.getChildAt(index);
    }

    @Test
    public void showsTheVotesOnlyWithTheResultsAndMarksTheAnswerGiven() {
        // "Yes" has selected 1, while "No" leaves the field out and keeps Gson's default.
        Story story = story("{\"poll\":{\"options\":[{\"id\":\"1\",\"text\":\"Yes\",\"votes\":3,\"selected\":1},"
                + "{\"id\":\"2\",\"text\":\"No\",\"votes\":1}]}}");

        // The same story is shown twice, once with results and once open, so the two views differ
        // only in that flag.
        StoryPollView results = new StoryPollView(activity, story, null, true);
        StoryPollView open = new StoryPollView(activity, story, null, false);

        assertEquals(2, results.getChildCount());
        // The votes follow the text in parentheses: 3 votes gives "Yes (3)".
        assertEquals("Yes (3)", row(results, 0).getText().toString());
        assertEquals("No (1)", row(results, 1).getText().toString());
        assertEquals("Yes", row(open, 0).getText().toString());
        // The selected row is checked by identity with Typeface.DEFAULT_BOLD. The unselected row
        // is checked only for not being that same object.
        assertSame(Typeface.DEFAULT_BOLD, row(open, 0).getTypeface());
        assertNotSame(Typeface.DEFAULT_BOLD, row(open, 1).getTypeface());
    }

    @Test
    public void aPostWithoutAPollShowsNoRows() {
        // Under Gson, "{}" gives a Story whose poll is null, and the view must handle that by
        // adding no rows.
        assertEquals(0, new StoryPollView(activity, story("{}"), null, true).getChildCount());
    }
}
