package com.valtevel.woworker.ui.login.create_account.verification;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

/**
 * Presenter of the sign-up code screen: takes the typed code and the check's results.
 */
interface VerificationCodePresenter {

    /**
     * Takes the typed code; the check's outcome comes back through onCodeVerified or errorService.
     */
    void submitCode(String code);

    void onCodeVerified(String email, OrganizationInfo organization);

    ClientSettings getCompanyConfig();

    void errorService(HappyException e);

    void finishLoading();

    void startLoading(String loadingMsg, boolean cancelable);
}
