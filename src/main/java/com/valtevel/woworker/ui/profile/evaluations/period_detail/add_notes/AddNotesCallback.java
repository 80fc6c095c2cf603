/*
 * Declares what the add-notes presenter calls to keep notes. The presenter is handed over through
 * setPresenter. Notes are saved either for a ticket level named by a guid or for a period named by
 * its int id, and a cached period is read back by guid as a string.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import app.period.PeriodDetailLoader;
import android.content.Context;
import android.os.Bundle;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;
import app.model.TicketResponse;
import app.model.UserSession;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import tickets.TicketLoader;

/**
 * Loads and saves the notes of a period or ticket for the add-notes presenter.
 */
public interface AddNotesCallback {
    void setPresenter(AddNotesPresenter addNotesPresenter);

    void saveTicketNotes(String guid, String notes, int levelId, int selectedLevelId, boolean createReunion);

    String getCachedPeriod(String guid);

    void saveNotes(int periodId, String notes);
}
