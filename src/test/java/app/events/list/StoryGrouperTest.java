/*
 * Checks how StoryGrouper sorts Story events into tabs, given the events, the user id and a
 * horizon date. Events are built from JSON with start dates relative to now. The first test checks
 * each tab through getList, and checks getPendingCount. The second expects that constructing it
 * with two past events throws StringIndexOutOfBoundsException from
 * StoryDateComparator.parseEventDate.
 */
package app.events.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.Story;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.Stops;

/**
 * The event list's tabs: active, pending and declined events of the user, in timeline order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryGrouperTest {

    private static String daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        // Keeps the current time of day and uses Locale.US, so the dates move with each run but
        // stay the same distance from now.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime());
    }

    private static Story event(String id, String start, String extra) {
        // extra is inserted as-is inside the JSON object, so it must be empty or start with a
        // comma.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"event_date_start\":\"" + start + "\"" + extra + "}", Story.class);
    }

    private static String invitation(String userId, String state) {
        // state goes into the JSON as a string holding a number.
        return "{\"state\":\"" + state + "\",\"coworker\":{\"id\":\"" + userId + "\"}}";
    }

    @Test
    public void onlyTheUsersOwnInvitationDecidesTheTabAndFutureEventsComeBeforeLaterOnes() {
        // Only u1's own invitation counts. Event a has u1 at state "2" and ends up in tab 2. Event
        // b has u9 at "2" but u1 at "0", so it is pending, not declined.
        Story declined = event("a", daysFromNow(-30), ",\"invitations\":[" + invitation("u1", "2") + "]");
        Story unanswered = event("b", daysFromNow(10), ",\"invitations\":[" + invitation("u9", "2") + "," + invitation("u1", "0") + "]");
        Story informative = event("c", daysFromNow(800), ",\"event_informative\":1");
        Calendar horizon = Calendar.getInstance();
        // A horizon 400 days ahead, passed as the grouper's third argument.
        horizon.add(Calendar.DAY_OF_YEAR, 400);

        StoryGrouper grouper = new StoryGrouper(new ArrayList<>(Arrays.asList(informative, declined, unanswered)), "u1", horizon);

        // Tab 0 holds b at +10 days before c at +800; c has no invitations but is marked
        // informative. Tab 1 holds only the pending b, which is the 1 that getPendingCount
        // reports.
        assertEquals(Arrays.asList(unanswered, informative), grouper.getList(0));
        assertEquals(Arrays.asList(unanswered), grouper.getList(1));
        assertEquals(Arrays.asList(declined), grouper.getList(2));
        assertEquals(1, grouper.getPendingCount());
    }

    @Test
    public void twoEventsOnTheSameSideOfTodayStopAtTheHiddenDateSeparators() {
        // Both start dates are before today, and constructing the grouper with them must throw
        // inside parseEventDate.
        ArrayList<Story> past = new ArrayList<>(Arrays.asList(event("a", daysFromNow(-30), ""), event("b", daysFromNow(-60), "")));

        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> new StoryGrouper(past, "u1", Calendar.getInstance()));

        assertTrue(Stops.thrownIn(stop, "app.story.StoryDateComparator.parseEventDate"));
    }
}
