/*
 * Declares the callbacks of a settlement list screen: an adapter or an empty state, errors,
 * toasts, progress, refreshing, clearing filters, going back and opening an expense or settlement
 * detail.
 */
package app.expenses.mvp;

import com.valtevel.woworker.ui.profile.expenses.settlements_list.SettlementListAdapter;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.base.model.BaseDataSource;

public interface SettlementsView extends ContextView {
    void showSettlements(SettlementListAdapter adapter);

    void showEmptyState();

    void errorService(HappyException error);

    void showExpenseDetail(BaseDataSource settlement);

    void refreshList();

    void clearFilters();

    void goBack();

    void showToast(String message);

    void openSettlementDetail(String id);

    void hideProgress();
}
