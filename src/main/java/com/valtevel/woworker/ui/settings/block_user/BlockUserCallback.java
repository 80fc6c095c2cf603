/*
 * Presenter contract: the activity calls load and reload, and the model reports data, errors, and
 * loading start and end through the other methods.
 */
package com.valtevel.woworker.ui.settings.block_user;

import app.model.ActionResult;

import com.valtevel.woworker.utils.exceptions.HappyException;

interface BlockUserCallback {
    void onDataLoaded(final ActionResult result);
    void load();
    void reload();
    void errorService(final HappyException exception);
    void finishLoading();
    void startLoading(final String message, final boolean cancellable);
}
