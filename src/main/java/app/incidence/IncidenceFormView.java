/*
 * View side of the incidence form: shows the form, dialogs and errors, closes the screen and
 * supplies form validation.
 */
package app.incidence;

import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

public interface IncidenceFormView extends ContextView {
    void showForm();

    void showDialog(String title, String message);

    void closeScreen();

    void errorService(HappyException exception);

    GenericFormValidation getFormValidation();
}
