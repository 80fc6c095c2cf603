/*
 * Checks a new password and its confirmation, then asks ChangePasswordRequest to submit the
 * change. The constructor wires the request's callback to itself and reads four extras. It then
 * shows the logo and the password hint from the user info. submitPasswords either sends the
 * request or shows a dialog listing every problem found. Request callbacks are relayed to the
 * view, and a successful change becomes view.onRetry.
 */
package com.valtevel.woworker.ui.login.forgot_password.change_password;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientConfig;
import app.model.ClientSettings;

import app.util.LanguageManager;

import app.views.ContentView;
import app.views.LoadableView;
import app.views.PasswordChangeRequest;

import strings.StringDecoder;

class ChangePasswordPresenter implements LoadableView {
    private final ContentView view;
    private ClientConfig userInfo;
    private ClientSettings companyConfig;
    private String email;
    private String recoveryCode;
    private final PasswordChangeRequest request;

    protected ChangePasswordPresenter(ContentView view, Intent data) {
        this.view = view;
        this.request = new ChangePasswordRequest(view.getContext());
        request.setCallback(this);
        readExtras(data);

        // With no user info the logo and hint are skipped, and validatePasswords skips the
        // pattern check.
        if (userInfo != null) {
            this.view.showLogo(userInfo.getClientLogo());
            this.view.showPasswordHint(userInfo.getPasswordLevel());
        }
    }

    /**
     * Collects every problem into one message, with a decoded separator after each. It returns an
     * empty string only when all checks pass. The match check runs only when nothing else failed.
     * For example, "abc" and "abd" that satisfy the pattern yield just the mismatch text.
     * password.equals is reached only with a non-empty password, so a null password cannot throw
     * there.
     */
    private String validatePasswords(String password, String retype) {
        StringBuilder messageBuilder = new StringBuilder();

        if (TextUtils.isEmpty(password)) {
            messageBuilder.append(LanguageManager.getString(StringDecoder.decode(-485133570167404L)));
            messageBuilder.append(StringDecoder.decode(-485056260756076L));
        }
        if (TextUtils.isEmpty(retype)) {
            messageBuilder.append(LanguageManager.getString(StringDecoder.decode(-485047670821484L)));
            messageBuilder.append(StringDecoder.decode(-484888757031532L));
        }

        // Only the first field is checked against the strength pattern for the user's password
        // level; the confirmation only has to match it.
        if (userInfo != null && !AppUtils.matchesTypePattern(userInfo.getPasswordLevel(), password)) {
            messageBuilder.append(StringDecoder.decode(-484914526835308L) + LanguageManager.getString(StringDecoder.decode(-484910231868012L)));
            messageBuilder.append(StringDecoder.decode(-485906664280684L));
        }
        if (TextUtils.isEmpty(messageBuilder) && !password.equals(retype)) {
            messageBuilder.append(LanguageManager.getString(StringDecoder.decode(-485863714607724L)));
        }
        return messageBuilder.toString();
    }

    /**
     * Every extra is read unconditionally, so a missing extra leaves its field null. A null
     * companyConfig makes the request use its default host.
     */
    private void readExtras(Intent data) {
        userInfo = (ClientConfig) data.getSerializableExtra(StringDecoder.decode(-485429922910828L));
        email = data.getStringExtra(StringDecoder.decode(-485313958793836L));
        recoveryCode = data.getStringExtra(StringDecoder.decode(-485322548728428L));
        companyConfig = (ClientSettings) data.getSerializableExtra(StringDecoder.decode(-485292483957356L));
    }

    @Override
    public void submitPasswords(String password, String retype) {
        String validate = validatePasswords(password, retype);
        if (TextUtils.isEmpty(validate)) {
            request.requestPasswordChange(companyConfig, email, password, recoveryCode);
        } else {
            // The title joins two translated strings with a decoded separator; the collected
            // problems become the body.
            view.showDialog(LanguageManager.getString(StringDecoder.decode(-485236649382508L)) + StringDecoder.decode(-485163634938476L) + LanguageManager.getString(StringDecoder.decode(-485193699709548L)), validate);
        }
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void onRetry() {
        // Reached when the request reports success; the view then closes with RESULT_OK.
        view.onRetry();
    }

    @Override
    public void startLoading(String message, boolean cancelable) {
        // The cancelable flag is not used; the view always shows its modal progress dialog.
        view.showToast(message);
    }
}
