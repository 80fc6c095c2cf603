/*
 * Builds the forgot-password request body, sends it through ChatPresenter and turns the replies
 * into presenter calls. setPresenter must run before any request, since both the request and every
 * callback call the presenter.
 */
package com.valtevel.woworker.ui.login.forgot_password.forgot;

import android.content.Context;

import com.valtevel.woworker.utils.exceptions.ConnectionServiceException;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.data.ApiResponse;
import app.model.ClientSettings;
import app.report.ReportInteractor;
import app.report.ReportPresenter;
import app.service.ChatPresenter;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

class ForgotRequester implements ReportInteractor, ChatPresenter.Callback {

    private final Context context;
    private ReportPresenter presenter;

    protected ForgotRequester(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Loading ends first in every outcome; an OK reply then goes to onRequestSuccess.
        presenter.finishLoading();
        // A non-OK status (for example an error reply with no body) is reported as a connection
        // error.
        if (response.isStatusOk()) {
            if (presenter != null) {
                presenter.onRequestSuccess();
            }
        } else {
            presenter.errorService(new ConnectionServiceException());
        }
    }

    @Override
    public void requestPasswordReset(ClientSettings settings, String email) {
        // With settings the client id is its decimal string, so 42 becomes "42"; without settings
        // a fixed default is sent.
        String clientUrlId = settings != null ? String.valueOf(settings.getClientId()) : StringDecoder.decode(-491464351961708L);
        String bodyRequest = JsonBodyBuilder.buildForgotPasswordBody(clientUrlId, email, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
        // Shows the progress dialog before sending; each callback below hides it again.
        presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-491451467059820L)), false);
        ChatPresenter.send(bodyRequest, this);
    }

    @Override
    public void failureCall(HappyException exception) {
        // Transport failures keep their own exception here, while a non-OK reply becomes a
        // ConnectionServiceException.
        presenter.finishLoading();
        if (presenter != null) {
            presenter.errorService(exception);
        }
    }

    @Override
    public void setPresenter(ReportPresenter presenter) {
        this.presenter = presenter;
    }

}
