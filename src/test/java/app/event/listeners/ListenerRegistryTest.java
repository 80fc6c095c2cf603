/*
 * Tests the static ListenerRegistry. The tests expect dispatch to call every registered
 * ResultInterceptor and to return true when one of them handles the event type. interceptor()
 * builds interceptors that record each type they see, and it keeps them in registered. The @After
 * hook unregisters each of them, so none carries over to the next test.
 */
package app.event.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The event bus that carries a received notification (NOTIFICATION_RECEIVED) and the screens'
 * events to every registered screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListenerRegistryTest {

    private final List<ResultInterceptor> registered = new ArrayList<>();

    /**
     * Adds every type it sees to seen, then returns true only for the single type given as
     * handles.
     */
    private ResultInterceptor interceptor(List<ActionType> seen, ActionType handles) {
        ResultInterceptor interceptor = (type, data) -> {
            seen.add(type);
            return type == handles;
        };
        registered.add(interceptor);
        return interceptor;
    }

    @After
    public void unregisterAll() {
        for (ResultInterceptor interceptor : registered) {
            ListenerRegistry.unregister(interceptor);
        }
    }

    @Test
    public void everyScreenGetsTheEventAndOneThatHandlesItMarksItHandled() {
        List<ActionType> first = new ArrayList<>();
        List<ActionType> second = new ArrayList<>();
        ListenerRegistry.register(interceptor(first, ActionType.NOTIFICATION_RECEIVED));
        ListenerRegistry.register(interceptor(second, ActionType.CHAT));

        // The first interceptor handles NOTIFICATION_RECEIVED, so dispatch returns true. RELOAD,
        // sent with null data, is handled by neither, so dispatch returns false.
        assertTrue(ListenerRegistry.dispatch(ActionType.NOTIFICATION_RECEIVED, new Bundle()));
        assertFalse(ListenerRegistry.dispatch(ActionType.RELOAD, null));

        // Each interceptor saw both events, so an event that one interceptor handles still reaches
        // the other.
        assertEquals(2, first.size());
        assertEquals(2, second.size());
    }

    @Test
    public void aScreenRegisteredTwiceGetsTheEventOnceAndNoneAfterItLeaves() {
        List<ActionType> seen = new ArrayList<>();
        ResultInterceptor screen = interceptor(seen, ActionType.DATA_READY);
        ListenerRegistry.register(screen);
        // Registering the same instance again must not add a second entry: one dispatch gives one
        // call.
        ListenerRegistry.register(screen);

        ListenerRegistry.dispatch(ActionType.DATA_READY, null);
        assertEquals(1, seen.size());

        ListenerRegistry.unregister(screen);
        // With nothing registered, the event goes unhandled and seen stays at 1.
        assertFalse(ListenerRegistry.dispatch(ActionType.DATA_READY, null));
        assertEquals(1, seen.size());
    }
}
