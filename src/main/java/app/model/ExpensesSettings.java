/*
 * Holds expense-related visibility flags, manager counts and the current settlement id as mapped
 * by Gson. The three show flags are stored as ints and exposed as booleans through
 * AppUtils.isFirstType, while the two counts and the settlement id are returned as received.
 */
package app.model;

import com.valtevel.woworker.utils.AppUtils;

import app.data.ApiResponse;
import strings.StringDecoder;
import com.google.gson.annotations.SerializedName;

public class ExpensesSettings extends ApiResponse {


    @SerializedName("show_my_expenses")
    private int showMyExpenses = 0;
    @SerializedName("current_settlement_id")
    private String currentSettlementId = StringDecoder.decode(-556447207150188L);
    @SerializedName("show_expenses_manager")
    private int showExpensesManager = 0;
    /**
     * Counts come back unchanged, and a missing key leaves 0; no method ties a count to its
     * matching show flag.
     */
    @SerializedName("expenses_manager_count")
    private int expensesManagerCount = 0;
    @SerializedName("show_settlement_manager")
    private int showSettlementManager = 0;
    @SerializedName("settlement_manager_count")
    private int settlementManagerCount = 0;

    public String getCurrentSettlementId() {
        return currentSettlementId;
    }

    public int getExpensesManagerCount() {
        return expensesManagerCount;
    }

    public int getSettlementManagerCount() {
        return settlementManagerCount;
    }

    public boolean isShowExpensesManager() {
        return AppUtils.isFirstType(showExpensesManager);
    }

    public boolean isShowMyExpenses() {
        return AppUtils.isFirstType(showMyExpenses);
    }

    public boolean isShowSettlementManager() {
        return AppUtils.isFirstType(showSettlementManager);
    }
}
