/*
 * Declares what the presenter can ask of the ticket screen: loading and error states, ticket lists
 * and actions to show, a scanned ticket to validate, and the filter answers, ticket type and mode
 * it reads back.
 */
package tickets;

import android.view.View;

import com.valtevel.woworker.beans.ActionTicket;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketListResponse;
import app.model.TicketResponse;
import app.model.TicketsPage;

import java.util.ArrayList;

/**
 * Commands from the presenter to the view
 */
interface TicketsCallback {
    void startLoading(String message, boolean isShowEmptyTable);

    void showUserTickets(TicketListResponse tickets);

    void showActions(ArrayList<ActionTicket> details);

    void finishLoading();

    void errorService(HappyException he);

    /**
     * Takes the same kind of date, hash and ticket id arguments as
     * TicketsPresenter.loadScannedTicket, together with the response.
     */
    void validateScannedTicket(TicketResponse tr, long date, String hash, String ticketId);

    void showTicketHeader(TicketResponse tr);

    void onTicketActionDone(TicketResponse tr);

    void setAnswers(ArrayList<GenericFieldAnswer> answers);

    ArrayList<GenericFieldAnswer> getAnswers();

    TypeTicket getTicketType();

    int getTicketMode();

    void onCodeScanned(String code);

    void showManagedTickets(TicketsPage page);

    void onActionsClick(View anchor);

    void onRetry();

    /**
     * Called with the request events of a tapped calendar cell, together with that cell's row and
     * column.
     */
    void showCalendar(ArrayList<CalendarDay> days, int row, int column);

    void onRefresh();
}
