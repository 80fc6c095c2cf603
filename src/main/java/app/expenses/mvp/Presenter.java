/*
 * Declares a presenter that attaches a BaseView and looks up a settlement item by position.
 */
package app.expenses.mvp;

import app.base.model.BaseDataSource;
import app.model.SettlementListResponse;

public interface Presenter {

    SettlementListResponse getItem(int position, BaseDataSource itemListAdapter);

    void attachView(BaseView baseView);

}
