/*
 * Calls the filter presenter makes on its screen: accent colour, hosting the generated form,
 * errors and dialogs, and returning the chosen answers to the caller.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.base.ContextView;
import app.form.FormView;

interface FilterTicketsView extends ContextView {
    void setColor(int lightColor);

    void addFormView(FormView formView);

    void errorService(HappyException e);

    void showDialog(String title, String message);

    void finishWithResults(ArrayList<GenericFieldAnswer> data);
}
