/*
 * Checks that building an ExpenseListPresenter over a recorded ExpenseListView, with a Robolectric
 * activity behind it, throws NullPointerException while the constructor fetches its tab titles.
 * The exception must pass through both LanguageManager.getString and the presenter's constructor.
 */
package app.expense;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Listing the expenses: the list presenter names its tabs through LanguageManager as it is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpenseListPresenterTest {

    @Before
    public void reset() {
        AppStatics.reset();
    }

    @Test
    public void theListStopsAtTheTabTitlesWithoutLanguageManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Recorder.view gets an empty call list and the activity, and the list is not read
        // afterwards.
        ExpenseListView screen = Recorder.view(ExpenseListView.class, new ArrayList<>(), activity);

        NullPointerException stop = assertThrows(NullPointerException.class, () -> new ExpenseListPresenter(screen));

        // Both frames are required: the first pins where it stops, the second that it happens
        // during construction rather than in a later call.
        assertTrue(Stops.thrownIn(stop, "app.util.LanguageManager.getString"));
        assertTrue(Stops.thrownIn(stop, ExpenseListPresenter.class.getName() + ".<init>"));
    }
}
