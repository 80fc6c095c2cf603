/*
 * Screen side of the client-code lookup: it receives the found settings, a service error, or a
 * dialog to show.
 */
package clientcode;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;

import app.base.ContextView;

/**
 * The client-code screen.
 */
public interface ClientCodeView extends ContextView {

    void onSuccess(ClientSettings settings);

    void errorService(HappyException e);

    void showDialog(String title, String message);
}
