/*
 * UI contract for the calendar screen, bound to a CalendarPresenter through attachView. It gives
 * the presenter the current filter and selected day, and takes back calendar data, one date's
 * entries, detail and report screens, loading state, messages and errors.
 */
package app.calendar;

import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketTypesHolder;
import app.model.VacationsResponse;

import java.util.ArrayList;

public interface CalendarView {

    String getFilter();

    VacationsResponse getSelectedDay();

    void showCalendar(TicketTypesHolder ticketResponse);

    void startLoading(String message, boolean lock);

    void showDays(ArrayList<CalendarDay> days, int dayOfMonth, int currentMonth);

    void showDetail(VacationsResponse vacationsResponse);

    void errorService(HappyException e);

    void openReport();

    void reloadDays();

    void finishLoading();

    void showMessage(String msg);

    void loadYear(int year);

}
