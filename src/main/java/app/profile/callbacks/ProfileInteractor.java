package app.profile.callbacks;

import app.model.ClientSettings;

/**
 * Sends the forgot-password code to be checked and reports back to the presenter set here.
 */
public interface ProfileInteractor {
    void verifyCode(ClientSettings settings, String email, String code);
    /**
     * Results go to this presenter, so it must be set before verifyCode.
     */
    void setPresenter(ProfilePresenter presenter);
}
