/*
 * View contract for a settlement's status, its bound settlement view and its expenses grouped by
 * category.
 */
package app.settlement;

import com.valtevel.woworker.beans.Expense;

import java.util.ArrayList;

public interface ExpenseSettlementView {
    void showStatus(int drawableRes, String label);
    void bindView(SettlementView settlementView);
    void showExpenses(String categoryName, String categoryColor, ArrayList<Expense> expenses);
}
