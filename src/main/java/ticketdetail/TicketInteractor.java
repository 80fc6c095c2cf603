/*
 * Combines two styles of call. Methods with a return value read local copies or session data and
 * answer at once. The void request and send methods have no return path, so their outcome can
 * reach the caller only through the TicketDetailListener.
 */
package ticketdetail;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.DocumentTicket;
import com.valtevel.woworker.beans.Ticket;

import java.util.ArrayList;

import app.model.ArticlePreview;
import app.model.TicketResponse;
import app.model.UserSession;

/**
 * The requests of the ticket detail and its local copies; the answers go to the listener set with
 * setView.
 */
public interface TicketInteractor {
    void requestTicketList();

    void requestTicketByGuid(String tguid);

    boolean hasPendingData();

    void sendTicketToUser(int userInfoId, String ticketGuid);

    void sendManagedMessage(String ticketGuid, String comment, int levelId, int selectedLevelId, boolean myTickets);

    void requestAction(int categoryId, String tguid, ActionTicket action, String sendType, int mode, boolean openForm);

    void requestDocumentDownload(String ticketGuid, DocumentTicket doc);

    TicketResponse loadTicketLocal(String tguid, int levelId);

    void sendMessage(String ticketGuid, String comment);

    void requestTicket(String ticketGuid, boolean silent);

    /**
     * Has the same parameters as performManagedTicketAction; the two differ only in which method
     * is called.
     */
    void performTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId, String pageGuid);

    void checkSecurityPin(String base64, String pinHash, DocumentTicket doc);

    ArticlePreview loadLevelLocal(String guid);

    TicketResponse loadTicketByGuid(String guid);

    void requestSummary();

    void performManagedTicketAction(ArrayList<Ticket> tickets, int action, String text, int userId, String pageGuid);

    void requestTicketDetail(String correlationId, int levelId, boolean silent);

    UserSession getUserData();

    /**
     * The value comes before the key, the reverse of the usual map order, so the two arguments are
     * easy to swap by mistake.
     */
    void saveValue(String value, String key);

    void setView(TicketDetailListener view);
}
