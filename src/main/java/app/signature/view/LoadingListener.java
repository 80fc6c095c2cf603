/*
 * Callbacks for a loading operation: start, finish, deliver ticket types, or report a service
 * error.
 */
package app.signature.view;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketTypesHolder;

public interface LoadingListener {
    void startLoading(String message, boolean fullscreen);

    void finishLoading();

    void onData(TicketTypesHolder ticketTypes);

    void errorService(HappyException error);
}
