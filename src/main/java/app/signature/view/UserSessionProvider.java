package app.signature.view;

import app.model.TicketResponse2;
import app.model.UserSession;

/**
 * Gives ticket data and the current user session.
 */
public interface UserSessionProvider {
    TicketResponse2 getData();

    UserSession getUserData();
}
