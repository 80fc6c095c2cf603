/*
 * Constructs SelectorMeetingRoomPresenter on an activity built without its lifecycle and checks
 * that the constructor throws an IllegalArgumentException with the message "bad base-64" from
 * AppDatabase.initKey, reached while SelectorMeetingRoomModel is constructed.
 */
package com.valtevel.woworker.ui.personal_groups.selector_meeting_room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppStatics;
import support.Stops;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectorMeetingRoomPresenterTest {

    @Before
    public void freshProcess() {
        AppStatics.reset();
    }

    @Test
    public void choosingARoomStopsWhereThePickerOpensTheDatabase() {
        // get() without setup() keeps onCreate from building a presenter of its own first.
        SelectorMeetingRoomActivity screen = Robolectric.buildActivity(SelectorMeetingRoomActivity.class).get();

        try {
            new SelectorMeetingRoomPresenter(screen);
            // Reached only if the constructor returns without throwing.
            fail();
        } catch (IllegalArgumentException stop) {
            assertEquals("bad base-64", stop.getMessage());
            // The two frame checks place the exception in initKey, called while the model is being
            // constructed.
            assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
            assertTrue(Stops.thrownIn(stop, "com.valtevel.woworker.ui.personal_groups.selector_meeting_room.SelectorMeetingRoomModel.<init>"));
        }
    }
}
