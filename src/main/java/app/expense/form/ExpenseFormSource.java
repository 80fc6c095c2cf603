/*
 * Lists what the expense form's presenter offers its screen and its interactor: lifecycle and
 * state restore, the loaded cost centers and documents, the form's fields and their answers
 * grouped by kind, labels and amount conversion, and the save. ExpenseFormInteractorImpl calls
 * back into it after its requests, and calls nothing on it until setPresenter has given it one.
 */
package app.expense.form;

import android.os.Bundle;

import com.valtevel.woworker.beans.GenericField;
import com.valtevel.woworker.beans.GenericFieldAnswer;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.CostCentersResponse;
import app.model.DocumentsResponse;
import app.model.UserSession;

import java.util.ArrayList;

/**
 * The expense form's presenter, as the screen and the interactor see it.
 */
public interface ExpenseFormSource {

    /**
     * ExpenseFormInteractorImpl calls this before finishLoading when a request fails, so the error
     * is already known when loading ends.
     */
    void errorService(HappyException ex);

    void finishLoading();

    void showLoadingMessage(String message);

    void onStart();

    /**
     * The interactor calls this before finishLoading, so the cost centers are in place when
     * loading ends.
     */
    void onCostCentersLoaded(CostCentersResponse response);

    void onDocumentsLoaded(DocumentsResponse response);

    void restoreState(Bundle state);

    boolean hasCostCenter();

    UserSession getUserData();

    ArrayList<GenericField> getCostCenterFields();

    ArrayList<GenericField> getCategoryFields();

    void updateFromAnswers();

    ArrayList<GenericField> getFields();

    int getStatus();

    String getUnitName();

    String getTotalLabel();

    String getAmountLabel();

    String getConvertedAmount(int amount);

    boolean isCategoryNotSpecial();

    void save();

    ArrayList<GenericFieldAnswer> getDateAnswers();

    ArrayList<GenericFieldAnswer> getDocumentAnswers();

    ArrayList<GenericFieldAnswer> getImageAnswers();

    ArrayList<GenericFieldAnswer> getAmountAnswers();

    ArrayList<GenericFieldAnswer> getConversionAnswers();

    ArrayList<GenericFieldAnswer> getCountryAnswers(ArrayList<GenericField> fields);

    ArrayList<GenericFieldAnswer> getLocationAnswers();

    ArrayList<GenericFieldAnswer> getObservationAnswers();

    ArrayList<GenericFieldAnswer> getUnitsAnswers();

    ArrayList<GenericFieldAnswer> getCostCenterAnswers();

    ArrayList<GenericFieldAnswer> getCategoryAnswers();

    ArrayList<GenericFieldAnswer> getTotalCurrencyAnswers();

    boolean canEdit(int status);

    ArrayList<GenericField> getCountryFields();
}
