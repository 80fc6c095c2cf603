package com.valtevel.woworker.ui.reports.list_tickets;

import app.model.TicketResponse2;

import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * Callbacks from the tickets model to the presenter of the tabs screen.
 */
interface TicketsPresenter
{
    void showResult(TicketResponse2 result);

    /**
     * True when the top level is shown; back then resets the toolbar icon.
     */
    boolean isRootShown();

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String message, boolean isUploading);
}
