package com.valtevel.woworker.ui.working_hours.wh_settings;

import com.valtevel.woworker.beans.NotificationType;

/**
 * Loads and saves the working hours notification setting for the presenter.
 */
interface SettingsModel {
    /**
     * The presenter set here is the one this interface can answer, so set it before loading or
     * saving.
     */
    void setListener(SettingsPresenter listener);

    void loadNotificationSettings();

    void saveNotificationSetting(NotificationType notificationType, boolean isChecked, int time, String to);
}
