/*
 * Calls the presenter makes on the content-home screen; it also reaches showToast, finishLoading
 * and getContext through ContextView.
 */
package com.valtevel.woworker.ui.settings.content_home;

import com.valtevel.woworker.beans.GroupContentHome;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

interface ContentHomeView extends ContextView {
    void addGroupView(GroupContentHome groupContentHome);

    void clearGroups();

    void errorService(HappyException exception);
}
