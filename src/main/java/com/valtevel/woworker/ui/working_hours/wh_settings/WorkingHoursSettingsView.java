/*
 * Declares the callbacks the settings presenter uses to show the loaded notification type and to
 * report service errors.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings;

import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;

interface WorkingHoursSettingsView extends ContextView {
    void showNotificationType(NotificationType type);
    void errorService(HappyException e);
}
