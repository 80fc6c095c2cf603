/*
 * Lets the presenter show the form, the user's details, dialogs and loading text. errorService and
 * finishLoading have the same signatures as in RegisterUserPresenterContract, so those calls can
 * be passed on unchanged.
 */
package userregistration;

import android.content.Context;

import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

/**
 * The user-registration screen.
 */
public interface RegisterUserView {

    Context getContext();

    void finishLoading();

    void showDialog(String title, String message);

    void onRegistered();

    void showForm();

    void showUser(String img, String color, String name, String lastName, String title);

    void showLoadingMessage(String message);

    GenericFormValidation getFormValidation();

    void errorService(HappyException e);
}
