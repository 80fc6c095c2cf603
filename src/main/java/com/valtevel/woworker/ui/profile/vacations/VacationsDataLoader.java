/*
 * Loads ticket types and vacation days for the current UserSession in two steps: it first returns
 * whatever JSON AppDatabase has cached, parsed, then starts an HTTP request whose bundle carries
 * the cached text and the values the cache key needs. The callbacks compare the fresh raw text
 * with a string from the bundle, and only when they differ do they push the new data to the
 * attached CalendarView and overwrite the cache; in both cases they end the loading state. Every
 * view call is skipped while view is null, so attachView must come first.
 */
package com.valtevel.woworker.ui.profile.vacations;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.requests.VacationsRequest;

import app.model.TicketTypesHolder;
import app.model.VacationsResponse;
import app.model.UserSession;

import app.http.HttpClient;
import app.http.VacationsByModeRequest;

import app.util.Logger;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;

import app.calendar.CalendarPresenter;
import app.calendar.CalendarView;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import strings.StringDecoder;

class VacationsDataLoader implements CalendarPresenter, VacationsRequest.Callback, HttpClient.Callback {

    private static final String LOG_TAG = StringDecoder.decode(-313914698912364L);

    private final Context context;

    /**
     * Set by attachView; null until then, and every callback checks it before use.
     */
    private CalendarView view;

    private final AppDatabase database;

    public VacationsDataLoader(Context context) {
        this.context = context;
        this.database = AppDatabase.getInstance(context);
    }

    @Override
    public void onResponse(TicketTypesHolder response, Bundle data, String rawResult) {
        if (view != null) {

            // When the fresh raw text equals the bundle string, the view is left alone and the
            // cache is not rewritten; otherwise the new types go to showCalendar and rawResult is
            // stored under a types key built from 7 and a bundle value.
            if (!rawResult.equals(data.getString(StringDecoder.decode(-314009188192876L)))) {
                view.showCalendar(response);
                database.saveValue(TextBuilder.buildTypesKey(7, data.getString(StringDecoder.decode(-313949058650732L))), rawResult);
            }

            view.finishLoading();
        }
    }

    @Override
    public TicketTypesHolder getCalendarData() {
        // Returns the cached types at once and refreshes them in the background; without a session
        // it returns an empty holder and sends nothing.
        UserSession userSession = getUserData();
        TicketTypesHolder response = new TicketTypesHolder();
        if (null != userSession) {
            // A cached JSON that is missing or fails to parse gives an empty TicketTypesHolder. This
            // is logged and the empty response is returned.
            String result = database.getValue(TextBuilder.buildTypesKey(7, userSession.getId()));
            try {
                response = JsonResponseParser.parseTicketTypes(result);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-314348490609260L), StringDecoder.decode(-314228231524972L), e);
            }
            String finalURL = JsonBodyBuilder.buildTicketTypesBody(userSession.getSessionId(), 7,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            // The loading message appears only when the cache gave no types, so a screen with
            // cached data refreshes without it.
            if (view != null && response.getTypes().isEmpty()) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-314206756688492L)), false);
            }
            // The cached text and user id travel in the bundle, so onResponse can compare and
            // store without reading the session again.
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-314172396950124L), result);
            bundle.putString(StringDecoder.decode(-314146627146348L), userSession.getId());
            HttpClient.execute(finalURL, bundle, this);
        }

        return response;
    }

    @Override
    public VacationsResponse fetchDays(int year, String mode, boolean requested) {
        // Same cache-first pattern, keyed by year, user id and mode; the loading message needs
        // both requested and an empty cached string, so a fetch with requested false never shows
        // it.
        VacationsResponse response = new VacationsResponse();

        UserSession userSession = getUserData();

        if (userSession != null) {

            String finalURL = JsonBodyBuilder.buildVacationsUrl(userSession.getSessionId(), year, mode,
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

            String result = database.getValue(TextBuilder.buildVacationsKey(String.valueOf(year), userSession.getId(), mode));

            try {
                response = JsonResponseParser.parseVacations(result);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(-313476612248172L),
                        StringDecoder.decode(-313425072640620L), e);
            }

            if (view != null && requested && TextUtils.isEmpty(result)) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-313386417934956L)), false);
            }

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(-314451569824364L), userSession.getId());
            bundle.putString(StringDecoder.decode(-314417210085996L), String.valueOf(year));
            bundle.putString(StringDecoder.decode(-314387145314924L), mode);
            bundle.putString(StringDecoder.decode(-314339900674668L), result);

            // An empty mode uses VacationsRequest and any other mode uses VacationsByModeRequest;
            // both get the same URL, bundle and callback object.
            if (TextUtils.isEmpty(mode)) {
                VacationsRequest.execute(finalURL, bundle, this);
            } else {
                VacationsByModeRequest.execute(finalURL, bundle, this);
            }
        }

        return response;
    }

    @Override
    public void onVacationsLoaded(VacationsResponse response, Bundle data, String rawResult) {
        if (view != null) {

            // The cache key is rebuilt from three values carried in the bundle, so the result is
            // stored under the values of the request that was sent.
            if (!rawResult.equals(data.getString(StringDecoder.decode(-314112267407980L)))) {
                view.showDetail(response);
                database.saveValue(TextBuilder.buildVacationsKey(data.getString(StringDecoder.decode(-314052137865836L)),
                        data.getString(StringDecoder.decode(-314073612702316L)), data.getString(StringDecoder.decode(-314039252963948L))),
                        rawResult);
            }

            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {

        // Errors reach the view through errorService, and then loading ends the same way as in the
        // success callbacks.
        if (view != null) {
            view.errorService(e);
            view.finishLoading();

        }
    }

    @Override
    public void attachView(CalendarView view) {
        this.view = view;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
