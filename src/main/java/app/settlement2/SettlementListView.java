package app.settlement2;

import android.content.DialogInterface;

import com.valtevel.woworker.beans.Settlement;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.settlements.SettlementDetailAdapter;

import app.base.ContextView;

/**
 * List screen of settlements, with info, warning and confirm prompts and service errors.
 */
public interface SettlementListView extends ContextView {
    void showList();
    void setSettlements(SettlementDetailAdapter adapter);
    void hideList();
    void showInfo(String message);
    void showWarning(String message);
    void showConfirm(String title, DialogInterface.OnClickListener action);
    void showSettlement(Settlement settlement);
    void errorService(HappyException he);
}
