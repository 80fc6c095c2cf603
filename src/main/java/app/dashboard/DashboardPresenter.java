/*
 * Declares the dashboard presenter's operations: starting, refreshing, taking new settings, and
 * passing loading state and service errors to the screen.
 */
package app.dashboard;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.ExpensesSettings;

public interface DashboardPresenter {

    void start();
    void showLoading(String message);
    void showDashboard(ExpensesSettings dashboard);
    void refresh();
    void errorService(HappyException exception);
    void finishLoading();
}
