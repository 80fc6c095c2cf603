/*
 * Screen contract for a settlement's detail, its expense list adapter, loading and empty states,
 * and service errors.
 */
package app.settlement;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import expenses.ExpenseListAdapter;

import app.base.ContextView;

public interface SettlementDetailView extends ContextView {
    void showSettlementDetail(Settlement settlement);
    void showExpenseList(ExpenseListAdapter expenseListAdapter);
    void hideLoading();
    void errorService(HappyException exception);
    void showEmptyState();
}
