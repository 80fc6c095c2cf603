/*
 * Serves ticket types cache-first: loadTickets at once returns whatever parses from the per-user
 * cached JSON, and also sends a network request with this object as the callback. When the reply
 * arrives, onResponse passes it to the listener and rewrites the cache only if the raw body
 * differs from the cached string, so an unchanged reply causes no second refresh. Both callbacks
 * end the loading state, and nothing is delivered while no listener is set.
 */
package com.valtevel.woworker.ui.reports.list_tickets;

import android.content.Context;
import android.os.Bundle;

import app.model.TicketTypesHolder;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.http.HttpClient;

class TicketListLoader implements MessageAdapter, HttpClient.Callback {

    private static final String tag = StringDecoder.decode(-392473945723500L);

    private final Context context;
    private final AppDatabase store;

    //Listener
    private TicketsPresenter listener;

    public TicketListLoader(Context context) {
        this.context = context;
        this.store = AppDatabase.getInstance(context);
    }

    @Override
    public void onResponse(TicketTypesHolder response, Bundle extras, String cache) {
        if (listener != null) {
            String originalCache = extras.getString(StringDecoder.decode(-391434563637868L));

            // A null cached string never equals the body, so a first load always shows and stores
            // the result.
            if (!cache.equals(originalCache)) {
                listener.showResult(response);

                String idUser = extras.getString(StringDecoder.decode(-392508305461868L));
                // Built the same way as in loadTickets, so this write replaces the entry that
                // method reads next time.
                String key = TextBuilder.buildCacheKey(-1, idUser);

                this.store.saveValue(key, cache);
            }

            listener.finishLoading();
        }
    }

    @Override
    public TicketTypesHolder loadTickets() {
        TicketTypesHolder result = new TicketTypesHolder();
        UserSession userData = getUserData();

        // With no session the empty holder is returned and no request is sent.
        if (userData != null) {
            String idUser = userData.getId();
            String key = TextBuilder.buildCacheKey(-1, idUser);
            String cache = this.store.getValue(key);
            try {
                // A parse failure is only logged, and result stays the empty holder, which then
                // counts as having no cached types.
                result = JsonResponseParser.parseTicketTypes(cache);
            } catch (HappyException e) {
                Logger.logError(StringDecoder.decode(-391696556642924L), StringDecoder.decode(-391567707624044L), e);
            }

            String idApp = AppHelper.getVersionCode(context);
            String settings = AppHelper.getStoredSetting(context);
            String data = JsonBodyBuilder.buildTicketTypesBody(userData.getSessionId(), -1, idApp, settings);

            // The loading message appears only when the cache gave no types, since otherwise the
            // caller already has data to show.
            boolean show = listener != null && result.getTypes().isEmpty();

            if (show) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-391563412656748L)), false);
            }

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-391529052918380L), cache);
            bundle.putString(StringDecoder.decode(-391468923376236L), userData.getId());

            HttpClient.request(data, bundle, this);
        }

        return result;
    }

    @Override
    public void failureCall(HappyException e) {
        if (listener != null) {
            listener.errorService(e);
            listener.finishLoading();
        }
    }

    @Override
    public void setListener(TicketsPresenter listener) {
        this.listener = listener;
    }

    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
