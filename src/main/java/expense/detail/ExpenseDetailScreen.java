/*
 * Operations the expense detail presenter calls on its screen: list setup and adapter display,
 * menu refresh, marking the result as changed, status and confirm dialogs, the editor, deletion
 * feedback and errors.
 */
package expense.detail;

import android.content.DialogInterface;

import app.base.ContextView;
import app.expense.list.ExpenseAdapter;

import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpenseDetailScreen extends ContextView {


    void openExpenseEditor(Expense expense);

    void showAdapter(ExpenseAdapter adapter);

    void setupRecyclerView();

    void refreshMenu();

    void setChangedResult();

    void showChangeStatusDialog(boolean checked);

    void onDeleteSuccess();

    void showConfirmDialog (String message, DialogInterface.OnClickListener listener);

    void errorService(HappyException error);
}
