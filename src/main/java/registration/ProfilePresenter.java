package registration;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

/**
 * Presenter of the create-account screen: takes the typed email and the registration's results.
 */
public interface ProfilePresenter {

    /**
     * The email is passed as typed; any check of it is left to the implementation.
     */
    void onContinue(String email);

    void onRegisterResult(int result, OrganizationInfo profile);

    ClientSettings getCompany();

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String message, boolean cancellable);
}
