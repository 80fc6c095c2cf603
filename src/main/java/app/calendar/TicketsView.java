/*
 * Screen contract for ticket types, built on ContextView. It receives the ticket types with their
 * filter items, a report, day entries and text lines. It can switch to a list, collapse its app
 * bar or show the request button, and it reports service errors.
 */
package app.calendar;

import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.VacationsResponse;

import java.util.ArrayList;

import app.base.ContextView;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

public interface TicketsView extends ContextView {

    void setListAdapter(Object adapter);

    void useIncidenceColors();

    int getPrimaryColor();

    void showTickets(ArrayList<TypeTicket> types, ArrayList<CategoryFilterItem> items);

    void showReport(VacationsResponse report);

    void showList();

    void showDays(ArrayList<CalendarDay> days, int dayOfMonth, int currentMonth);

    void collapseAppBar();

    void showRequestButton();

    void showText(String line);

    void showMessage(String msg);

    void errorService(HappyException e);
}
