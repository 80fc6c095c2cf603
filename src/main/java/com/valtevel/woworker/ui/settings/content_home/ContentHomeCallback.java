package com.valtevel.woworker.ui.settings.content_home;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ItemListResponse;

/**
 * What the repository reports back to the presenter.
 */
interface ContentHomeCallback {
    /**
     * Receives the groups once the repository has loaded them.
     */
    void onGroupsLoaded(ItemListResponse contentHomeGroups);

    void showMessage(String message);

    void errorService(HappyException exception);

    void finishLoading();
}
