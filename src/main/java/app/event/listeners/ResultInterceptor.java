/*
 * Listener contract for ListenerRegistry.dispatch; returning true marks the event as captured.
 */
package app.event.listeners;

import android.os.Bundle;

public interface ResultInterceptor {
    boolean handle(ActionType action, Bundle result);
}
