package userregistration;

import app.model.ClientSettings;

/**
 * Sends the user-registration form and reports back to the presenter set here.
 */
public interface RegisterUserApiContract {

    /**
     * The reply goes to the presenter that was given through setView.
     */
    void sendRegisterUser(ClientSettings clientSettings, String code, String name, String surname, String password);

    void setView(RegisterUserPresenterContract view);
}
