/*
 * Builds DestinationPickerPresenter from ShareActivity and the text Intent it was started with. It
 * expects an IllegalArgumentException from AppDatabase.initKey inside the DestinationProvider
 * constructor.
 */
package com.valtevel.woworker.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

/**
 * ShareActivity.onCreate hands its Intent to DestinationPickerPresenter, which reads the user's
 * destinations from AppDatabase before it looks at what was shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DestinationPickerPresenterTest {

    @Before
    public void freshProcess() {
        // Resets the app statics before the test so the presenter is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void aSharedTextStopsAtTheDatabaseKeyBeforeItsDestinationsAreListed() {
        // A plain-text ACTION_SEND Intent with EXTRA_TEXT is the same shape of input a share from
        // another app delivers.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Minutes of the meeting");
        // Passing the Intent to buildActivity makes screen.getIntent return it. The activity is
        // only built, so onCreate does not run and the presenter is constructed here instead.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).get();

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new DestinationPickerPresenter(screen, screen.getIntent()));

        // The exact message ties the failure to base-64 decoding during key setup rather than to
        // some other IllegalArgumentException.
        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, DestinationProvider.class.getName() + ".<init>"));
    }
}
