/*
 * Screen contract the expense presenter drives: list setup, refresh and add controls, empty or
 * content state, adapter, navigation to add or detail screens, errors and the filter display.
 */
package app.expense;

import app.base.ContextView;
import app.base.model.BaseDataSource;
import app.expense2.ExpenseAdapter;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpenseListView extends ContextView {
    void setupLayoutManager();
    void showEmptyView();
    void setupSwipeRefresh();
    void setupAddButton();
    void openAddExpense();
    void showContent();
    void errorService(HappyException error);
    void setAdapter(ExpenseAdapter adapter);
    void openExpenseDetail(String expenseId);

    void showFilter(BaseDataSource filter);
}
