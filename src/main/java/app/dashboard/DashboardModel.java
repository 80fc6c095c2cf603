/*
 * Declares a dashboard data source that returns expense settings and is linked to a presenter
 * through setPresenter.
 */
package app.dashboard;

import app.model.ExpensesSettings;

public interface DashboardModel {

    ExpensesSettings loadDashboard();
    void setPresenter(DashboardPresenter presenter);
}
