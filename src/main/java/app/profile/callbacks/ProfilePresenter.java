package app.profile.callbacks;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientConfig;
import app.model.ClientSettings;

/**
 * Presenter of the forgot-password code screen: takes the typed code and the check's results.
 */
public interface ProfilePresenter {
    void onSubmit(String code);
    /**
     * The checked code comes back with the result for the next step.
     */
    void onCodeVerified(ClientConfig result, String code);
    /**
     * Where the interactor's settings come from.
     */
    ClientSettings getSettings();
    void errorService(HappyException exception);
    void finishLoading();
    void startLoading(String message, boolean indefiniteLoading);
}
