/*
 * Presents the calendar days handed over in the launching intent, with a fab menu for creating
 * vacation requests. The constructor reads the intent first, because the ticket guid it carries
 * decides the action bar color and whether ticket types are requested. It then builds the calendar
 * adapter from the intent's days. Ticket types arrive through onData, both directly from the
 * repository's cached copy and again from its network callback, and only the first type is turned
 * into a menu.
 */
package com.valtevel.woworker.ui.profile.vacations.vacation_request;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.CalendarDay;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketTypesHolder;
import app.model.UserSession;
import app.model.VacationsResponse;

import app.signature.view.CalendarAdapter;
import app.signature.view.LoadingListener;
import app.signature.view.UserSessionProvider;
import vacationrequest.VacationRequestView;

import com.hlab.fabrevealmenu.model.CategoryFilterItem;

import java.util.ArrayList;

import strings.StringDecoder;

class VacationRequestPresenter implements LoadingListener {

    private VacationsResponse calendarResponse;
    private CalendarAdapter adapter;
    private String ticketGuid = StringDecoder.decode(-303284654854764L);

    private VacationRequestView view;
    private UserSessionProvider repository;
    private UserSession userData;

    public VacationRequestPresenter(VacationRequestView view, Intent intent) {
        this.view = view;
        this.repository = new VacationRepository(this.view.getContext(), this);
        userData = repository.getUserData();
        // Must run before anything reads ticketGuid or calendarResponse; both are overwritten,
        // with null when the matching extra is absent.
        readIntent(intent);
        if (TextUtils.isEmpty(ticketGuid)) {
            this.view.setupActionBar(R.color.vacations_1);
        } else {
            this.view.setupActionBar(R.color.profile_incidences_1);
        }
        requestTypesIfNeeded();
        setupAdapter(collectDays());
    }

    /**
     * Header entry at id -1 in the vacations color, then interactive children with their index as
     * id, or the type itself at id 0 when it has no children; the view is only told when at least
     * one entry follows the header.
     */
    private void buildTicketMenu(TypeTicket types) {
        ArrayList<CategoryFilterItem> values = new ArrayList<>();
        ArrayList<TypeTicket> items = new ArrayList<>();
        values.add(new CategoryFilterItem(-1, types.getName(), 0, view.getContext().getResources().getColor(R.color.vacations_1)));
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
            view.showTypes(items, values);
        }
    }

    private void requestTypesIfNeeded() {
        // Types are only requested when interactive requests are enabled and no ticket guid came
        // with the intent.
        if (userData.getConfig().isInteractiveEnabled() && TextUtils.isEmpty(ticketGuid)) {
            // getData returns the cached types at once and starts a network request whose result
            // also comes back through onData.
            onData(repository.getData());
        }
    }

    private void onDayClicked(CalendarDay day) {
        // Only days that carry both a guid and a ticket category open a ticket; taps on other days
        // do nothing.
        if (!TextUtils.isEmpty(day.getGuid()) && !TextUtils.isEmpty(day.getIdTicketCategory())) {
            view.openTicket(day.getGuid());
        }
    }

    private void setupAdapter(ArrayList<CalendarDay> days) {
        adapter = new CalendarAdapter(view.getActivity(), days, this::onItemClick);
        view.setCalendarAdapter(adapter);
    }

    /**
     * Copies the response's days into a new list, so calendarResponse must be set; the intent
     * therefore has to carry the response extra.
     */
    private ArrayList<CalendarDay> collectDays() {
        ArrayList<CalendarDay> days = new ArrayList<>();
        for (CalendarDay day : calendarResponse.getDays()) {
            days.add(day);
        }
        return days;
    }

    private void readIntent(Intent intent) {
        calendarResponse = (VacationsResponse) intent.getSerializableExtra(StringDecoder.decode(-303237410214508L));
        ticketGuid = intent.getStringExtra(StringDecoder.decode(-303194460541548L));
    }

    /**
     * Only the first type is used; a null holder or an empty list changes nothing.
     */
    @Override
    public void onData(TicketTypesHolder ticketTypes) {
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

    /**
     * The click handler reads the CalendarDay from the clicked view's tag.
     */
    private void onItemClick(View view) {
        onDayClicked((CalendarDay) view.getTag());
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
     * The lock flag is ignored; the activity shows the message in a modal progress dialog.
     */
    @Override
    public void startLoading(String message, boolean lock) {
        view.showToast(message);
    }

}
