package settlementadd;

import com.valtevel.woworker.beans.Expense;

import java.util.ArrayList;

/**
 * Loads the expenses a settlement can hold and saves a settlement.
 */
public interface ISettlementAddModel {

    /**
     * Gives the model the presenter it works with.
     */
    void bindView(ISettlementAddPresenter presenter);

    void loadExpenses(int type, String value);

    void saveSettlement(String id, String name, ArrayList<Expense> selectedExpenses);
}
