/*
 * Exposes a data-load request and the selected ordering option.
 */
package app.alerts.ui;

public interface AlertsTabsView {
    void loadData();
    int getSelectedTab();
}
