/*
 * Checks that DetailTicketActivity.showAction opens AddTicketActivity for a result, passing the
 * ticket's category id and guid as string extras. The screen's presenter is replaced by a proxy
 * that answers every method with the same parsed ticket, so the activity reads its ticket without
 * any loading.
 */
package com.valtevel.woworker.ui.reports.detail_ticket;

import android.content.Intent;

import com.google.gson.Gson;
import com.valtevel.woworker.ui.reports.add_ticket.AddTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import app.model.TicketResponse;
import strings.StringDecoder;
import ticketdetail.DetailTicketPresenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A ticket's "create action" opens the ticket's form, as a process step's form opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailTicketActivityTest {

    @Test
    public void anActionOpensTheTicketsFormForItsCategoryAndGuid() throws Exception {
        // The activity is only built, so onCreate does not run and the presenter field is set by
        // hand below.
        DetailTicketActivity screen = Robolectric.buildActivity(DetailTicketActivity.class).get();
        // The ticket has guid g1 and category 12. The category is a number in the JSON but is
        // expected back as the string 12.
        TicketResponse ticket = new Gson().fromJson("{\"response\":{\"guid\":\"g1\",\"id_ticketcategory\":12}}", TicketResponse.class);
        Field field = DetailTicketActivity.class.getDeclaredField("presenter");
        field.setAccessible(true);
        field.set(screen, Proxy.newProxyInstance(DetailTicketPresenter.class.getClassLoader(),
                new Class<?>[]{DetailTicketPresenter.class}, (proxy, method, args) -> ticket));

        // A null action is enough for the form to open. The category and guid checked below match
        // the ticket the proxy returns.
        screen.showAction(null);

        // The form is started for a result, so it is read from Robolectric's record of activities
        // started that way. Each extra key comes from StringDecoder.decode.
        Intent form = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddTicketActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("12", form.getStringExtra(StringDecoder.decode(-455803238503020L)));
        assertEquals("g1", form.getStringExtra(StringDecoder.decode(-450211191083628L)));
    }
}
