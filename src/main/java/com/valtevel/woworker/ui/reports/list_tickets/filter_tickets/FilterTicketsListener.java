/*
 * Callbacks from the fields loader to its presenter: deliver fields, report failure, toggle
 * loading, and expose the form listener.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.form.FormListener;
import app.model.GenericFieldsResponse;

interface FilterTicketsListener {
    void showFields(GenericFieldsResponse fields);

    FormListener getFormListener();

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String message, boolean showMessage);
}
