/*
 * Fetches client settings for a code. It sends a JSON body built from the code, the app version
 * code and a stored setting through ListRequest, and reports each outcome to the presenter, which
 * must be set with setPresenter before requestClient is called.
 */
package com.valtevel.woworker.ui.login.client_code;

import android.content.Context;

import clientcode.ClientCodeModelContract;
import clientcode.ClientCodePresenterContract;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.auth.nav.LoginViewCallback;
import strings.StringDecoder;
import app.model.ClientSettings;
import network.ListRequest;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.StringUtils;

class ClientCodeModel implements ClientCodeModelContract, ListRequest.Callback {
    private ClientCodePresenterContract presenter;
    private final Context context;

    protected ClientCodeModel(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(ClientCodePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestClient(String clientCode) {
        String body = JsonBodyBuilder.build(clientCode, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));

        // The loading dialog starts before the request is sent, and each callback below ends it
        // with finishLoading.
        presenter.startLoading(StringUtils.getString(StringDecoder.decode(-494668397564524L)), false);
        ListRequest.send(body, -1, null, this);
    }

    @Override
    public void failureCall(HappyException httpError) {
        presenter.finishLoading();
        if (presenter != null) {
            presenter.errorService(httpError);
        }

    }

    @Override
    public void onServiceError(HappyException serviceException) {
        presenter.finishLoading();
        if (presenter != null) {
            presenter.errorService(serviceException);
        }
    }

    @Override
    public void onResponse(ClientSettings clientSettings, int position, LoginViewCallback loginViewCallback, String instanceDomain) {
        presenter.finishLoading();

        if (clientSettings != null && clientSettings.getStatus() == 1) {
            clientSettings.setCurrentDomain(instanceDomain);
            presenter.onSuccess(clientSettings);
        } else {
            presenter.errorService(new ConnectionServiceException());
        }
    }
}
