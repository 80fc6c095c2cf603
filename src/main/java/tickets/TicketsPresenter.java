package tickets;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.Ticket;

import app.model.UserSession;

import java.util.ArrayList;

/**
 * Actions that the view can request
 */
interface TicketsPresenter {
    UserSession getUserData();
    void loadCommonActions(ArrayList<Ticket> tickets);
    /**
     * answers carries the filled-in fields of the tickets filter.
     */
    void loadManagedTickets(String categoryId, int page, int pageSize, ArrayList<GenericFieldAnswer> answers, String cachedBody);
    void loadScannedTicket(String ticketId, long date, String hash);
    /**
     * Applies the action code to the tickets, with the typed text and a user id (-1 for none).
     */
    void performManagedTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId);
    String getCachedUserTickets(String categoryId);
    String getCachedManagedTickets(String categoryId);
    void setCallback(TicketsCallback callback);

    void loadUserTickets(String categoryId, String cachedBody);
}
