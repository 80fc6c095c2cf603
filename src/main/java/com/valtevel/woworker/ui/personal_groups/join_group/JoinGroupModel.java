/*
 * Fetches and joins company areas for the join screen. Each request body is built from the current
 * UserSession, the app's version code and a stored setting, and this model registers itself as the
 * listener for both the page request and the join request. Responses and errors are passed to the
 * presenter given to setPresenter and the progress dialog is then closed. Without a session
 * neither request is sent and nothing is reported back.
 */
package com.valtevel.woworker.ui.personal_groups.join_group;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.companyarea.CompanyAreaRepository;
import app.companyarea.CompanyAreaView;

import strings.StringDecoder;

import app.model.AreaResponse;
import app.model.UserSession;

import app.calls.JoinAreaRequester;
import app.services.AreaPageRequester;
import com.valtevel.woworker.beans.CompanyArea;

import app.storage2.AppDatabase;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

class JoinGroupModel implements CompanyAreaRepository, JoinAreaRequester.Listener, AreaPageRequester.Listener {
    /**
     * Null until setPresenter; every callback checks it, so a response that arrives without a
     * presenter is dropped.
     */
    private CompanyAreaView view;
    private final Context context;
    private final AppDatabase storage;

    public JoinGroupModel(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    @Override
    public void setPresenter(CompanyAreaView presenter) {
        this.view = presenter;
    }

    @Override
    public void onAreaChosen(CompanyArea area, Bundle bundle) {
        // After a join succeeds, onAreaJoined has the presenter return the selected area and finish
        // the screen.
        if(view != null) {
            view.onAreaJoined();
            // Closes the progress dialog that joinArea opened.
            view.finishLoading();
        }
    }

    @Override
    public void joinArea(String areaId) {
        UserSession session = getUserData();
        // With no session nothing is sent, no dialog opens and no callback follows.
        if(session != null) {
            String jsonString = JsonBodyBuilder.buildJoinAreaBody(session.getSessionId(),
                    areaId,
                    session.getId(),
                    AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if(view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-250533866525292L)), false);
            }
            // This model is the join request's callback.
            JoinAreaRequester.execute(jsonString, this);
        }
    }

    @Override
    public void saveArea(String searchText, int paging, boolean loadMessage) {
        UserSession session = getUserData();
        if(session != null) {
            String jsonString = JsonBodyBuilder.buildIndexedBody5(session.getSessionId(),
                    searchText, paging, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                if (loadMessage) {
                    view.startLoading(LanguageManager.getString(StringDecoder.decode(-250568226263660L)), false);
                }
            }

            AreaPageRequester.execute(jsonString, true, this);
        }
    }

    @Override
    public void onListLoaded(AreaResponse areas) {
        if(view != null) {
            // The response goes to the presenter before the dialog is closed.
            view.showMembers(areas);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        // Both error callbacks end here, so a failed page or join reaches the presenter first and
        // then closes the dialog.
        if(view != null){
            view.errorService(e);
            view.finishLoading();
        }
    }

    @Override
    public void onError(HappyException e) {
        failureCall(e);
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }
}
