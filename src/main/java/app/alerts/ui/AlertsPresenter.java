/*
 * Actions called on the alerts presenter: lifecycle loading, a one-time fetch, the options popup
 * and detail, tab index and ordering access, and delivery of results or errors.
 */
package app.alerts.ui;

import android.view.View;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AppStartupData;

public interface AlertsPresenter {
    void initialize();
    void loadAlerts();
    void fetchOnce();
    void showOptions(View anchor);
    void openDetail();
    int getSelectedTab();
    int getTabIndex();
    void setTabIndex(int tabIndex);
    void updateAlerts(AppStartupData alerts);
    void errorService(HappyException exception);
}
