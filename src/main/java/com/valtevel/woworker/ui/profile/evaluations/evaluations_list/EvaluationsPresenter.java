/*
 * Defines what the screen and the model call on the presenter. The screen starts load and reload
 * and reads the filter and type; the model reports responses, errors and loading.
 */
package com.valtevel.woworker.ui.profile.evaluations.evaluations_list;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ProfileInfo;

/**
 * Evaluations Presenter (MVP)
 */

interface EvaluationsPresenter {

    void load();

    void reload();

    void onResponse(ProfileInfo apiResponse);

    boolean hasFilter();

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String message, boolean paintLayout);

    int getEvaluationType();
}
