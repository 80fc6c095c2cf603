/*
 * Contract the verification presenter uses to drive its screen; finishLoading, showToast and
 * getContext, which it also calls, come through ContextView.
 */
package com.valtevel.woworker.ui.login.create_account.verification;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.base.ContextView;

interface VerificationCodeView extends ContextView {

    void applyBranding(ClientSettings info);

    void openRegisterUser(OrganizationInfo info, String email);

    void errorService(HappyException e);

    void showDialog(String title, String message);
}
