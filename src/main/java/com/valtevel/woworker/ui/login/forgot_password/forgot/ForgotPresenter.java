/*
 * Mediates the email step of password recovery between a ReportView and a ForgotRequester. The
 * constructor connects the requester back to this presenter, reads optional settings from the
 * Intent and pushes them to the view at once, so the view's layout must already exist. onSubmit
 * validates the text and either shows an error dialog or starts the request. Requester callbacks
 * are forwarded to the view.
 */
package com.valtevel.woworker.ui.login.forgot_password.forgot;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.report.ReportInteractor;
import app.report.ReportPresenter;
import app.report.ReportView;
import strings.StringDecoder;
import app.util.LanguageManager;

class ForgotPresenter implements ReportPresenter {

    private ReportView view;
    private ReportInteractor requester;
    private ClientSettings settings;

    protected ForgotPresenter(ReportView view, Intent intent) {
        this.view = view;
        requester = new ForgotRequester(view.getContext());
        requester.setPresenter(this);
        readIntent(intent);
        view.showClientSettings(settings);
    }

    /**
     * Returns an empty string when the input is acceptable, otherwise the error text. Only
     * emptiness is checked: "" or null gives a message, while "  " or text that is not an email
     * passes.
     */
    private String validate(String editTextContent) {
        StringBuilder message = new StringBuilder();

        if (TextUtils.isEmpty(editTextContent)) {
            message.append(LanguageManager.getString(StringDecoder.decode(-491253898564204L)));
            message.append(StringDecoder.decode(-491193769022060L));
        }

        return message.toString();
    }

    private void readIntent(Intent intent) {
        // Without the extra, settings stays null and the requester sends its default client id.
        if (intent.hasExtra(StringDecoder.decode(-491417107321452L))) {
            settings = (ClientSettings) intent.getSerializableExtra(StringDecoder.decode(-491395632484972L));
        }
    }

    @Override
    public void onSubmit(String editTextContent) {
        String msgErrors = validate(editTextContent);

        if (TextUtils.isEmpty(msgErrors)) {
            requester.requestPasswordReset(settings, editTextContent);
        } else {
            // The error title is two translated parts joined by a fixed separator.
            String title = LanguageManager.getString(StringDecoder.decode(-491356977779308L)) + StringDecoder.decode(-491335502942828L) + LanguageManager.getString(StringDecoder.decode(-491279668367980L));
            view.showDialog(title, msgErrors);
        }
    }

    @Override
    public void onRequestSuccess() {
        // finishLoading runs before showReportSent so the progress dialog is hidden before the
        // next screen opens.
        view.finishLoading();
        view.showReportSent();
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
