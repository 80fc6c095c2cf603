package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketResponse;

/**
 * Contract between the notes screen and its presenter; the repository calls back through
 * onTicketNotesSaved, onSaved and errorService.
 */
interface AddNotesPresenter {

    boolean hasChanges();

    void onTicketNotesSaved(TicketResponse response);

    void validate();

    void onSaved(UserPeriodComplete period);

    void save();

    void returnTicket();

    void errorService(HappyException ex);

    void finishLoading();

    void startLoading(String text, boolean dismissIfEmpty);

}
