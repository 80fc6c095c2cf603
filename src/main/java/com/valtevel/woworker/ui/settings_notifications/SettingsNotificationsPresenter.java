/*
 * Contract for the notification settings presenter. The model calls showSettings, errorService,
 * startLoading and finishLoading, and the activity calls the save methods, refreshNotifications,
 * updateTitle and isChatOnly.
 */
package com.valtevel.woworker.ui.settings_notifications;

import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.NotificationSettingsResponse;

interface SettingsNotificationsPresenter {

    /**
     * Handles a notifications settings response
     *
     * @param response Response that represents the result notifications list.
     */
    void showSettings(NotificationSettingsResponse response);

    void saveNotificationType(NotificationType notification, boolean enabled, int muted, String mutedUntil, String expirationDate);
    /**
     * The activity passes null for both values when the time range switch is turned off.
     */
    void saveTimeRange(String start, String end);

    void errorService(HappyException e);
    
    void updateTitle();

    /**
     * The model passes false for isCancelable on every request.
     */
    void startLoading(String message, boolean isCancelable);

    void finishLoading();

    void refreshNotifications();

    /**
     * When true, the activity keeps the sync banner hidden.
     */
    boolean isChatOnly();
}
