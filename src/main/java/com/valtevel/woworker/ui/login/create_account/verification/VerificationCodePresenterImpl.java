/*
 * Presenter for the verification-code screen. The constructor creates the request, registers
 * itself as the request's callback, reads the extras and then brands the view, in that order.
 * submitCode checks the code locally and either sends it or shows a dialog. The request reports
 * back through startLoading, finishLoading, errorService and onCodeVerified, and each of these is
 * relayed to the view.
 */
package com.valtevel.woworker.ui.login.create_account.verification;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.util.LanguageManager;

import strings.StringDecoder;

class VerificationCodePresenterImpl implements VerificationCodePresenter {

    private final VerificationCodeView view;
    private ClientSettings companyConfig;
    private String email;
    private final VerificationCodeRequest request;

    /**
     * Order matters here: the callback is set before any request can run, and readExtras fills
     * companyConfig before applyBranding reads it.
     */
    protected VerificationCodePresenterImpl(VerificationCodeView view, Intent data) {
        this.view = view;
        this.request = new VerificationCodeRequest(view.getContext());
        request.setCallback(this);
        readExtras(data);
        view.applyBranding(companyConfig);
    }

    /**
     * Returns an empty string when the code is acceptable; the only rule is non-emptiness. For
     * example, "" yields a message, while " " passes because TextUtils.isEmpty does not trim.
     */
    private String validateCode(String code) {
        StringBuilder messageBuilder = new StringBuilder();
        if (TextUtils.isEmpty(code)) {
            messageBuilder.append(LanguageManager.getString(StringDecoder.decode(-498795861135980L)));
        }
        return messageBuilder.toString();
    }

    /**
     * A missing email extra leaves email null. companyConfig stays null unless its extra is
     * present, and the request then uses its default host.
     */
    private void readExtras(Intent data) {
        email = data.getStringExtra(StringDecoder.decode(-498950479958636L));
        if (data.hasExtra(StringDecoder.decode(-498959069893228L))) {
            companyConfig = (ClientSettings) data.getSerializableExtra(StringDecoder.decode(-498937595056748L));
        }
    }

    @Override
    public void submitCode(String code) {
        String validate = validateCode(code);
        if (TextUtils.isEmpty(validate)) {
            request.requestVerification(companyConfig, email, code);
        } else {
            // The title joins two translated strings with a decoded separator; the validation text
            // becomes the body.
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-498898940351084L)) + StringDecoder.decode(-498808746037868L) + LanguageManager.getString(StringDecoder.decode(-498821630939756L)), validate);
        }
    }

    @Override
    public void onCodeVerified(String email, OrganizationInfo organization) {
        this.view.finishLoading();
        // The email passed on is the one read from the intent, not the one reported by the
        // service.
        this.view.openRegisterUser(organization, this.email);
    }

    @Override
    public ClientSettings getCompanyConfig() {
        return companyConfig;
    }

    @Override
    public void errorService(HappyException e) {
        this.view.errorService(e);
    }


    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void startLoading(final String loadingMsg, final boolean cancelable) {
        // The cancelable flag is not used; the view always shows its modal progress dialog.
        this.view.showToast(loadingMsg);
    }
}
