/*
 * Keeps a static, duplicate-free list of ResultInterceptor listeners and offers each dispatched
 * event to all of them in registration order.
 */
package app.event.listeners;

import android.os.Bundle;

import java.util.ArrayList;

public class ListenerRegistry {
    public static final ArrayList<ResultInterceptor> listeners = new ArrayList<>();

    public static void register(ResultInterceptor listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    // Returns true if any listener has captured the event,
    // false otherwise
    public static boolean dispatch(ActionType type, Bundle result) {
        boolean handled = false;
        // The loop never stops early, so every listener sees the event even after one has returned
        // true.
        for (ResultInterceptor listener : listeners) {
            if (listener.handle(type, result)) {
                handled = true;
            }
        }
        return handled;
    }

    public static void unregister(ResultInterceptor listener) {
        listeners.remove(listener);
    }
}
