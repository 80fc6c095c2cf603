package com.valtevel.woworker.ui.working_hours.wh_settings;

import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.NotificationSettingsResponse;

/**
 * The working hours settings screen's presenter, as the screen and the model call it.
 */
interface SettingsPresenter {
    /**
     * Receives the settings the model loaded.
     */
    void onSettingsLoaded(NotificationSettingsResponse settings);

    /**
     * Takes the same four values that the model's saveNotificationSetting sends.
     */
    void saveSetting(NotificationType type, boolean isChecked, int time, String to);

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String message, boolean showLoading);
}
