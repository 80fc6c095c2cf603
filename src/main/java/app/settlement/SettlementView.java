/*
 * Contract for settlement display logic, covering progress, state restore, the settlement itself,
 * messages, single expense items and service errors.
 */
package app.settlement;

import android.os.Bundle;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ExpenseResponse;

public interface SettlementView {
    void showProgress();
    void hideProgress();
    void restoreState(Bundle bundle);
    void showSettlement(Settlement settlement);
    void errorService(HappyException exception);
    void showMessage(String message);
    void showItem(ExpenseResponse expenseResponse, int index);
    void finishLoading();
}
