/*
 * Declares the screen side of the expense form. It gives its Context and form validation, shows
 * loading, cost centers, documents and errors, and hears when the cost center, category or country
 * changes.
 */
package app.expense.form;

import android.content.Context;

import com.valtevel.woworker.beans.GenericFormValidation;
import com.valtevel.woworker.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * The expense form screen, driven by ExpenseFormPresenter.
 */
public interface ExpenseFormView {

    Context getContext();

    void errorService(HappyException ex);

    void finishLoading();

    void showLoadingMessage(String message);

    void showLoading();

    void showCostCenters();

    void setDocumentNames(ArrayList<String> names);

    void showDocuments();

    GenericFormValidation getFormValidation();

    void onCostCenterChanged();

    void onCategoryChanged();

    void onCountryChanged();

    void showError(String title, String message);
}
