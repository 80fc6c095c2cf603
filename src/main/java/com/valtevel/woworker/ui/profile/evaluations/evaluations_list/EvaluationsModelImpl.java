/*
 * Fetches evaluations for the signed-in user and caches the raw response text in the app database,
 * under a key built from the filter and the user id. loadEvaluations sends a JSON body through
 * PeriodSummaryFetcher, along with a bundle holding the user id, the filter and the cached text.
 * onSummaryFetched stores a changed response and notifies the presenter set through setPresenter.
 * Without a session nothing is loaded.
 */
package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import app.period.PeriodSummaryFetcher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.ProfileInfo;
import app.model.UserSession;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

/**
 * Evaluations Model (MVP)
 */

class EvaluationsModelImpl implements EvaluationsModel,
        PeriodSummaryFetcher.PeriodSummaryFetchListener {

    private final Context context;
    private final AppDatabase database;
    private EvaluationsPresenter listener;

    public EvaluationsModelImpl(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }

    @Override
    public void failureCall(HappyException exception) {
        // Reports the error, then ends loading so the progress dialog closes. With no presenter
        // set, the failure is dropped.
        if (listener != null) {
            listener.errorService(exception);
            listener.finishLoading();
        }
    }

    @Override
    public void loadEvaluations(String filter, String currentUserId) {
        // With no session, nothing is sent and no loading callback fires.
        UserSession currentUser = getCurrentUser();
        if (currentUser != null) {
            String body = JsonBodyBuilder.buildEvaluationsBody(
                    currentUser.getSessionId(),
                    filter,
                    currentUserId,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            String actual = getCachedValue(filter);

            // The progress message shows only when nothing is cached, because cached data is
            // already on screen; with a cache the fetch runs silently.
            if (listener != null && TextUtils.isEmpty(actual)) {
                listener.startLoading(LanguageManager.getString(
                        StringDecoder.decode(-287638088995436L)),
                        false
                );
            }

            // The bundle travels with the request so the callback can rebuild the cache key for
            // the same user and filter.
            Bundle responseBundle = new Bundle();
            responseBundle.putString(StringDecoder.decode(-287603729257068L), currentUser.getId());
            responseBundle.putString(StringDecoder.decode(-287569369518700L), filter);
            responseBundle.putString(StringDecoder.decode(-287556484616812L), actual);

            PeriodSummaryFetcher.load(
                    body, responseBundle, this);
        }
    }

    @Override
    public String getCachedValue(String filter) {
        UserSession currentUser = getCurrentUser();
        // With no session the key cannot be built, so a decoded fallback string is returned
        // instead.
        return currentUser != null ? database.getValue(TextBuilder.evaluationsKey(filter, currentUser.getId())) : StringDecoder.decode(-287685333635692L);
    }

    @Override
    public void onSummaryFetched(ProfileInfo apiResponse, Bundle responseBundle, String actual) {
        if (listener != null) {
            final String rawResponse = responseBundle.getString(StringDecoder.decode(-286396843446892L));

            // The response is saved and passed to the presenter only when it differs from the
            // string read from the bundle; an identical one just ends loading.
            if (!actual.equals(rawResponse)) {
                database.saveValue(
                        TextBuilder.evaluationsKey(
                                responseBundle.getString(StringDecoder.decode(-286371073643116L)),
                                responseBundle.getString(StringDecoder.decode(-286341008872044L))),
                        actual);

                listener.onResponse(apiResponse);
            }

            listener.finishLoading();
        }
    }

    @Override
    public void setPresenter(EvaluationsPresenter presenter) {
        listener = presenter;
    }
}
