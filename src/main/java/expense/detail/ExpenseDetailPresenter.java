/*
 * Contract between the expense detail screen and its model: the model reports loaded, refreshed
 * and deleted results and errors here, while the screen starts loading, deletion, status changes
 * and state restore.
 */
package expense.detail;

import android.os.Bundle;

import app.model.DocumentsResponse;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpenseDetailPresenter {

    boolean isEditable();

    void onExpenseLoaded(DocumentsResponse response);

    void onExpenseRefreshed(DocumentsResponse response);

    void onExpenseDeleted();

    void changeStatus(String comment, boolean checked);

    void showMessage(String message);

    void loadExpense();

    void deleteExpense();

    void restoreState (Bundle save);

    void reloadExpense();

    void errorService(HappyException error);

    void finishLoading();
}
