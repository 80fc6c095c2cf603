/*
 * Declares the list operations a presenter calls on the settlement screen, taking plain values, an
 * adapter, a dialog listener or a service error.
 */
package app.settlement2;

import android.content.DialogInterface;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import settlementdetaillist.SettlementDetailAdapter;

import app.base.ContextView;

/**
 * List screen of settlements, opening their expenses, with warning and confirm prompts and service errors.
 */
public interface SettlementListView extends ContextView {
    void setChangedResult();
    void showSettlementList(SettlementDetailAdapter adapter);
    void setupList();
    void openExpenses(String settlementId);
    void promptSubmitMessage(String action);
    /**
     * The caller supplies the click listener, so the confirm dialog only runs that action and
     * holds no behavior of its own.
     */
    void showConfirm(String title, DialogInterface.OnClickListener action);
    void showDialog(String title, String message);
    void showSettlement(Settlement settlement);
    void errorService(HappyException he);
}
