/*
 * Requests the field definitions for one ticket type and relays the outcome to the listener. It
 * announces loading and sends the request with itself as the callback. On success it shows the
 * fields, on failure it reports the error, and it ends loading either way. Unlike the ticket list,
 * nothing is cached.
 */
package com.valtevel.woworker.ui.reports.list_tickets.filter_tickets;

import android.content.Context;

import app.model.GenericFieldsResponse;
import app.model.UserSession;
import app.storage2.AppDatabase;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import network.TicketFieldsClient;

class FilterTicketsLoader implements DocumentsFolderProvider, TicketFieldsClient.Callback {

    private final Context context;
    private final AppDatabase store;

    private FilterTicketsListener listener;

    public FilterTicketsLoader(Context context) {
        this.context = context;
        this.store = AppDatabase.getInstance(context);
    }

    @Override
    public void onFieldsLoaded(GenericFieldsResponse response) {
        // A response that arrives with no listener set is dropped.
        if (listener != null) {
            listener.showFields(response);
            listener.finishLoading();
        }
    }

    @Override
    public void loadFields(int ticketTypeId) {
        UserSession userData = getUserData();
        // Without a session no request is sent and no loading is started.
        if (userData != null) {
            String idApp = AppHelper.getVersionCode(context);
            String settings = AppHelper.getStoredSetting(context);

            // The body carries the session id, type id, version code and stored setting.
            String data = JsonBodyBuilder.buildTicketFieldsBody(userData.getSessionId(), ticketTypeId, idApp, settings);

            if (listener != null) {
                listener.startLoading(LanguageManager.getString(StringDecoder.decode(-395111055643244L)), false);
            }

            TicketFieldsClient.request(data, this);
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (listener != null) {
            listener.errorService(e);
            listener.finishLoading();
        }
    }

    @Override
    public void setListener(FilterTicketsListener listener) {
        this.listener = listener;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
