/*
 * Sits between the client code screen and its model. It validates the typed code, then either asks
 * the model for the client or shows a titled dialog with the validation message, and it passes
 * model callbacks on to the view.
 */
package com.valtevel.woworker.ui.login.client_code;

import android.text.TextUtils;

import clientcode.ClientCodeModelContract;
import clientcode.ClientCodePresenterContract;
import clientcode.ClientCodeView;

import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;
import app.model.ClientSettings;
import app.util.StringUtils;

class ClientCodePresenter implements ClientCodePresenterContract{
    private final ClientCodeView view;
    private final ClientCodeModelContract model;

    protected ClientCodePresenter(ClientCodeView view) {
        this.view = view;
        // The model is created with the view's context and immediately given this presenter, so
        // its callbacks have a target before any request.
        model = new ClientCodeModel(view.getContext());
        model.setPresenter(this);
    }

    /**
     * An empty result means the code is valid. An empty or null code returns one decoded message
     * followed by a decoded suffix, and any non-empty code returns an empty string.
     */
    private String validateCode(String clientCode) {
        StringBuilder builder = new StringBuilder();

        if (TextUtils.isEmpty(clientCode)) {
            builder.append(StringUtils.getString(StringDecoder.decode(-494530958611052L)));
            builder.append(StringDecoder.decode(-494423584428652L));
        }

        return builder.toString();
    }

    @Override
    public void errorService(HappyException serviceException) {
        view.errorService(serviceException);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String toast, boolean fullScreen) {
        // The message is shown through view.showToast, which on the activity displays a modal
        // progress dialog.
        view.showToast(toast);
    }

    @Override
    public void onSuccess(ClientSettings settings) {
        // Loading is hidden before the view receives the settings, since the activity finishes in
        // onSuccess.
        view.finishLoading();
        view.onSuccess(settings);
    }

    @Override
    public void submitCode(String clientCode) {
        String validationMessage = validateCode(clientCode);

        // A non-empty message stops the request; the dialog title is a prefix, a separator and a
        // second string joined together.
        if (TextUtils.isEmpty(validationMessage)) {
            model.requestClient(clientCode);
        } else {
            String prefix = StringUtils.getString(StringDecoder.decode(-494634037826156L));
            String separator = StringDecoder.decode(-494561023382124L);
            String title = prefix + separator + StringUtils.getString(StringDecoder.decode(-494522368676460L));
            view.showDialog(title, validationMessage);
        }
    }
}
