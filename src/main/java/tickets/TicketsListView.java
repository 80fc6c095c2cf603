/*
 * Declares the screen operations of the ticket list beyond ContextView: showing or hiding its
 * buttons, filters, dialogs and loading, opening a ticket or the scanner, refreshing or clearing
 * the list, and showing a calendar cell's events.
 */
package tickets;

import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.ui.reports.list_tickets.TabsTicketsActivity;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

import java.util.ArrayList;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

interface TicketsListView extends ContextView {

    void setAddButtonVisible(boolean visible);
    void setFilterButtonVisible(boolean visible);
    TabsTicketsActivity getTabsActivity();
    void onResult(Object result);
    void showFilters(ArrayList<TypeTicket> types, ArrayList<CategoryFilterItem> states);
    void errorService(HappyException e);

    void showDialog(String title, String message);
    void openScanner();
    void setAccentColor(int color);
    void setScanButtonVisible(boolean visible);

    void openTicket(Ticket  ticket);

    void hideLoading();
    void refreshList();
    void clearList();
    /**
     * Takes the same days, row and column as TicketsCallback.showCalendar.
     */
    void showCalendarDays(ArrayList<CalendarDay> days, int row, int column);
    void setSwipeEnabled(boolean canSwipe);
}
