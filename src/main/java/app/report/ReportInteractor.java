package app.report;

import app.model.ClientSettings;

/**
 * Sends the password reset request and reports back to the presenter set here.
 */
public interface ReportInteractor {
    void requestPasswordReset(ClientSettings settings, String email);
    /**
     * Results go to this presenter, so it must be set before requestPasswordReset.
     */
    void setPresenter(ReportPresenter presenter);
}
