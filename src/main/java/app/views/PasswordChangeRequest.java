package app.views;

import app.model.ClientSettings;

/**
 * Sends a new password with the recovery code and reports to the callback set here.
 */
public interface PasswordChangeRequest {
    void requestPasswordChange(ClientSettings companyConfig, String email, String password, String recoveryCode);
    /**
     * The view passed here receives the outcome of each password change request.
     */
    void setCallback(LoadableView callback);
}
