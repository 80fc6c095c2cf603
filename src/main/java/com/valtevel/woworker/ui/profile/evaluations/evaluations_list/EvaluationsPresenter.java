package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;

/**
 * Evaluations Presenter (MVP)
 */

interface EvaluationsPresenter {

    /**
     * Shows cached data if any, then reloads.
     */
    void load();

    void reload();

    /**
     * Called only for responses that differ from the cache.
     */
    void onResponse(ApiResponse apiResponse);

    boolean hasFilter();

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String message, boolean paintLayout);

    int getEvaluationType();
}
