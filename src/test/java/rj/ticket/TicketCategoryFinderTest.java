/*
 * Checks TicketCategoryFinder.onResponse, which looks up the ticket type whose key matches the
 * "category_ticket" int in the sent Bundle and hands it to the result sink. TYPES is a tree: A(1)
 * holds B(2) and C(3), C holds D(4), and E(4) sits at the top level after A. Key 4 therefore has
 * two matches, and which one comes back shows the search order.
 */
package rj.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.google.gson.Gson;
import com.valtevel.woworker.beans.TypeTicket;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.ContextView;
import app.model.TicketTypesHolder;
import support.Recorder;

/**
 * The ticket type named by a category key is searched through the loaded types and their children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketCategoryFinderTest {

    private static final String TYPES = "{\"types\":[{\"name\":\"A\",\"ticketcategory_key_id\":1,\"children\":["
            + "{\"name\":\"B\",\"ticketcategory_key_id\":2},"
            + "{\"name\":\"C\",\"ticketcategory_key_id\":3,\"children\":[{\"name\":\"D\",\"ticketcategory_key_id\":4}]}]},"
            + "{\"name\":\"E\",\"ticketcategory_key_id\":4}]}";

    private final AtomicReference<TypeTicket> found = new AtomicReference<>();
    /**
     * found::set is the sink for the finder's result. The view is a Recorder proxy that only logs
     * calls into a list nobody reads.
     */
    private final TicketCategoryFinder finder = new TicketCategoryFinder(found::set,
            Recorder.view(ContextView.class, new ArrayList<>()));

    private TypeTicket find(int key) {
        Bundle sent = new Bundle();
        sent.putInt("category_ticket", key);
        // The Gson-parsed holder and the Bundle go in with an empty body string, which this lookup
        // doesn't use.
        finder.onResponse(new Gson().fromJson(TYPES, TicketTypesHolder.class), sent, "");
        return found.get();
    }

    @Test
    public void theFirstTypeDepthFirstWithTheKeyIsFound() {
        // Depth-first order reaches D (A, B, C, D) before the top-level E, so key 4 yields D, not
        // E.
        assertEquals("D", find(4).getName());
    }

    @Test
    public void aKeyNoTypeHoldsFindsNothing() {
        // No type has key 9, so nothing is found and the sink stays at null. The reference is
        // fresh for each test instance.
        assertNull(find(9));
    }
}
