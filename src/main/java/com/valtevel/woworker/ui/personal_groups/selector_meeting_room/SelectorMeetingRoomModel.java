/*
 * Runs the two network requests behind the room selector, loading the areas and joining a room,
 * and passes their results to the presenter. The presenter is linked afterwards through
 * setPresenter. Every callback checks it for null, and results that arrive without one are
 * dropped. Each request does nothing at all when UserSession.getInstance returns null. The loading
 * message shown before a request is closed again through finishLoading in that request's callback.
 */
package com.valtevel.woworker.ui.personal_groups.selector_meeting_room;

import ai.MeetingRoomModel;
import ai.MeetingRoomPresenter;

import android.content.Context;
import android.os.Bundle;

import app.data.ApiResponse;

import com.valtevel.woworker.beans.MeetingRoom;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import requests.JoinRequest;
import fn.JoinService;

import app.model.AreaResponse;
import app.model.UserSession;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

class SelectorMeetingRoomModel implements MeetingRoomModel, JoinService.Callback, JoinRequest.JoinCallback {

    private final Context context;
    private final AppDatabase storage;
    private MeetingRoomPresenter presenter;

    public SelectorMeetingRoomModel(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }

    @Override
    public void loadAreas() {
        // Without a session, no request is sent and no loading message appears, so no callback
        // will call finishLoading.
        UserSession currentUser = getCurrentUser();
        if (currentUser != null) {
            String body = JsonBodyBuilder.buildAreasBody(
                    currentUser.getSessionId(),
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );
            if (presenter != null) {
                // The loading message is shown before the fetch starts, so the callback's
                // finishLoading always has a dialog to close.
                presenter.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-250018470449772L)));
            }
            JoinService.fetch(body, this);
        }
    }

    @Override
    public void onAreasReceived(AreaResponse areas, String response) {
        if (presenter != null) {
            // The areas are handed over before the dialog is closed, so the list is built while
            // the progress dialog is still up.
            presenter.onAreasLoaded(areas);
            presenter.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (presenter != null) {
            // The dialog is closed before the error is reported, so the base activity's error
            // handling does not sit behind the modal progress dialog.
            presenter.finishLoading();
            presenter.errorService(e);
        }
    }

    @Override
    public void setPresenter(MeetingRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void joinRoom(MeetingRoom selectedItem) {
        UserSession currentUser = getCurrentUser();
        if (currentUser != null) {
            String body = JsonBodyBuilder.buildJoinBody(currentUser.getSessionId(), selectedItem.getId(), StringDecoder.decode(-249984110711404L), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // The selected room and user id travel with the request in this bundle. This lets
            // onRoomJoined recover the room without the model keeping any state.
            Bundle parameters = new Bundle();
            parameters.putSerializable(StringDecoder.decode(-249971225809516L), selectedItem);
            parameters.putString(StringDecoder.decode(-249954045940332L), currentUser.getId());
            if (presenter != null) {
                presenter.showLoadingMessage(LanguageManager.getString(StringDecoder.decode(-249919686201964L)));
            }
            JoinRequest.send(body, parameters, this);
        }
    }

    @Override
    public void onRoomJoined(ApiResponse response, Bundle parameters) {
        if (presenter != null) {
            // When the status is not OK, the dialog is closed but nothing else is reported, and
            // the selector stays open.
            if (response.isStatusOk()) {
                MeetingRoom data = (MeetingRoom) parameters.getSerializable(StringDecoder.decode(-249859556659820L));
                presenter.onJoinSuccess(data);
            }
            presenter.finishLoading();
        }
    }
}
