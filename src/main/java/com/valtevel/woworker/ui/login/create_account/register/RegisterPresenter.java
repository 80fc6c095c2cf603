/*
 * Validates the email and decides which screen follows registration. The constructor wires a
 * RegisterApi back to this presenter, builds a RegisterRouter over the activity, reads the company
 * from the intent and has the view style itself. onContinue sends the request only for a non-empty
 * email. onRegisterResult then chooses the next screen from the verification flag and the profile.
 * The remaining methods pass loading and error events from the api on to the view.
 */
package com.valtevel.woworker.ui.login.create_account.register;

import android.content.Intent;
import android.text.TextUtils;

import registration.ProfilePresenter;
import profile.view.ProfileView;
import registration.RegisterApiContract;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import app.auth.nav.RegisterRouter;

import app.util.LanguageManager;

class RegisterPresenter implements ProfilePresenter {

    private final RegisterApiContract api;
    private final ProfileView view;
    private final RegisterRouter activityHelper;
    /**
     * Stays null when the intent lacks the company extra, and is passed on as null to the api and
     * to later screens.
     */
    private ClientSettings company;

    protected RegisterPresenter(ProfileView view, Intent intent) {
        this.view = view;
        api = new RegisterApi(view.getContext());
        api.setView(this);
        activityHelper = new RegisterRouter((RegisterActivity) view.getActivity());

        // The company must be read before applyClientSettings, which styles the screen from it.
        readIntent(intent);

        view.applyClientSettings(company);
    }

    /**
     * Returns an empty string when the email passes. Only emptiness is checked: null or "" yields
     * the localized message plus a separator, while any non-empty text, even " x", passes.
     */
    private String buildEmailError(String email) {
        StringBuilder error = new StringBuilder();

        if (TextUtils.isEmpty(email)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-497954047545964L)));
            error.append(strings.StringDecoder.decode(-497893918003820L));
        }

        return error.toString();
    }

    private void readIntent(Intent intent) {
        // Without the extra, company stays null and applyClientSettings leaves the screen
        // unstyled.
        if (intent.hasExtra(strings.StringDecoder.decode(-497017744675436L))) {
            company = (ClientSettings) intent.getSerializableExtra(strings.StringDecoder.decode(-496996269838956L));
        }
    }

    @Override
    public void onContinue(String email) {
        String errorMail = buildEmailError(email);

        // An empty error string is the signal that the email passed.
        if (TextUtils.isEmpty(errorMail)) {
            api.sendRegistration(company, email);
        } else {
            // The dialog title joins two localized strings with a separator between them.
            String title = LanguageManager.getString(strings.StringDecoder.decode(-498057126761068L));
            title += strings.StringDecoder.decode(-498035651924588L);
            title += LanguageManager.getString(strings.StringDecoder.decode(-497979817349740L));

            view.showDialog(title, errorMail);
        }
    }

    @Override
    public void onRegisterResult(int result, OrganizationInfo profile) {
        // Example: verification 1 opens the code screen. Verification 0 with customRegistration 1
        // starts the router's intent, built from the email and the password level. Verification 0
        // with customRegistration 0 opens the user-details screen.
        view.finishLoading();
        if (result == 1) {
            view.openVerificationCode();
        } else {
            if (profile.getCustomRegistration() == 1) {
                view.startScreen(activityHelper.createIntent(view.getEmail(), profile.getPasswordLevel(), profile));
            } else {
                view.openRegisterUser(profile);
            }
        }
    }

    @Override
    public ClientSettings getCompany() {
        return company;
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
    public void startLoading(String message, boolean cancellable) {
        // The cancellable flag is ignored, and the message is shown as a modal progress dialog.
        view.showToast(message);
    }

}
