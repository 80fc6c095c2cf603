/*
 * Declares what a settlement add presenter answers: the screen's start, restore and save steps,
 * and the results a model bound through bindView can report, namely expenses for a type, a
 * settlement, a message, an error and the end of loading.
 */
package settlementadd;

import android.os.Bundle;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ExpenseResponse;

/**
 * Drives the settlement add screen and hears its model.
 */
public interface ISettlementAddPresenter {

    void start();

    void restoreState(Bundle data);

    void save();

    void onExpensesReceived(ExpenseResponse response, int type);

    void showMessage(String text);

    void showSettlement(Settlement settlement);

    void errorService(HappyException e);

    void finishLoading();
}
