/*
 * Shows that building AddStoryPresenter fails when StoryUploadPresenter's constructor reaches
 * AppDatabase.initKey, whose key fails Base64 decoding after the static reset.
 */
package app.story.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Recorder;
import support.Stops;

/**
 * Creating or editing an event: AddEventActivity builds this presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddStoryPresenterTest {

    @Before
    public void resetStatics() {
        AppStatics.reset();
    }

    @Test
    public void creatingAnEventStopsWhereItsUploaderOpensTheDatabase() {
        // Recorder.view gives a proxy of the screen interface, so no real activity is needed.
        AddStoryScreen screen = Recorder.view(AddStoryScreen.class, new ArrayList<>());

        // An empty Intent is enough, since the failure happens before any extras would be read.
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> new AddStoryPresenter(screen, new Intent()));

        assertEquals("bad base-64", stop.getMessage());
        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        // StoryUploadPresenter's constructor must be on the stack, which shows the uploader is
        // what opens the database.
        assertTrue(Stops.thrownIn(stop, "app.story.add.StoryUploadPresenter.<init>"));
    }
}
