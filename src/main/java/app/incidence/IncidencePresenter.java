/*
 * Presenter contract for the incidence form. It restores state and builds fields for the view,
 * submits the form, and receives the model's callbacks: a message, a finished load, success, or a
 * service error.
 */
package app.incidence;

import android.os.Bundle;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

public interface IncidencePresenter {

    void showMessage(String message);

    void restoreState(Bundle savedInstanceState);

    ArrayList<GenericField> getDefaultFields();

    void onIncidenceSent();

    void errorService(HappyException exception);

    ArrayList<GenericField> getIncidenceFields();

    void finishLoading();

    String getPlannedHoursMessage();

    void submit();

    void showForm();
}
