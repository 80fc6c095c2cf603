package registration;

import app.model.ClientSettings;

/**
 * Sends the registration email and reports back to the presenter set here.
 */
public interface RegisterApiContract {

    void sendRegistration(ClientSettings clientSettings, String mail);

    /**
     * Set the view before sendRegistration, since the results are reported to it.
     */
    void setView(ProfilePresenter view);
}
