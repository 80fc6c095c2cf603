/*
 * Holds the user, code and company handed to the details screen, supplies the form's title,
 * subtitle and prefilled answers, and validates a submit before calling the api. restoreState must
 * run before bindUser and the form getters, because those read user. onSubmit first checks the
 * form's own validation, then picks out the name, surname, password and confirmation by field id
 * and checks them in buildErrors. The request is sent only when both checks pass; otherwise their
 * messages are shown in a dialog under a localized title. The api's callbacks come back through
 * onRegistered, errorService, finishLoading and startLoading, which pass them to the view.
 */
package com.valtevel.woworker.ui.login.create_account.register_user;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import userregistration.RegisterUserApiContract;
import userregistration.RegisterUserPresenterContract;
import userregistration.RegisterUserView;

import app.model.ClientSettings;
import app.model.OrganizationInfo;

import java.util.ArrayList;

import app.util.LanguageManager;

class RegisterUserPresenter implements RegisterUserPresenterContract {

    private final RegisterUserApiContract api;
    private final RegisterUserView view;
    /**
     * Set only by restoreState, so it stays null when the extras lack it.
     */
    private OrganizationInfo user;
    private String code;
    private ClientSettings company;

    protected RegisterUserPresenter(RegisterUserView view) {
        this.view = view;
        api = new RegisterUserApi(view.getContext());
        api.setView(this);
    }

    /**
     * Appends one localized line per problem, and an empty result means every check passed. The
     * password is matched against the pattern for the user's password level. The mismatch check
     * runs only when nothing else failed, so an empty confirmation reports the empty field rather
     * than a mismatch.
     */
    private String buildErrors(String name, String surname, String password, String passwordConfirm) {
        StringBuilder error = new StringBuilder();

        if (TextUtils.isEmpty(name)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-500904690078316L)));
            error.append(strings.StringDecoder.decode(-499723574071916L));
        }

        if (TextUtils.isEmpty(surname)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-499714984137324L)));
            error.append(strings.StringDecoder.decode(-499564660281964L));
        }

        if (TextUtils.isEmpty(password)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-499590430085740L)));
            error.append(strings.StringDecoder.decode(-499422926361196L));
        }

        if (TextUtils.isEmpty(passwordConfirm)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-499448696164972L)));
            error.append(strings.StringDecoder.decode(-499341321982572L));
        }

        if (!AppUtils.matchesTypePattern(user.getPasswordLevel(), password)) {
            error.append(strings.StringDecoder.decode(-499298372309612L));
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-499311257211500L)));
            error.append(strings.StringDecoder.decode(-499208177996396L));
        }

        // Checked last, and only when no other error was found.
        if (error.length() == 0 && !password.equals(passwordConfirm)) {
            error.append(LanguageManager.getString(strings.StringDecoder.decode(-499199588061804L)));
            error.append(strings.StringDecoder.decode(-500170250670700L));
        }

        return error.toString();
    }

    @Override
    public void onRegistered() {
        view.finishLoading();
        view.onRegistered();
    }

    @Override
    public void onSubmit() {
        GenericFormValidation validation = view.getFormValidation();
        String errors = validation.getErrors();

        if (TextUtils.isEmpty(errors)) {
            // Starting values that stand in for any field id missing from the answers.
            String name = strings.StringDecoder.decode(-500462308446828L);
            String surname = strings.StringDecoder.decode(-500466603414124L);
            String password = strings.StringDecoder.decode(-500453718512236L);
            String passwordConfirm = strings.StringDecoder.decode(-500458013479532L);

            // A later answer with the same field id overwrites an earlier one.
            for (GenericFieldAnswer f : validation.getGenericFieldAnswers()) {
                if (strings.StringDecoder.decode(-500479488316012L).equals(f.getFieldId())) {
                    name = f.getValue();
                } else if (strings.StringDecoder.decode(-500449423544940L).equals(f.getFieldId())) {
                    surname = f.getValue();
                } else if (strings.StringDecoder.decode(-500402178904684L).equals(f.getFieldId())) {
                    password = f.getValue();
                } else if (strings.StringDecoder.decode(-500372114133612L).equals(f.getFieldId())) {
                    passwordConfirm = f.getValue();
                }
            }

            // A second pass that covers emptiness, the password-level pattern and the match
            // between the two password entries.
            String fieldErrors = buildErrors(name, surname, password, passwordConfirm);

            if (TextUtils.isEmpty(fieldErrors)) {
                api.sendRegisterUser(company, code, name, surname, password);
            } else {
                String title = LanguageManager.getString(strings.StringDecoder.decode(-500290509754988L));
                title += strings.StringDecoder.decode(-501368546546284L);
                title += LanguageManager.getString(strings.StringDecoder.decode(-501312711971436L));

                view.showDialog(title, fieldErrors);
            }
        } else {
            String title = LanguageManager.getString(strings.StringDecoder.decode(-501286942167660L));
            title += strings.StringDecoder.decode(-501265467331180L);
            title += LanguageManager.getString(strings.StringDecoder.decode(-501209632756332L));

            view.showDialog(title, errors);
        }
    }

    @Override
    public ArrayList<GenericFieldAnswer> getNameAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        // An empty name yields an empty list, so nothing is prefilled for that field.
        if (!TextUtils.isEmpty(user.getName())) {
            answers.add(new GenericFieldAnswer(strings.StringDecoder.decode(-501183862952556L), strings.StringDecoder.decode(-501153798181484L), 0, user.getName(), strings.StringDecoder.decode(-501140913279596L)));
        }

        return answers;
    }

    @Override
    public ArrayList<GenericFieldAnswer> getSurnameAnswers() {
        ArrayList<GenericFieldAnswer> answers = new ArrayList<>();

        // The same rule as getNameAnswers, applied to the last name.
        if (!TextUtils.isEmpty(user.getLastname())) {
            answers.add(new GenericFieldAnswer(strings.StringDecoder.decode(-501145208246892L), strings.StringDecoder.decode(-501132323345004L), 0, user.getLastname(), strings.StringDecoder.decode(-501136618312300L)));
        }

        return answers;
    }

    @Override
    public void bindUser() {
        // Without a user neither the header nor the form is shown, so getTitle and the other
        // getters that read user are never reached through showForm.
        if (user != null) {
            view.showUser(user.getClientLogo(), user.getClientColor(), user.getName(), user.getLastname(), user.getDescription());
            view.showForm();
        }
    }

    @Override
    public String getTitle() {
        // Falls back to a localized default when the user has no description.
        String title = user.getDescription();
        if (TextUtils.isEmpty(title)) {
            title = LanguageManager.getString(strings.StringDecoder.decode(-501123733410412L));
        }
        return title;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves user, code and company all null.
        if (savedInstanceState != null) {
            user = (OrganizationInfo) savedInstanceState.getSerializable(strings.StringDecoder.decode(-500642697073260L));
            code = savedInstanceState.getString(strings.StringDecoder.decode(-500526732956268L));
            company = (ClientSettings) savedInstanceState.getSerializable(strings.StringDecoder.decode(-500500963152492L));
        }
    }

    @Override
    public String getSubtitle() {
        // The localized string key is the base key with the level appended, so for example level 2
        // and level 3 look up different texts.
        return LanguageManager.getString(strings.StringDecoder.decode(-500973409555052L) + user.getPasswordLevel());
    }

    @Override
    public boolean hasExtraFields() {
        // A level of 0 or below leaves the subtitle out of the form.
        return user.getPasswordLevel() > 0;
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
        view.showLoadingMessage(message);
    }

}
