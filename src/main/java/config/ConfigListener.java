package config;

import app.login.CodeListener;
import app.model.AppStartupData;
import app.model.WorkingHours;
import app.auth.AuthView;

/**
 * The main screen as the parts that refresh its data, menu and configuration see it. Being a
 * CodeListener, it also receives the result code of a login opened from the menu.
 */
public interface ConfigListener extends CodeListener {

    /**
     * Loads the user's data and lists again, unless the screen was just opened from a
     * notification.
     */
    void refreshData();

    void resetRetry();

    /**
     * Rebuilds the menu and the tab bar, keeping the selected tab.
     */
    void refreshMenu();

    void onReportChange(AppStartupData startup);

    void openWorkingHoursTab();

    void showUserIcon(String iconUrl);

    AuthView getDialogHostView();

    void onWorkingHoursChange(WorkingHours workingHours);
}
