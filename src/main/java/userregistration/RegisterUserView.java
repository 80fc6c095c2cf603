package userregistration;

import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

/**
 * The user-registration screen.
 */
public interface RegisterUserView extends ContextView {

    void onRegistered();

    void showForm();

    void showUser(String img, String color, String name, String lastName, String title);

    void onError(String message);

    GenericFormValidation getFormValidation();

    void errorService(HappyException e);
}
