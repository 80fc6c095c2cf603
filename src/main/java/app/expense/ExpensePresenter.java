/*
 * Contract for the expense list logic. The view calls load, restoreState, reload, setFilter and
 * addExpense, while the data loader reports back through onDataLoaded, finishLoading, errorService
 * and showToast.
 */
package app.expense;

import android.os.Bundle;

import app.base.model.BaseDataSource;
import app.model.ExpenseResponse;

import com.valtevel.woworker.utils.exceptions.HappyException;

public interface ExpensePresenter {
    void load();
    void restoreState(Bundle bundle);
    void reload();
    void errorService(HappyException error);
    void setFilter(BaseDataSource filter);
    String getTitle();
    boolean isFirstTab();
    void onDataLoaded(ExpenseResponse instance);
    void finishLoading();
    String getTabName();

    void showToast(String message);

    void addExpense();
}
