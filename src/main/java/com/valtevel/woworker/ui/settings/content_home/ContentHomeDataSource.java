package com.valtevel.woworker.ui.settings.content_home;

import com.valtevel.woworker.beans.GroupContentHome;

import app.model.ItemListResponse;

/**
 * The groups that can be shown on the home screen: cached at once, refreshed through the callback.
 */
interface ContentHomeDataSource {
    void setCallback(ContentHomeCallback callback);

    /**
     * Returns the cached groups at once; the fresh ones reach the callback's onGroupsLoaded.
     */
    ItemListResponse loadGroups();

    void updateGroup(GroupContentHome groupContentHome, boolean verPost);
}
