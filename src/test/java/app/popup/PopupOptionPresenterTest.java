/*
 * Shows two separate failures when popup parts are built with only the plain Application. Building
 * PopupActivityView throws IllegalArgumentException, and the trace must reach AppDatabase.initKey.
 * Creating the delete option throws NullPointerException, and the first entry of Stops.appFrames
 * must be LanguageManager.getString. The second check fixes the exact first frame, while thrownIn
 * only needs the frame to appear somewhere in the trace.
 */
package app.popup;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import popupoption.PopupOptionFactory;
import popupoption.PopupOptionType;
import support.AppStatics;
import support.Stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * A popup's presenter opens the session store before any option shows, and each option takes its
 * title from the language tables: both stop without AppDatabase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupOptionPresenterTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Statics are reset before the activity is built, so each test starts from the same state.
        AppStatics.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aPopupStopsBeforeItsOptionsShow() {
        try {
            new PopupActivityView(activity, new View(activity));
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(Stops.thrownIn(e, "app.storage2.AppDatabase.initKey"));
        }
        // The option factory is tried on its own, apart from the view, so its failure is checked
        // even though the view already failed.
        try {
            new PopupOptionFactory().create(PopupOptionType.OPTION_DELETE);
            fail();
        } catch (NullPointerException e) {
            // The stop must be the first frame, not just a frame somewhere in the trace.
            assertEquals("app.util.LanguageManager.getString", Stops.appFrames(e).get(0));
        }
    }
}
