/*
 * Drives a vacations calendar screen. It fetches one year of day data through a loader it creates,
 * and passes the response plus a flattened list of summary rows into a calendar adapter. When the
 * user may create requests and no ticket is being viewed, it also builds a ticket-type menu for
 * the view. The constructor and the callbacks share state through the stored response, the ticket
 * guid, the start date and the period year. readIntent must run before the first fetch so that a
 * ticket from the intent decides which year and ticket are loaded. The adapter is created once and
 * afterwards updated in place.
 */
package com.valtevel.woworker.ui.profile.vacations;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.CalendarResume;
import com.valtevel.woworker.beans.Ticket;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketTypesHolder;
import app.model.UserSession;
import app.model.VacationsResponse;

import app.util.DateUtils;

import app.calendar.CalendarPresenter;
import app.calendar.CalendarView;
import app.calendar.TicketsView;

import strings.StringDecoder;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;

class VacationsPresenter implements CalendarView {

    private final TicketsView view;
    private final CalendarPresenter model;
    /**
     * Keeps its initial value unless the intent carries a ticket; while TextUtils.isEmpty reports
     * it empty, the request button and the ticket-type menu are enabled.
     */
    private String ticketGuid = StringDecoder.decode(-312763647677036L);
    private String startDate = StringDecoder.decode(-312767942644332L);
    /**
     * Year whose days are loaded: starts as the current year, then a ticket's start year or a
     * loadYear call replaces it.
     */
    private int periodId;

    /**
     * Declared as Object but only ever assigned a VacationsCalendarAdapter, hence the casts in
     * showCalendar; it stays null until the first stored response is shown.
     */
    private Object calendarAdapter;
    private VacationsResponse calendarResponse;

    public VacationsPresenter(TicketsView view, Intent intent) {
        this.view = view;
        // The loader receives this presenter as its view on the next line, so its callbacks such
        // as showDetail, showMessage and errorService land here.
        model = new VacationsDataLoader(view.getContext());
        model.attachView(this);
        UserSession userData = model.getUserData();
        periodId = DateUtils.getCurrentYear();
        // Must run before fetchDays so that a ticket's guid and year replace the defaults used in
        // that call.
        readIntent(intent);
        VacationsResponse response = model.fetchDays(periodId, ticketGuid, false);
        // Only a response whose status is OK is stored and shown; any other response is dropped
        // here.
        if (response.isStatusOk()) {
            calendarResponse = response;
            showCalendar();
        }
        // The ticket-type menu is only offered when interactive requests are enabled and no ticket
        // guid is being viewed.
        if (userData.getConfig().isInteractiveEnabled() && TextUtils.isEmpty(ticketGuid)) {
            showCalendar(model.getCalendarData());
        }
    }

    /**
     * Builds the fab menu for one ticket-type tree. A header entry with id -1 comes first in the
     * primary color, then one entry per interactive child with the child's index as id, or the
     * type itself with id 0 when it has no children. Skipped children leave gaps in the ids while
     * items stays dense; for example, children A(1), B(0), C(1) give ids -1, 0, 2 and items [A,
     * C]. The view is only told when at least one entry follows the header.
     */
    private void buildTicketMenu(TypeTicket types) {
        ArrayList<CategoryFilterItem> values = new ArrayList<>();
        ArrayList<TypeTicket> items = new ArrayList<>();
        values.add(new CategoryFilterItem(-1, types.getName(), 0, view.getPrimaryColor()));
        if (types.getChildren().size() > 0) {
            for (int i = 0; i < types.getChildren().size(); i++) {
                TypeTicket type = types.getChildren().get(i);
                if (type.getCanInteractive() == 1) {
                    values.add(new CategoryFilterItem(i, type.getName(), 0, 0));
                    items.add(type);
                }
            }
        } else {
            if (types.getCanInteractive() == 1) {
                values.add(new CategoryFilterItem(0, types.getName(), 0, 0));
                items.add(types);
            }
        }

        if (values.size() > 1) {
            view.showTickets(items, values);
        }
    }

    /**
     * On the first call it creates the adapter, showing the request button only when no ticket is
     * viewed. Later calls only update the adapter with the new response and summary rows; either
     * way the list is then revealed.
     */
    private void showCalendar() {
        if (calendarAdapter == null) {
            if (TextUtils.isEmpty(ticketGuid)) {
                view.showRequestButton();
            }
            buildResumeItems();
            calendarAdapter = new VacationsCalendarAdapter(view.getActivity(), calendarResponse, buildResumeItems(), ticketGuid, startDate, this);
            view.setListAdapter((VacationsCalendarAdapter) calendarAdapter);
        } else {
            ((VacationsCalendarAdapter) calendarAdapter).updateData(calendarResponse, buildResumeItems());
        }
        view.showList();
    }

    /**
     * Flattens each resume into a type-1 header row with its title, followed by one type-2 row per
     * item with its name and value. For example, resumes with 3 and 2 items give 7 rows.
     * calendarResponse must be set before this runs.
     */
    private ArrayList<VacationSummaryItem> buildResumeItems() {
        ArrayList<VacationSummaryItem> statistics = new ArrayList<>();

        VacationSummaryItem item;
        for (CalendarResume calendarResume : calendarResponse.getResumes()) {
            statistics.add(new VacationSummaryItem(calendarResume.getTitle(), StringDecoder.decode(-312621913756268L), StringDecoder.decode(-312609028854380L), 1));
            for (CalendarResume.CalendarResumeItem resumeItem : calendarResume.getItems()) {
                item = new VacationSummaryItem(StringDecoder.decode(-312613323821676L), resumeItem.getName(), resumeItem.getValue(), 2);
                statistics.add(item);
            }
        }
        return statistics;
    }

    /**
     * Only a non-null Ticket extra switches the screen to ticket mode. The ticket's guid, its
     * start date and the year parsed from that date replace the defaults, and the view switches to
     * incidence colors, shows the ticket's user name and collapses the app bar.
     */
    private void readIntent(Intent intent) {
        if (intent.hasExtra(StringDecoder.decode(-312720698004076L))) {
            Ticket ticket = (Ticket) intent.getSerializableExtra(StringDecoder.decode(-312733582905964L));
            if (ticket != null) {
                ticketGuid = ticket.getGuid();
                startDate = ticket.getLaborRequestStartDate();
                periodId = DateUtils.getYear(DateUtils.parseDate(ticket.getLaborRequestStartDate(), StringDecoder.decode(-312694928200300L)));
                view.useIncidenceColors();
                view.showText(ticket.getUserName());
                view.collapseAppBar();
            }
        }
    }

    /**
     * The loop breaks after its first pass, so only the type at index 0 is turned into a menu; a
     * null holder or an empty list leaves the view unchanged.
     */
    @Override
    public void showCalendar(TicketTypesHolder ticketTypes) {
        if (ticketTypes != null) {
            if (ticketTypes.getTypes().size() > 0) {
                for (int i = 0; i < ticketTypes.getTypes().size(); i++) {
                    TypeTicket type = ticketTypes.getTypes().get(i);
                    buildTicketMenu(type);
                    break;
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are not passed to the view.
        if (!TextUtils.isEmpty(message)) {
            view.showMessage(message);
        }
    }

    /**
     * The year becomes the period to load. Only a status of 1 replaces the current response.
     */
    @Override
    public void loadYear(int year) {
        periodId = year;
        VacationsResponse response = model.fetchDays(year, ticketGuid, true);
        if (response.getStatus() == 1) {
            calendarResponse = response;
            showCalendar();
        }
    }

    @Override
    public void showDetail(VacationsResponse vacationsResponse) {
        // Replaces the response without checking its status, unlike loadYear and the constructor.
        calendarResponse = vacationsResponse;
        view.finishLoading();
        showCalendar();
    }

    @Override
    public void reloadDays() {
        model.fetchDays(periodId, ticketGuid, false);
    }

    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    /**
     * Only the message is forwarded; the lock flag is not used.
     */
    @Override
    public void startLoading(String message, boolean lock) {
        view.showToast(message);
    }

    @Override
    public void openReport() {
        view.showReport(calendarResponse);
    }

    @Override
    public void showDays(ArrayList<CalendarDay> days, int color, int background) {
        view.showDays(days, color, background);
    }

    /**
     * Returns the whole current response, not a single day.
     */
    @Override
    public VacationsResponse getSelectedDay() {
        return calendarResponse;
    }

    @Override
    public String getFilter() {
        return ticketGuid;
    }

    /**
     * Row model for the summary list: type 1 marks a resume header and type 2 an item row, as
     * buildResumeItems assigns them.
     */
    static class VacationSummaryItem {
        int type;
        String title;
        String label;
        String value;

        public VacationSummaryItem(String title, String label, String value, int type) {
            this.title = title;
            this.label = label;
            this.value = value;
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

}
