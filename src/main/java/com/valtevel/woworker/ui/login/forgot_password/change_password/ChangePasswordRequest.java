/*
 * Submits a password change and turns the service reply into callback calls. The request is built
 * from the host, the email, the recovery code, the app version code and a stored setting. The host
 * is the company config's client id, or a default. The password goes through AppUtils.hashToHex
 * first. Loading is announced before ChangePasswordService sends it. Each reply first hides the
 * loading, then reports success or an error. setCallback must run before requestPasswordChange,
 * because the callback is used unguarded there.
 */
package com.valtevel.woworker.ui.login.forgot_password.change_password;

import android.content.Context;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.ClientSettings;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.RequestBuilder;

import app.views.LoadableView;
import app.views.PasswordChangeRequest;

import app.network.ChangePasswordService;

import strings.StringDecoder;

class ChangePasswordRequest implements PasswordChangeRequest, ChangePasswordService.Callback {
    private final Context context;
    private LoadableView callback;

    protected ChangePasswordRequest(Context context) {
        this.context = context;
    }

    @Override
    public void requestPasswordChange(ClientSettings companyConfig, String email, String password, String recoveryCode) {
        String host = StringDecoder.decode(-491150819349100L);
        if (companyConfig != null) {
            host = String.valueOf(companyConfig.getClientId());
        }
        // The password is sent only as the hashToHex output, never as the typed text.
        String url = RequestBuilder.buildChangePasswordRequest(host, email,
                AppUtils.hashToHex(password), recoveryCode, AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context));
        // Announced before sending, so the progress dialog is up before any reply can hide it.
        callback.startLoading(LanguageManager.getString(StringDecoder.decode(-491155114316396L)), false);
        ChangePasswordService.request(url, this);
    }

    @Override
    public void failureCall(HappyException e) {
        // The loading is hidden before the error is reported, so the error handling does not sit
        // behind the progress dialog.
        this.callback.finishLoading();
        if (this.callback != null) {
            this.callback.errorService(e);
        }
    }

    @Override
    public void onPasswordChanged(ApiResponse response) {
        this.callback.finishLoading();
        // A response that is not OK (for example an error reply with no body) is reported as a
        // connection error.
        if (response.isStatusOk()) {
            // A successful change becomes onRetry, which the presenter forwards to the view to
            // close the screen with RESULT_OK.
            if (callback != null) {
                callback.onRetry();
            }
        } else {
            callback.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void setCallback(LoadableView callback) {
        this.callback = callback;
    }

}
