/*
 * Declares ticket operations: loading, searching and filtering lists, opening and looking up
 * tickets, comments, status changes, creation, actions, documents, favorites and user lookup. A
 * DetailTicketPresenter is bound through attachView and released through detachView.
 */
package ticket3;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Ticket;

import app.model.ArticlePreview;
import app.model.TicketResponse;
import app.model.UserSession;

import java.util.ArrayList;

/**
 * Controller of ticket actions.
 */
public interface TicketController {

    /**
     * Attaches the view that receives the results of the ticket operations.
     *
     * @param view view to attach.
     */
    void attachView(DetailTicketPresenter view);

    void detachView();

    /**
     * loadTickets and searchTickets take the same kinds of arguments in a different order
     * (searchText, searchField, typeStr here; typeStr, searchField, searchText there), so check
     * argument order at call sites.
     */
    void loadTickets(ArrayList<Ticket> list, int option, String searchText, int searchField, String typeStr);

    void reloadTickets();

    void searchTickets(ArrayList<Ticket> list, int option, String typeStr, int searchField, String searchText);

    void filterTickets(String text, int searchField, boolean autoOpen);
    void openTicket(String ticketId);

    boolean hasPermission();

    void saveComment(String comment, String ticketId);

    void deleteComment(String commentId, String ticketId);

    void changeStatus(int code, String ticketId);

    void createTicket(String title, String message, int option, int typeAction, boolean newTicket);

    void performAction(int option, String ticketId, ActionTicket action, String time, int type, boolean readOnly);

    void attachDocument(String ticketId, DocumentTicket document);

    void updateDocument(String ticketId, String folderId, DocumentTicket document);

    UserSession getUserData();

    TicketResponse getTicketById(String id);

    TicketResponse findTicket(String ticketId, int option);

    void setFavorite(String message, boolean ticketId);

    ArticlePreview fetchUser(String username);
}
