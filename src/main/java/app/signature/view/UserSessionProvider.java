/*
 * Supplies cached ticket type data and the current user session.
 */
package app.signature.view;

import app.model.TicketTypesHolder;
import app.model.UserSession;

public interface UserSessionProvider {
    TicketTypesHolder getData();

    UserSession getUserData();
}
