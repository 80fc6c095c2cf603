/*
 * Sends the notes screen's two save requests, ticket notes and period notes, on behalf of an
 * AddNotesPresenter, and caches their raw JSON replies in the app database. Each request needs a
 * session and builds its body with the session id, the app version code and a stored setting. With
 * no session, nothing is sent. Replies and failures return through the loader callbacks, which
 * update the cache, notify the presenter and end its loading state, but only once setPresenter has
 * been called.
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

class AddNotesRequests implements
        AddNotesCallback,
        TicketLoader.TicketListener,
        PeriodDetailLoader.PeriodDetailListener {

    private final Context context;
    private final AppDatabase cache;

    private AddNotesPresenter view;

    public AddNotesRequests(Context context) {
        this.context = context;
        cache = AppDatabase.getInstance(context);
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }

    @Override
    public void setPresenter(AddNotesPresenter addNotesPresenter) {
        this.view = addNotesPresenter;
    }

    @Override
    public void saveTicketNotes(String guid, String notes, int levelId, int selectedLevelId, boolean createReunion) {

        UserSession session = getSession();

        if (session != null) {
            String jsonBody = JsonBodyBuilder.buildTicketBody(
                    session.getSessionId(),
                    guid,
                    notes,
                    levelId,
                    selectedLevelId,
                    createReunion,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-293573733798508L)),
                        false);
            }

            // The reply arrives in onTicketReceived.
            TicketLoader.load(jsonBody, this);
        }
    }

    @Override
    public void onTicketReceived(TicketResponse ticketResponse, String jsonBody) {
        if (view != null) {
            UserSession session = getSession();
            // Keyed by the current session's id plus the guid and level id from the reply, so each
            // level of a ticket gets its own entry.
            cache.saveValue(
                    TextBuilder.ticketKey(
                            session.getId(),
                            ticketResponse.getResponse().getGuid(),
                            ticketResponse.getResponse().getLevelId()),
                    jsonBody);
            view.onTicketNotesSaved(ticketResponse);
            view.finishLoading();
        }
    }

    @Override
    public String getCachedPeriod(String guid) {
        // Uses the period key builder with the guid as given.
        return cache.getValue(TextBuilder.periodKey(guid));
    }

    @Override
    public void saveNotes(int periodId, String notes) {
        UserSession session = getSession();

        if (session != null) {
            String jsonBody = JsonBodyBuilder.buildNotesBody(
                    session.getSessionId(),
                    periodId,
                    notes,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            if (view != null) {
                view.startLoading(
                        LanguageManager.getString(StringDecoder.decode(-293801367065196L)),
                        false);
            }

            Bundle extras = new Bundle();
            // Only the id is put; onDetailLoaded reads both the cache id and the last version from
            // the extras.
            extras.putInt(StringDecoder.decode(-293762712359532L), periodId);
            PeriodDetailLoader.load(jsonBody, extras, this);

        }

    }


    /// -------------------------------------------------------------------------------------------
    /// PeriodDetailLoader listener
    /// -------------------------------------------------------------------------------------------

    @Override
    public void onDetailLoaded(UserPeriodComplete userPeriodComplete, Bundle extras, String data) {

        if (view != null) {

            // Null when the bundle holds no previous version. Since equals(null) is false, the
            // reply is then always cached and passed to onSaved.
            final String lastVersion = extras.getString(StringDecoder.decode(-293706877784684L));

            if (!data.equals(lastVersion)) {
                final String cacheId = String.valueOf(extras.getInt(StringDecoder.decode(-293646748242540L)));
                // Keyed by the id from the extras. The presenter is told only when the JSON
                // changed, but loading ends either way.
                cache.saveValue(TextBuilder.periodKey(cacheId), data);
                view.onSaved(userPeriodComplete);
            }

            view.finishLoading();
        }

    }


    /// -------------------------------------------------------------------------------------------
    /// Requests Callback methods
    /// -------------------------------------------------------------------------------------------

    @Override
    public void failureCall(HappyException happyException) {
        if (view != null) {
            // Shared by both loaders, so any failed save reports its error and ends its loading
            // state.
            view.errorService(happyException);
            view.finishLoading();
        }
    }
}
