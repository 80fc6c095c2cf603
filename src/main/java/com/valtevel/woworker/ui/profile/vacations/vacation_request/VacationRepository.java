/*
 * Loads ticket types cache first, then from the network. getData returns whatever is cached under
 * the key built from 7 and the user id, and starts an HTTP request whose Bundle carries that
 * cached text and the user id. onResponse passes the result to the listener and writes the cache
 * only when the fresh body differs from the cached text. When a listener is set, it is told about
 * loading, data, errors and completion.
 */
package com.valtevel.woworker.ui.profile.vacations.vacation_request;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.TicketTypesHolder;
import app.model.UserSession;

import app.http.HttpClient;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import app.signature.view.LoadingListener;
import app.signature.view.UserSessionProvider;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

class VacationRepository implements UserSessionProvider, HttpClient.Callback {
    private static final String TAG = StringDecoder.decode(-301828660941420L);
    private LoadingListener listener;
    private final Context context;
    private final AppDatabase database;

    public VacationRepository(Context context, LoadingListener listener) {
        this.context = context;
        this.database = AppDatabase.getInstance(context);
        this.listener = listener;
    }

    @Override
    public void onResponse(TicketTypesHolder ticketTypes, Bundle params, String response) {
        if (listener != null) {
            // A body identical to the cached text is neither delivered nor stored again;
            // finishLoading is called in both cases.
            if (!response.equals(params.getString(StringDecoder.decode(-301888790483564L)))) {
                listener.onData(ticketTypes);
                // Uses the same key recipe as getData (7 plus the user id carried in params), so
                // the next getData reads this body.
                database.saveValue(TextBuilder.buildKey(7, params.getString(StringDecoder.decode(-301863020679788L))), response);
            }
            listener.finishLoading();
        }
    }

    @Override
    public TicketTypesHolder getData() {
        UserSession userSession = getUserData();
        // With a null session, or when parsing throws, this empty holder is what gets returned.
        TicketTypesHolder types = new TicketTypesHolder();
        if (userSession != null) {
            String content = database.getValue(TextBuilder.buildKey(7, userSession.getId()));
            try {
                types = JsonResponseParser.parseTicketTypes(content);
            } catch (HappyException e) {
                // A missing or unreadable cache is only logged; the network request below still
                // runs.
                Logger.error(StringDecoder.decode(-302176553292396L), StringDecoder.decode(-302039114338924L), e);
            }
            String url = JsonBodyBuilder.buildTicketTypesRequest(userSession.getSessionId(), 7, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The loading indicator is only requested when the cache yielded no types, so cached
            // types are shown without it.
            if (listener != null && types.getTypes().isEmpty()) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-302017639502444L)), false);
            }
            Bundle params = new Bundle();
            // The cached text travels with the request so that onResponse can compare the fresh
            // body against it.
            params.putString(StringDecoder.decode(-301983279764076L), content);
            params.putString(StringDecoder.decode(-301923150221932L), userSession.getId());
            HttpClient.request(url, params, this);
        }
        return types;
    }

    @Override
    public void failureCall(HappyException ex) {
        if (listener != null) {
            listener.errorService(ex);
            listener.finishLoading();
        }
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
