/*
 * Presenter side of the calendar screen: binds a CalendarView and supplies calendar data, month
 * days and the user session.
 */
package app.calendar;

import app.model.TicketTypesHolder;
import app.model.UserSession;
import app.model.VacationsResponse;

public interface CalendarPresenter {

    TicketTypesHolder getCalendarData();

    VacationsResponse fetchDays(int month, String filter, boolean direction);

    void attachView(CalendarView view);

    UserSession getUserData();

}
