package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import app.model.UserSession;

/**
 * Loads the filter fields of one ticket type for the listener set on it.
 */
interface DocumentsFolderProvider {
    /**
     * The fields of this type are reported to the listener given to setListener.
     */
    void loadFields(int ticketTypeId);

    void setListener(FilterTicketsListener listener);

    UserSession getUserData();
}
