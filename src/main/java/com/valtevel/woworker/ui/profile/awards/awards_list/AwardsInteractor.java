/*
 * Loads a user's awards from the API and keeps the raw JSON in a local key-value database so
 * cached awards can be shown before a request returns. The presenter registers through setListener
 * and then calls loadCachedAwards and requestAwards; the API answers through onResponse or
 * failureCall, which forward to that listener. Every read and write builds its cache key from the
 * employee id with the same helper, and the id travels with the request in a Bundle so the reply
 * can be stored under it.
 */
package com.valtevel.woworker.ui.profile.awards.awards_list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.award.AwardsDataSource;
import app.award.LoadingListener;

import app.model.AwardsResponse;
import app.model.UserSession;

import network.ApiRequest;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;
import app.util.LanguageManager;
import app.util.Logger;

import strings.StringDecoder;

class AwardsInteractor implements AwardsDataSource, ApiRequest.Callback {

    private static final String TAG = StringDecoder.decode(-317105859613292L);

    private final Context context;
    private final AppDatabase database;

    /**
     * May be null; each callback checks it, so replies that arrive before a listener is set are
     * dropped and not cached either.
     */
    private LoadingListener loadingListener;

    public AwardsInteractor(Context mContext) {

        context = mContext;
        database = AppDatabase.getInstance(context);
    }

    @Override
    public void onResponse(AwardsResponse response, Bundle params, String message) {

        if (null != loadingListener) {

            // The listener receives the parsed response before the raw message is cached, and
            // finishLoading comes last to close the progress dialog.
            loadingListener.onItemLoaded(response);

            String idEmployee = params.getString(StringDecoder.decode(-317140219351660L));
            // The cache key is derived from the employee id, the same way loadCachedAwards and
            // requestAwards build it.
            String value = TextBuilder.awardsKey(idEmployee);

            database.saveValue(value, message);
            loadingListener.finishLoading();
        }
    }

    @Override
    public AwardsResponse loadCachedAwards(String idEmployee) {

        String message = database.getValue(
                TextBuilder.awardsKey(idEmployee));

        // An empty response is returned when parsing throws, so the caller tests its status
        // instead of catching.
        AwardsResponse data = new AwardsResponse();
        try {
            data = JsonResponseParser.parseAwards(message);
        } catch (HappyException e) {

            Logger.error(
                    StringDecoder.decode(-318394349802092L),
                    StringDecoder.decode(-318312745423468L), e);
        }

        return data;
    }

    @Override
    public void requestAwards(String idEmployee) {

        // No request is sent without a session; the body combines session id, employee id, app
        // version code and a stored setting.
        UserSession session = getUserData();

        if (null != session) {
            String body = JsonBodyBuilder.buildTripleBody(
                    session.getSessionId(), idEmployee,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));

            String value = database.getValue(
                    TextBuilder.awardsKey(idEmployee));

            // Only show the loading state when nothing is cached yet
            if (null != loadingListener && TextUtils.isEmpty(value)) {
                loadingListener.startLoading(LanguageManager.getString(
                        StringDecoder.decode(-317208938828396L)
                ), false);
            }

            // The id goes along as request arguments so onResponse can read it back from params
            // and cache the reply under the right key.
            Bundle args = new Bundle();
            args.putString(StringDecoder.decode(-317174579090028L), idEmployee);
            ApiRequest.execute(body, args, this);
        }
    }

    @Override
    public void failureCall(HappyException e) {

        // The error is shown first, then the progress dialog is closed.
        if (null != loadingListener) {
            loadingListener.errorService(e);
            loadingListener.finishLoading();
        }
    }

    @Override
    public void setListener(LoadingListener listener) {

        loadingListener = listener;
    }

    @Override
    public UserSession getUserData() {

        return UserSession.getInstance(context);
    }
}
