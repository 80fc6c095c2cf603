/*
 * Presents one expense and its change log as a list on the detail screen. restoreState supplies
 * the expense id. loadExpense shows any cached copy at once while the model fetches a fresh one,
 * and the model's callbacks then replace the expense and rebuild the list. Row actions from the
 * adapter open confirm or status dialogs, and confirming sends comments, status updates or
 * deletion through the model. isEditable allows editing based on the loaded expense, its
 * settlement and the signed-in user.
 */
package expense.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import app.expense.list.ExpenseAdapter;
import app.expense2.ExpenseItem;
import app.model.DocumentsResponse;
import app.model.UserSession;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.ChangeLog;
import com.valtevel.woworker.beans.Expense;
import com.valtevel.woworker.beans.UserChat;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import java.util.ArrayList;

public class ExpenseDetailPresenterImpl implements ExpenseDetailPresenter{

    private final ExpenseDetailScreen view;
    private final ExpenseModel model;
    private ExpenseAdapter adapter;
    private Expense expense;
    private String expenseId;

    public ExpenseDetailPresenterImpl(ExpenseDetailScreen view) {
        this.view = view;
        this.model = new ExpenseModelImpl (view.getContext ());
        this.model.attachView (this);
    }



    /**
     * The adapter is created and handed to the screen only once; later calls just replace its
     * data, so the list keeps the same listener.
     */
    private void showItems() {
        // The menu is rebuilt even when expense is null.
        view.refreshMenu ();
        if (expense != null) {
            ArrayList<ExpenseItem> items = buildItems ();
            if (adapter == null) {
                adapter = new ExpenseAdapter (items, listener);
                view.showAdapter (adapter);
            } else {
                adapter.setData (items);
            }
        }
    }

    /**
     * Rows come in a fixed order: a type 1 row and a type 2 row for the expense itself, then one
     * type 3 row per change-log entry. With two log entries, for example, the list has four rows.
     */
    private ArrayList<ExpenseItem> buildItems() {
        ArrayList<ExpenseItem> result = new ArrayList<> ();
        result.add (new ExpenseItem (1, expense));
        result.add (new ExpenseItem (2, expense));
        for (ChangeLog log : expense.getChangeLogs ()) {
            result.add (new ExpenseItem (3, log));
        }
        return result;
    }

    /**
     * Needs restoreState to have set expenseId first; with no id, nothing happens. If the cached
     * copy has no expense, expense becomes null and only the menu refreshes until the fetch result
     * arrives.
     */
    @Override
    public void loadExpense() {
        if (! TextUtils.isEmpty (expenseId)) {
            view.setupRecyclerView ();
            expense = model.getExpense (expenseId).getExpense ();
            showItems ();
        }
    }

    /**
     * Editable only when an expense is loaded, it has no settlement yet, and its user id equals
     * the session user's id.
     */
    @Override
    public boolean isEditable() {
        return expense != null &&
                expense.getSettlement () == null &&
                isSameUser (expense.getUser (), model.getUserData ());
    }

    /**
     * Marks the screen result as changed, unlike onExpenseRefreshed, which only redraws.
     */
    @Override
    public void onExpenseLoaded(DocumentsResponse response) {
        view.setChangedResult ();
        expense = response.getExpense ();
        showItems ();
    }

    @Override
    public void onExpenseRefreshed(DocumentsResponse response) {
        expense = response.getExpense ();
        showItems ();
    }

    /**
     * checked selects one of two status codes. The expense must already be loaded, since its id is
     * read here.
     */
    @Override
    public void changeStatus(String comment, boolean checked) {
        String status = StringDecoder.decode(-266682943558252L);
        if (checked) {
            status = StringDecoder.decode(-266674353623660L);
        }
        model.updateExpense (expense.getId (), status, comment);
    }

    @Override
    public void onExpenseDeleted() {
        view.setChangedResult ();
        view.onDeleteSuccess ();
    }

    private void submitExpenseComment(String comment) {
        model.updateExpense (expense.getId (),
                StringDecoder.decode(-266700123427436L),
                comment);
    }

    /**
     * Returns false when either side is null. The session id is the receiver of equals, so it must
     * be non-null whenever both objects are present.
     */
    private boolean isSameUser(UserChat user, UserSession userData) {
        if (user != null && userData != null) {
            return userData.getId ().equals (user.getId ());
        }
        return false;
    }

    private void addComment(String comment) {
        model.addComment (expense.getId (),
                comment);
    }

    @Override
    public void showMessage(String message) {
        view.showToast (message);
    }

    /**
     * A null bundle leaves expenseId unchanged.
     */
    @Override
    public void restoreState(Bundle save) {
        if (save != null) {
            expenseId = save.getString (StringDecoder.decode(-266721598263916L));
        }
    }

    /**
     * The cached copy returned here is ignored; the fresh result arrives later through the model
     * callbacks.
     */
    @Override
    public void reloadExpense() {
        model.getExpense (expenseId);
    }

    @Override
    public void errorService(HappyException error) {
        view.errorService (error);
    }

    @Override
    public void finishLoading() {
        view.finishLoading ();
    }

    @Override
    public void deleteExpense() {
        model.deleteExpense (expense.getId ());
    }

    /**
     * Handlers for row actions. Most open a confirm dialog and act only when the dialog calls its
     * listener, using the id captured when the dialog was opened.
     */
    ExpenseAdapter.ActionListener listener = new ExpenseAdapter.ActionListener() {
        @Override
        public void onShare() {
            view.openExpenseEditor (expense);
        }

        @Override
        public void onEdit(final String expenseId) {
            view.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-278459743883884L)), (dialog, which) -> onCommentConfirmed(expenseId, dialog, which));
        }

        private void onCommentConfirmed(String expenseId, DialogInterface dialog, int which) {
            addComment (expenseId);
        }

        @Override
        public void onApprove(String expenseId) {
            // checked is true only for a settlement manager whose expense has a settlement with
            // status 2; it sets the initial state of the status dialog.
            boolean checked = expense.isSettlementManager () &&
                    expense.getSettlement () != null &&
                    expense.getSettlement ().getStatus () == 2;
            view.showChangeStatusDialog (checked);
        }

        @Override
        public void onReject(final String expenseId) {
            view.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-266687238525548L)), (dialog, which) -> onStatusChangeConfirmed(expenseId, dialog, which));
        }

        private void onStatusChangeConfirmed(String expenseId, DialogInterface dialog, int which) {
            submitExpenseComment (expenseId);
        }

        @Override
        public void onDelete(final String expenseId) {
            view.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-278661607346796L)), (dialog, which) -> onCommentSendConfirmed(expenseId, dialog, which));
        }

        private void onCommentSendConfirmed(String expenseId, DialogInterface dialog, int which) {
            addComment (expenseId);
        }

        @Override
        public void onView(final String expenseId) {
            view.showConfirmDialog(LanguageManager.getString(StringDecoder.decode(-278588592902764L)), (dialog, which) -> onCommentPostConfirmed(expenseId, dialog, which));
        }

        private void onCommentPostConfirmed(String comment, DialogInterface dialog, int which) {
            ExpenseDetailPresenterImpl.this.addComment(comment);
        }
    };
}
