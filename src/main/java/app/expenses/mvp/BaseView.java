/*
 * Declares the calls a presenter makes on a settlement screen: loading start and finish, messages,
 * a data source, an empty state, one item's detail, restored arguments, titles and service errors.
 */
package app.expenses.mvp;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.model.BaseDataSource;
import app.model.SettlementListResponse;

public interface BaseView {


    void showLoading();

    void showMessage(String message);

    void showDetail(SettlementListResponse item);

    void finishLoading();

    void restoreState(Bundle arguments);

    String getTitle();

    void showEmpty();

    void showData(BaseDataSource dataSource);

    String getSubtitle();

    void errorService(HappyException exception);
}
