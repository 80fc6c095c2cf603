/*
 * Sends the registration request for an email and turns the reply into presenter calls.
 * sendRegistration builds a JSON body from the company's client id, falling back to a fixed
 * default when there is no company, plus the email, the app's version code and a stored setting.
 * It then starts the loading message and hands the body to RequestSender with this object as
 * callback. onResponse or failureCall ends the loading and reports either the verification flag
 * with the profile or an error. setView must run before sendRegistration, because every path calls
 * view.
 */
package com.valtevel.woworker.ui.login.create_account.register;

import android.content.Context;

import registration.ProfilePresenter;
import registration.RegisterApiContract;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import requests.RequestSender;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

class RegisterApi implements RegisterApiContract, RequestSender.Callback {

    private final Context context;
    private ProfilePresenter view;
    private final AppDatabase preferences;

    protected RegisterApi(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void onResponse(OrganizationInfo profile) {
        view.finishLoading();
        if (profile != null && profile.getStatus() == 1) {
            view.onRegisterResult(profile.getVerification(), profile);
        } else {
            view.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void sendRegistration(ClientSettings clientSettings, String mail) {
        // Default client id used when no company was passed to the screen.
        String clientId = strings.StringDecoder.decode(-497850968330860L);
        if (clientSettings != null) {
            clientId = String.valueOf(clientSettings.getClientId());
        }
        String json = JsonBodyBuilder.buildRegisterBody(clientId, mail, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-497855263298156L)), false);
        RequestSender.send(json, this);
    }

    @Override
    public void failureCall(HappyException exception) {
        view.finishLoading();
        if (view != null) {
            view.errorService(exception);
        }
    }

    @Override
    public void setView(ProfilePresenter view) {
        this.view = view;
    }

}
