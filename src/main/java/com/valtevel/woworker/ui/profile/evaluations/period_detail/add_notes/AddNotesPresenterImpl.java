/*
 * Drives a notes editing screen in one of two modes, picked from the launching intent: a user
 * period with evaluator notes, or a level ticket with observations. The constructor reads the
 * intent, colors and titles the view, and fills the notes from the cached period JSON or from the
 * ticket. save hands the typed text to an AddNotesRequests instance, which reports back through
 * onSaved or onTicketNotesSaved. Those callbacks toast, replace the held data and redraw the
 * notes. Throughout, a null periodComplete is the test for ticket mode, and loading and error
 * calls pass straight to the view.
 */
package com.valtevel.woworker.ui.profile.evaluations.period_detail.add_notes;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.beans.LevelTicket;
import com.valtevel.woworker.beans.UserPeriodComplete;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketResponse;

import app.util.Logger;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import strings.StringDecoder;

class AddNotesPresenterImpl implements AddNotesPresenter {

    private static final String TAG = StringDecoder.decode(-293878676476524L);
    private final AddNotesView view;
    private final AddNotesCallback notesRepository;
    private UserPeriodComplete periodComplete;
    private LevelTicket ticket;
    private TicketResponse ticketData;
    private int ticketId;
    private int color;

    public AddNotesPresenterImpl(AddNotesView view, Intent intent) {
        this.view = view;
        notesRepository = new AddNotesRequests(view.getContext());
        notesRepository.setPresenter(this);

        // readIntent has to run before setColor, because it is what fills color.
        readIntent(intent);
        view.setColor(color);
        if (periodComplete != null) {
            view.setTitle(periodComplete.getEvaluatedName());

            String json = notesRepository.getCachedPeriod(String.valueOf(periodComplete.getId()));
            if (!TextUtils.isEmpty(json)) {
                try {
                    // If parsing throws, periodComplete keeps the object taken from the intent and
                    // the status check below runs on that object.
                    periodComplete = JsonResponseParser.parseUserPeriod(json);
                } catch (HappyException e) {
                    Logger.error(StringDecoder.decode(-291237271589484L), StringDecoder.decode(-291194321916524L), e);
                }
                // Notes are shown only when the parsed status is 1; with no cached JSON, period
                // mode leaves the notes field untouched.
                if (periodComplete.getStatus() == 1) {
                    showNotes(periodComplete.getEvaluatorNotes());
                }
            }
        } else {
            view.setTitle(ticket.getName());
            showNotes(ticket.getObservations());
        }
    }

    // Falls back to the first level when none has the given id
    private LevelTicket findTicket(int id) {
        LevelTicket auxTicket = null;
        // The loop does not stop at a match, so when several levels share the id the last one
        // wins.
        for (LevelTicket ticket : ticketData.getResponse().getLevels()) {
            if (ticket.getId() == id) {
                auxTicket = ticket;
            }
        }
        if (auxTicket == null) {
            // get(0) throws IndexOutOfBoundsException when the level list is empty.
            auxTicket = ticketData.getResponse().getLevels().get(0);
        }
        return auxTicket;
    }

    private void readIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // Which extra is present decides the mode; period mode always uses a fixed resource
            // color, while ticket mode takes the color extra and falls back to a resource color.
            if (intent.hasExtra(StringDecoder.decode(-291155667210860L))) {
                periodComplete = (UserPeriodComplete) intent.getSerializableExtra(StringDecoder.decode(-291056882963052L));
                color = view.getContext().getResources().getColor(R.color.other_evaluations_1);
            } else {
                color = intent.getIntExtra(StringDecoder.decode(-290940918846060L), view.getContext().getResources().getColor(R.color.profile_incidences_1));
                ticketData = (TicketResponse) intent.getSerializableExtra(StringDecoder.decode(-290949508780652L));
                ticket = (LevelTicket) intent.getSerializableExtra(StringDecoder.decode(-290850724532844L));
                // ticketId is kept apart from the ticket so the level can be found again after
                // onTicketNotesSaved replaces ticketData.
                ticketId = ticket.getId();
            }
        }
    }

    @Override
    public boolean hasChanges() {
        if (periodComplete != null) {
            // equals is false against a null stored value, so an empty field compared with null
            // notes counts as a change.
            return !view.getNotesText().equals(periodComplete.getEvaluatorNotes());
        }
        return !view.getNotesText().equals(ticket.getObservations());
    }

    @Override
    public void onTicketNotesSaved(TicketResponse response) {
        Toast.makeText(view.getContext(), LanguageManager.getString(StringDecoder.decode(-294011820462700L)), Toast.LENGTH_SHORT).show();

        // The saved response replaces the whole ticket data, and the ticket is looked up again by
        // ticketId so that returnTicket hands back the refreshed level.
        this.ticketData = response;
        ticket = findTicket(ticketId);
        showNotes(ticket.getObservations());
    }

    @Override
    public void validate() {
        // This acts only in ticket mode and only when getCanEditObservations() is 0; the keyboard
        // is hidden, and an error appears when there are no observations.
        if (periodComplete == null && ticket.getCanEditObservations() == 0) {
            view.hideKeyboard();
            if (TextUtils.isEmpty(ticket.getObservations())) {
                view.showError(LanguageManager.getString(StringDecoder.decode(-293938806018668L)));
            }
        }
    }

    @Override
    public void onSaved(UserPeriodComplete period) {
        Toast.makeText(view.getContext(), LanguageManager.getString(StringDecoder.decode(-294067655037548L)), Toast.LENGTH_SHORT).show();
        this.periodComplete = period;
        showNotes(period.getEvaluatorNotes());
    }

    @Override
    public void save() {
        if (periodComplete != null) {
            // The result arrives through onSaved, while the ticket branch answers through
            // onTicketNotesSaved.
            notesRepository.saveNotes(periodComplete.getId(), view.getNotesText());
        } else {
            // In ticket mode, saveTicketNotes needs ticketData, so this path requires the ticket data
            // extra.
            notesRepository.saveTicketNotes(ticketData.getResponse().getGuid(),
                    view.getNotesText(), ticketData.getResponse().getLevelId(), ticketId, true);
        }
    }

    @Override
    public void returnTicket() {
        // Only tickets go back to a detail screen.
        if (periodComplete == null) {
            view.setTicketResult(ticketData, ticket);
        }
    }

    private void showNotes(String notes) {
        view.setNotes(notes);
    }

    @Override
    public void errorService(HappyException ex) {
        view.errorService(ex);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String text, boolean dismissIfEmpty) {
        // dismissIfEmpty is ignored; only the text reaches the view.
        view.showToast(text);
    }

}
