/*
 * Sends the entered code for verification through CodeService and turns the replies into presenter
 * calls. setPresenter must run before verifyCode, because both the request and the callbacks use
 * the presenter.
 */
package com.valtevel.woworker.ui.login.forgot_password.verification_code;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientConfig;
import app.model.ClientSettings;
import app.profile.callbacks.ProfileInteractor;
import app.profile.callbacks.ProfilePresenter;
import app.service.CodeService;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

class VerificationCodeRequester implements ProfileInteractor, CodeService.Callback {

    private final Context context;
    private ProfilePresenter presenter;

    protected VerificationCodeRequester(Context context) {
        this.context = context;
    }

    @Override
    public void verifyCode(ClientSettings settings, String email, String passwordCode) {
        // With settings the client id is its decimal string, so 42 becomes "42"; otherwise a fixed
        // default is sent.
        String clientId = settings != null ? String.valueOf(settings.getClientId()) : StringDecoder.decode(-490798632030828L);
        String body = JsonBodyBuilder.buildVerificationCodeBody(clientId, email, passwordCode, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-490802926998124L)), false);
        // The code goes in a Bundle handed to CodeService.send, and onResponse reads it back from
        // the Bundle it receives, so no field has to hold it between request and reply.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(-490768567259756L), passwordCode);
        CodeService.send(body, bundle, this);
    }

    @Override
    public void onResponse(ClientConfig response, Bundle bundle) {
        presenter.finishLoading();
        // Only status 1 counts as verified; a null response or any other status, such as 0, is
        // reported as ConnectionServiceException.
        if (response != null && response.getStatus() == 1) {
            String code = bundle.getString(StringDecoder.decode(-490738502488684L));
            presenter.onCodeVerified(response, code);
        } else {
            presenter.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        // Loading ends first; transport failures keep their own exception here.
        presenter.finishLoading();
        if (presenter != null) {
            presenter.errorService(exception);
        }
    }

    @Override
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }


}
