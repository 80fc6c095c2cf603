/*
 * Sends the new user's details and reports the outcome to the presenter. sendRegisterUser builds a
 * JSON body from the client id, using a fixed default when there is no company, plus the code,
 * name, surname, the password after AppUtils.hashToHex, the version code and a stored setting. It
 * then starts the loading message and hands the body to UserRequestSender with this object as
 * callback. onSuccess or failureCall ends the loading and then reports either success or an error.
 * setView must be called first, because every path uses view.
 */
package com.valtevel.woworker.ui.login.create_account.register_user;

import android.content.Context;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import userregistration.RegisterUserApiContract;
import userregistration.RegisterUserPresenterContract;

import app.model.ClientSettings;

import app.data.ApiResponse;

import requests.UserRequestSender;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

class RegisterUserApi implements RegisterUserApiContract, UserRequestSender.Callback {

    private RegisterUserPresenterContract view;
    private final Context context;
    private final AppDatabase preferences;

    protected RegisterUserApi(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void sendRegisterUser(ClientSettings clientSettings, String code, String name, String surname, String password) {
        // Default client id used when no company was passed to the screen.
        String clientId = strings.StringDecoder.decode(-493697734955628L);
        if (clientSettings != null) {
            clientId = String.valueOf(clientSettings.getClientId());
        }
        // The password goes through AppUtils.hashToHex before it is placed in the body.
        String json = JsonBodyBuilder.buildRegisterUserBody(clientId, code, name, surname, AppUtils.hashToHex(password), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        view.startLoading(LanguageManager.getString(strings.StringDecoder.decode(-493684850053740L)), false);
        UserRequestSender.send(json, this);
    }

    @Override
    public void failureCall(HappyException exception) {
        view.finishLoading();
        if (view != null) {
            view.errorService(exception);
        }
    }

    @Override
    public void onSuccess(ApiResponse response) {
        view.finishLoading();

        // A reply that is not OK (for example an error reply with no body) is reported as a
        // connection error.
        if (response.isStatusOk()) {

            if (view != null) {
                view.onRegistered();
            }
        } else {
            view.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void setView(RegisterUserPresenterContract view) {
        this.view = view;
    }

}
