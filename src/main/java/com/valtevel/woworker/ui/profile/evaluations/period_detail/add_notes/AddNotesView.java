/*
 * Screen contract that the notes presenter drives: title, color and notes go in, typed text comes
 * out, errors are shown, and a ticket result is handed back; getContext comes from ContextView.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.model.TicketResponse;

interface AddNotesView extends ContextView {

    void setTitle(String title);

    String getNotesText();

    void hideKeyboard();

    void showError(String message);

    void errorService(HappyException ex);

    void setColor(int color);

    void setNotes(String notes);

    void setTicketResult(TicketResponse data, LevelTicket ticket);

}
