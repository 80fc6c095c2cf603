package com.valtevel.woworker.ui.settings_notifications;

import com.valtevel.woworker.beans.NotificationType;

/**
 * Loads and saves the notification settings for the presenter.
 */
interface SettingsNotificationsInteractor {
    void setListener(SettingsNotificationsPresenter presenter);

    /**
     * showLoading is true on the first load.
     */
    void loadNotificationSettings(boolean showLoading);

    /**
     * The presenter passes its source id in the muteUntil position and its disabled flag in the
     * enabled position.
     */
    void saveNotificationType(NotificationType notification, boolean enabled, int muted, String muteUntil, String expirationDate);

    void saveTimeRange(String start, String end);
}
