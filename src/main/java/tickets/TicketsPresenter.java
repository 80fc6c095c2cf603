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
    void showTickets(ArrayList<Ticket> items);
    /**
     * answers carries the filled-in fields of the tickets filter.
     */
    void loadManagedTickets(String categoryId, int page, int pageSize, ArrayList<GenericFieldAnswer> answers, String cachedBody);
    void loadScannedTicket(String ticketId, long date, String hash);
    /**
     * Appends one page of results; totalToAdd and page drive the paging.
     */
    void showTicketsPage(ArrayList<Ticket> items, int totalToAdd, String typeId, int page);
    String getCachedUserTickets(String categoryId);
    String getCachedManagedTickets(String categoryId);
    void setCallback(TicketsCallback callback);

    void loadUserTickets(String categoryId, String cachedBody);
}
