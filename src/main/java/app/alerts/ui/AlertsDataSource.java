/*
 * Contract the presenter uses for cached alerts, network refresh and tab persistence.
 */
package app.alerts.ui;

import app.model.AppStartupData;

public interface AlertsDataSource {
    AppStartupData loadCachedAlerts();
    void fetchAlerts();
    void saveTab(int selectedTab);
    void setListener(AlertsPresenter presenter);
    int getSavedTab();
}
