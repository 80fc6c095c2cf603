/*
 * Drives the poll editor through its real views. Options are typed into the presenter's option
 * fields, and the deadline is picked through the date dialog and then the time dialog. The publish
 * button then either finishes the screen with a Poll under Poll.KEY or, with a single option,
 * throws. Before each test the activity is built and started fresh.
 */
package com.valtevel.woworker.ui.wall.add_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.valtevel.woworker.beans.Poll;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import support.AppStatics;
import support.Stops;

/**
 * The poll of a post: the composer's screen opens this editor, and the poll it publishes goes back
 * under Poll.KEY to PostComposer.setPoll; the composer itself stops at the database first (see
 * PostComposerTest), so the poll is followed here as far as the composer's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddPollActivityTest {

    private AddPollActivity screen;
    /**
     * Parent of the options layout. Its child 1 opens the deadline pickers and child 2 publishes,
     * so these lookups depend on the order of its children.
     */
    private LinearLayout content;

    @Before
    public void open() {
        AppStatics.reset();
        screen = Robolectric.buildActivity(AddPollActivity.class).setup().get();
        content = (LinearLayout) screen.getOptionsLayout().getParent();
    }

    /**
     * Focus moves to the field before its text is set, as when a user types. The index must be
     * below the current number of option views, or get throws.
     */
    private void type(int option, String text) {
        screen.getOptionViews().get(option).requestFocus();
        screen.getOptionViews().get(option).setText(text);
    }

    /**
     * Clicks the positive button, then idles the main looper so that posted work runs before the
     * next step, such as the date dialog giving way to the time dialog.
     */
    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View publishButton() {
        return content.getChildAt(2);
    }

    @Test
    public void twoOptionsAndADeadlineArePublishedBackToTheComposerScreen() {
        type(0, "Monday");
        type(1, "Tuesday");
        // Both fields filled: the presenter adds a field for a third option.
        assertEquals(3, screen.getOptionCount());

        // Tomorrow at the current hour and minute keeps the deadline in the future whenever the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        content.getChildAt(1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        confirm(date);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(tomorrow.get(Calendar.HOUR_OF_DAY), tomorrow.get(Calendar.MINUTE));
        confirm(time);
        publishButton().performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Poll poll = (Poll) shadowOf(screen).getResultIntent().getSerializableExtra(Poll.KEY);
        assertEquals(2, poll.getOptions().size());
        assertEquals("Monday", poll.getOptions().get(0).getText());
        assertEquals("Tuesday", poll.getOptions().get(1).getText());
        // The expected text stops at the minute, so any seconds in date_to do not matter. On
        // failure, the assertion message shows the actual value.
        String minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(tomorrow.getTime());
        assertTrue(poll.getDate_to(), poll.getDate_to().startsWith(minute));
    }

    @Test
    public void aPollWithOneOptionIsNotPublishedAndItsErrorStopsAtLanguageManager() {
        type(0, "Monday");

        // With one option, the click throws a NullPointerException whose first app frame is
        // LanguageManager.getString, reached from PollPresenter.buildErrors. The screen is left
        // open.
        NullPointerException stop = assertThrows(NullPointerException.class, publishButton()::performClick);

        assertEquals("app.util.LanguageManager.getString", Stops.appFrames(stop).get(0));
        assertTrue(Stops.thrownIn(stop, "app.poll.PollPresenter.buildErrors"));
        assertFalse(screen.isFinishing());
    }
}
