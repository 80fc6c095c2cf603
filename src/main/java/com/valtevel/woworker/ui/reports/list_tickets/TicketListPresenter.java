package com.valtevel.woworker.ui.reports.list_tickets;

import android.content.Intent;

import app.model.TicketTypesHolder;
import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.TypeTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

/**
 * Resolves the ticket type either from the launching intent or, if absent, from the ticket types
 * loaded through the loader.
 */
public class TicketListPresenter implements TicketsPresenter {

    /*
     * UI
     */
    private final TicketsView view;
    private final MessageAdapter loader;
    private int color;
    private TypeTicket ticketType;

    /**
     * Replaced by readIntent before use; that extra may be null, and then no type is looked up.
     */
    private String ticketTypeId = StringDecoder.decode(-392602794742380L);

    private TicketTypesHolder tickets;
    private boolean usedDefault = false;

    public TicketListPresenter(TicketsView view, Intent intent) {
        this.view = view;
        this.loader = new TicketListLoader(view.getContext());
        this.loader.setListener(this);

        readIntent(intent);

        view.setAccentColor(color);

        if (ticketType != null) {
            ticketTypeId = String.valueOf(ticketType.getIdTicketCategory());
            view.setToolbarTitle(ticketType.getName());
            updateMenu();
            view.setupTabs(this.ticketType);
        } else {
            // Marks that the type came from the loaded list rather than the intent; isRootShown
            // reports this.
            usedDefault = true;
            loadTicketType();
            // The cached list may be empty, leaving ticketType null until showResult runs.
            if (ticketType != null) {
                updateMenu();
                view.setupTabs(this.ticketType);
                view.setToolbarTitle(ticketType.getName());
            }
        }
    }

    private void updateMenu() {
        view.clearTabs();

        int index = 0;

        // tab ids: 1001 for creatable tickets, 1002 for managed tickets
        if (ticketType != null && (ticketType.getCategoryCanCreate() == 1 || ticketType.getCanCreate() == 1)) {
            view.addTab(0, LanguageManager.getString(StringDecoder.decode(-393573457351276L)), 1001);
            index++;
        }

        if (ticketType != null && (ticketType.getCategoryCanManage() == 1 || ticketType.getCanManage() == 1)) {
            view.addTab(index, LanguageManager.getString(StringDecoder.decode(-393556277482092L)), 1002);
        }

        view.adjustTabLayout();
    }

    private void loadTicketType() {
        tickets = loader.loadTickets();

        // With no type id or no cached types the lookup is skipped and ticketType keeps the value
        // read from the intent.
        if (ticketTypeId != null && tickets.getTypes().size() > 0) {
            ticketType = tickets.getTicketType(Integer.parseInt(ticketTypeId));
        }
    }

    private void readIntent(Intent intent) {
        color = intent.getIntExtra(StringDecoder.decode(-392624269578860L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
        ticketType = (TypeTicket) intent.getSerializableExtra(StringDecoder.decode(-392564140036716L));
        ticketTypeId = intent.getStringExtra(StringDecoder.decode(-392546960167532L));
    }

    @Override
    public void showResult(TicketTypesHolder response) {
        tickets = response;

        // Without a type id there is nothing to look up, as in loadTicketType. Otherwise the id
        // must exist in the response, or ticketType stays null and getName throws.
        if (ticketTypeId == null) {
            return;
        }
        ticketType = tickets.getTicketType(Integer.parseInt(ticketTypeId));
        view.setToolbarTitle(ticketType.getName());
        updateMenu();
        view.setupTabs(ticketType);
    }

    @Override
    public boolean isRootShown() {
        return usedDefault;
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean showMessage) {
        view.showToast(message);
    }
}
