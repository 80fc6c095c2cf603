/*
 * Operations a tickets presenter offers: taking loaded ticket types, reporting root level for back
 * handling, and error and loading notifications.
 */
package com.valtevel.woworker.ui.reports.list_tickets;

import app.model.TicketTypesHolder;

import com.valtevel.woworker.utils.exceptions.HappyException;

interface TicketsPresenter
{
    void showResult(TicketTypesHolder result);

    boolean isRootShown();

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String message, boolean isUploading);
}
