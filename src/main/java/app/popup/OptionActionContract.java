package app.popup;

import popupoption.PopupOptionType;

/**
 * Sends the action of a confirmed popup option to the server.
 */
public interface OptionActionContract {
    void setView(PopupPresenter view);

    /**
     * The result goes to the presenter passed to setView.
     */
    void sendOption(String id, int action, PopupOptionType type);
}
