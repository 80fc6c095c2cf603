/*
 * Checks that AddEventListSelectorActivity.onData sets a different result code for each type of
 * picked item and returns the item as a serializable extra.
 */
package com.valtevel.woworker.ui.events.event_list_selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valtevel.woworker.beans.EventType;
import com.valtevel.woworker.beans.LocationEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddEventListSelectorActivityTest {

    @Test
    public void aPickedItemGoesBackWithTheCodeItsOpenerWaitsFor() {
        // Built without setup, so onCreate does not run and onData is called on a bare activity.
        AddEventListSelectorActivity location = Robolectric.buildActivity(AddEventListSelectorActivity.class).get();
        LocationEvent place = new LocationEvent();
        location.onData(place);
        ShadowActivity shadow = shadowOf(location);
        // A LocationEvent gives result code 120; the EventType below gives 134.
        assertEquals(120, shadow.getResultCode());
        // Only the class of the returned extra is compared, not the instance.
        assertEquals(place.getClass(), shadow.getResultIntent().getSerializableExtra(StringDecoder.decode(-517277105410668L)).getClass());

        // A second activity keeps the first one's result from being read again.
        AddEventListSelectorActivity type = Robolectric.buildActivity(AddEventListSelectorActivity.class).get();
        type.onData(new EventType());
        assertEquals(134, shadowOf(type).getResultCode());
    }
}
