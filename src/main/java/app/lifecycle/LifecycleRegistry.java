/*
 * Keeps one static, process-wide list of Lifecycle listeners and broadcasts to every one of them
 * in registration order: resumeAll calls onRefreshNeeded and pauseAll calls
 * onNotificationsUpdated.
 */
package app.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry {

    private static final ArrayList<Lifecycle> listeners = new ArrayList<>();

    public static void register(Lifecycle listener) {
        // A listener already present by equals is skipped, so each registered listener is called
        // once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void resumeAll() {
        for (Lifecycle listener : listeners) {
            listener.onRefreshNeeded();
        }
    }

    public static void pauseAll() {
        for (Lifecycle listener : listeners) {
            listener.onNotificationsUpdated();
        }
    }

    public static void unregister(Lifecycle listener) {
        // Listeners stay referenced by the static list until removed here.
        listeners.remove(listener);
    }

}
