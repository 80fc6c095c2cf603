/*
 * Screen contract extending ContextView: show ticket types with filter items, show a message,
 * report a service error, select a tab, set the calendar adapter.
 */
package app.signature.view;

import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

public interface TicketsView extends ContextView {

    void showTypes(ArrayList<TypeTicket> typeList, ArrayList<CategoryFilterItem> filterItemList);

    void showMessage(String text);

    void errorService(HappyException happyException);

    void setTab(int position);

    void setCalendarAdapter(CalendarAdapter calendarAdapter);
}
