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
     * answers carries the filled-in fields of the ticket type's form.
     */
    void createTicket(String date, int typeId, int priority, ArrayList<GenericFieldAnswer> answers, String message);
    void loadScannedTicket(String ticketId, long date, String hash);
    /**
     * Appends one page of results; totalToAdd and page drive the paging.
     */
    void showTicketsPage(ArrayList<Ticket> items, int totalToAdd, String typeId, int page);
    String getCachedUserTickets(String categoryId);
    String translate(String key);
    void setCallback(TicketsCallback callback);

    void loadUserTickets(String categoryId, String cachedBody);
}
