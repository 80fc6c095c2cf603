/*
 * Sends a verification code and turns the service reply into presenter calls. requestVerification
 * picks the host, which is the config's client id or a default. It builds the JSON body with the
 * email, the code, the app version code and a stored setting, announces loading and sends the body
 * to VerifyCodeService. Both service callbacks hide the loading first, then report either the
 * verified organization or an error. setCallback must run before requestVerification, because the
 * callback is used unguarded there.
 */
package com.valtevel.woworker.ui.login.create_account.verification;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.storage2.AppDatabase;

import app.util.AppHelper;
import app.util.LanguageManager;
import app.util.RequestBuilder;

import app.network.VerifyCodeService;

import strings.StringDecoder;

class VerificationCodeRequest implements VerifyCodeService.Callback {

    private final Context context;
    private final AppDatabase database;
    private VerificationCodePresenter callback;

    protected VerificationCodeRequest(Context context) {
        this.context = context;
        database = AppDatabase.getInstance(context);
    }

    public void requestVerification(ClientSettings config, String email, String code) {
        String host = StringDecoder.decode(-498692781920876L);
        if (config != null) {
            // For example, a client id of 42 makes the host "42".
            host = String.valueOf(config.getClientId());
        }
        String json = RequestBuilder.buildVerifyCodeRequest(host, email, code,
                AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        // Loading is announced before sending, so the progress dialog is already up when a fast
        // reply arrives.
        callback.startLoading(LanguageManager.getString(StringDecoder.decode(-498697076888172L)), false);
        VerifyCodeService.request(json, this);
    }

    @Override
    public void failureCall(final HappyException e) {
        this.callback.finishLoading();
        if (callback != null) {
            callback.errorService(e);
        }
    }

    @Override
    public void onVerifySuccess(final OrganizationInfo clientConfig, String email) {
        this.callback.finishLoading();
        // Only status 1 counts as verified; a null reply or any other status, such as 0, is
        // reported as a ConnectionServiceException.
        if (clientConfig != null && clientConfig.getStatus() == 1) {
            callback.onCodeVerified(email, clientConfig);
        } else {
            callback.errorService(new ConnectionServiceException());
        }
    }

    public void setCallback(VerificationCodePresenter callback) {
        this.callback = callback;
    }

}
