package app.report;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;

/**
 * Presenter of the forgot-password screen: takes the typed email and the reset request's results.
 */
public interface ReportPresenter {
    void onSubmit(String email);
    /**
     * Carries no data; nothing from the reply is passed on.
     */
    void onRequestSuccess();
    ClientSettings getSettings();
    void errorService(HappyException exception);
    void finishLoading();
    /**
     * Paired with finishLoading.
     */
    void startLoading(String message, boolean indefiniteLoading);
}
