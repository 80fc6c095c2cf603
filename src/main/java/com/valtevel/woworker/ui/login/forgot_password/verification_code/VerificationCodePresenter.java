/*
 * Mediates the code step of password recovery between a ProfileCallback view and a
 * VerificationCodeRequester. The constructor connects the requester, reads the email and optional
 * settings from the Intent and calls onItemLoaded at once, so the view must already have its
 * layout. onSubmit validates the code and starts verification. The email kept from the Intent
 * travels with the request and then on to the view with the verified result.
 */
package com.valtevel.woworker.ui.login.forgot_password.verification_code;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientConfig;
import app.model.ClientSettings;
import app.profile.callbacks.ProfileCallback;
import app.profile.callbacks.ProfileInteractor;
import app.profile.callbacks.ProfilePresenter;
import strings.StringDecoder;
import app.util.LanguageManager;

class VerificationCodePresenter implements ProfilePresenter {

    private ProfileCallback view;
    private ProfileInteractor requester;
    private ClientSettings settings;
    /**
     * May be null when the Intent lacks it; it is passed on unchanged to the request and to
     * onResult.
     */
    private String email;

    protected VerificationCodePresenter(ProfileCallback view, Intent intent) {
        this.view = view;
        requester = new VerificationCodeRequester(view.getContext());
        requester.setPresenter(this);
        readIntent(intent);
        view.onItemLoaded(settings);
    }

    /**
     * An empty string means valid. Only length zero is rejected, so "0" or any other text is sent.
     * A null argument would throw, but the activity passes only non-null text.
     */
    private String validate(String editTextContent) {
        StringBuilder message = new StringBuilder();

        if (editTextContent.length() == 0) {
            message.append(LanguageManager.getString(StringDecoder.decode(-490901711245932L)));
        }

        return message.toString();
    }

    private void readIntent(Intent intent) {
        email = intent.getStringExtra(StringDecoder.decode(-492224561173100L));
        // Without the extra, settings stays null and the requester sends its default client id.
        if (intent.hasExtra(StringDecoder.decode(-492198791369324L))) {
            settings = (ClientSettings) intent.getSerializableExtra(StringDecoder.decode(-492142956794476L));
        }
    }

    @Override
    public void onSubmit(String editTextContent) {
        String msgErrors = validate(editTextContent);

        // A validation error shows a dialog and sends nothing.
        if (TextUtils.isEmpty(msgErrors)) {
            requester.verifyCode(settings, email, editTextContent);
        } else {
            String title = LanguageManager.getString(StringDecoder.decode(-492104302088812L)) + StringDecoder.decode(-492048467513964L) + LanguageManager.getString(StringDecoder.decode(-492061352415852L));
            view.showDialog(title, msgErrors);
        }
    }

    @Override
    public void onCodeVerified(ClientConfig result, String code) {
        // The progress dialog is hidden before handing on, so it is gone when the next screen
        // starts.
        view.finishLoading();
        view.onResult(result, email, code);
    }

    @Override
    public ClientSettings getSettings() {
        return settings;
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean indefiniteLoading) {
        view.showToast(message);
    }
}
