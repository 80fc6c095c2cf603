/*
 * Operations the view and the repository call on the presenter: setup, loading and filtering, tab
 * changes, and the callbacks the repository uses to deliver data, messages, errors and the end of
 * loading.
 */
package processlist;

import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.FormData;

import app.base.model.BaseDataSource;

public interface ProcessListPresenter {

    void initView();

    void loadProcesses();

    void applyFilter(BaseDataSource filterData);

    void onFormsLoaded(FormData formsResponse);


    void showMessage(String message);

    void restoreState(Bundle args);

    void errorService(HappyException exception);

    void selectTab(int tabIndex);

    void finishLoading();

    void fetchDetail(com.valtevel.woworker.beans.Process process);

    void openDetail(com.valtevel.woworker.beans.Process process);
}
