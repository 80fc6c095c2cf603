/*
 * Contract for loading expenses: attach a presenter, then fetch by tab, query and optional filter.
 */
package app.expense;

import app.base.model.BaseDataSource;
import app.model.ExpenseResponse;

public interface ExpenseDataSource {
    void attachPresenter(ExpensePresenter presenter);
    ExpenseResponse fetchExpenses(int tabIndex, String query, BaseDataSource filter);
}
