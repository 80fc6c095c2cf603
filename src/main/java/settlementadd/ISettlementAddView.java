/*
 * Declares what a presenter can ask of the settlement add screen: set up the list and save button,
 * show an expense adapter or a loading message, report an error or the end of loading, return the
 * finished Settlement, and give a Context.
 */
package settlementadd;

import android.content.Context;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import expenses.ExpenseListAdapter;

/**
 * The screen that builds a settlement from checked expenses.
 */
public interface ISettlementAddView {

    void showExpenseList(ExpenseListAdapter adapter);

    void returnSettlement(Settlement settlement);

    void showLoadingMessage(String text);

    void setupList();

    void setupSaveButton();

    void errorService(HappyException e);

    void finishLoading();

    Context getContext();
}
