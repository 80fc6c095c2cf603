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

    void requestByType(int tipo, String category);

    void requestFilteredList(String text, String categories, int rango, int action, boolean myTickets);

    void requestAction(int l, String tguid, ActionTicket foo, String time, int isAttach, boolean isLast);

    void requestDocumentDownload(String name, DocumentTicket doc);

    TicketResponse loadTicketLocal(String tguid, int modo);

    void requestLevels(String type, String category);

    void requestCategory(String category, boolean silent);

    void requestTicketsPage(ArrayList<Ticket> tickets, int pageIndex, String pageSize, int total, String pageGuid);

    void requestDocumentUpload(String base64, String name, DocumentTicket doc);

    ArticlePreview loadLevelLocal(String guid);

    TicketResponse loadTicketByGuid(String guid);

    void requestSummary();

    void requestTicketsByOrder(ArrayList<Ticket> tickets, int pageIndex, String pageSize, int total, String pageGuid);

    void requestTicketDetail(String correlationId, int levelId, boolean silent);

    UserSession getUserData();

    void saveValue(String value, String key);

    void setView(TicketDetailListener view);
}
