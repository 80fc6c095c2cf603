/*
 * Connects the content-home screen with its repository. It registers itself as the repository
 * callback, shows the cached groups that loadGroups returns at once, and redraws the list whenever
 * fresh groups arrive. Toggles go straight to the repository, while messages, errors and
 * end-of-loading signals pass to the view unchanged.
 */
package com.valtevel.woworker.ui.settings.content_home;

import com.valtevel.woworker.beans.GroupContentHome;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ItemListResponse;

import java.util.ArrayList;

public class ContentHomePresenter implements ContentHomeCallback {
    private final ContentHomeView view;
    private final ContentHomeDataSource repository;

    private ItemListResponse groups;

    public ContentHomePresenter(ContentHomeView view) {
        this.view = view;
        repository = new ContentHomeRepository(view.getContext());
        // This must come before loadGroups so that the loading message and later results reach
        // this presenter.
        repository.setCallback(this);

        this.groups = repository.loadGroups();
        showGroups(groups.getItems());
    }

    private void showGroups(ArrayList<GroupContentHome> groups) {
        // Clearing first stops a reload from appending copies of the rows already shown.
        view.clearGroups();
        for (GroupContentHome group : groups) {
            view.addGroupView(group);
        }
    }

    @Override
    public void onGroupsLoaded(ItemListResponse contentHomeGroups) {
        groups = contentHomeGroups;
        showGroups(this.groups.getItems());
    }

    public void toggleGroup(GroupContentHome group, boolean ver) {
        repository.updateGroup(group, ver);
    }

    @Override
    public void showMessage(String message) {
        view.showToast(message);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }
}
