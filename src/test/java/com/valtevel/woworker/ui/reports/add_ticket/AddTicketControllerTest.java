/*
 * Builds AddTicketController from a recorded AddTicketActivityView and an Intent carrying a ticket
 * type named Repair. It expects an IllegalArgumentException from AppDatabase.initKey inside the
 * AddTicketPresenter constructor, raised before the view is asked for any form work.
 */
package com.valtevel.woworker.ui.reports.add_ticket;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.woworker.beans.TypeTicket;

import java.util.ArrayList;
import java.util.List;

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
 * Adding a ticket as AddTicketActivity starts it: the controller builds its presenter, which opens
 * the database, before it reads the type or shows the form whose submit checks the required fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddTicketControllerTest {

    @Before
    public void reset() {
        // Resets the app statics before the test so the controller is built against a fresh state.
        AppStatics.reset();
    }

    @Test
    public void addingATicketStopsAtTheDatabaseKeyBeforeTheFormIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> calls = new ArrayList<>();
        // The calls list given to Recorder.view is what the last assertion searches.
        AddTicketActivityView screen = Recorder.view(AddTicketActivityView.class, calls, activity);
        TypeTicket type = new TypeTicket();
        type.setName("Repair");
        // The type goes in under TypeTicket.KEY, so the Intent is complete and only the database
        // step can stop the constructor.
        Intent intent = new Intent().putExtra(TypeTicket.KEY, type);

        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> new AddTicketController(screen, intent));

        assertTrue(Stops.thrownIn(stop, "app.storage2.AppDatabase.initKey"));
        assertTrue(Stops.thrownIn(stop, AddTicketPresenter.class.getName() + ".<init>"));
        // Neither setButtonText nor addCustomView may appear among the recorded calls. This shows
        // the form was not started before the failure.
        assertTrue(!calls.contains("setButtonText") && !calls.contains("addCustomView"));
    }
}
