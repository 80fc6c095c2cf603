package com.valtevel.woworker.ui.reports.list_tickets;

import app.model.TicketTypesHolder;

/**
 * Loads the ticket types of the list: the cached ones at once, the served ones later through the
 * listener.
 */
interface MessageAdapter {
    /**
     * Returns the cached types at once; the served ones reach the listener later.
     */
    TicketTypesHolder loadTickets();

    void setListener(TicketsPresenter listener);
}
