package app.expense.form;

import app.model.UserSession;

import expense.ExpenseFormData;

/**
 * Data side of the expense form: cost centers, the last saved form values and the save request.
 */
public interface ExpenseFormInteractor {

    void setPresenter(ExpenseFormSource presenter);

    /**
     * Returns null when no expense has been saved yet.
     */
    ExpenseFormData getSavedFormData();

    void loadCostCenters();

    UserSession getUserData();

    void saveExpense(String expenseId, ExpenseFormData data);
}
