/*
 * Data operations for the expense detail presenter. Results arrive later through the attached
 * presenter, while getExpense also returns a cached copy at once.
 */
package expense.detail;

import app.model.DocumentsResponse;
import app.model.UserSession;

public interface ExpenseModel {



    void deleteExpense(String expenseId);

    void updateExpense(String expenseId, String status, String comment);

    DocumentsResponse getExpense(String expenseId);

    void attachView (ExpenseDetailPresenter presenter);

    void addComment (String id, String comment);

    UserSession getUserData();
}
