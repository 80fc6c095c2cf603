package com.valtevel.woworker.ui.settings_notifications;

import com.valtevel.woworker.beans.NotificationSetting;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.base.ContextView;
import app.notifications.NotificationListener;

import java.util.HashMap;

/**
 * View contract implemented by SettingsNotificationsActivity.
 */
interface SettingsNotificationsView extends ContextView {
    /**
     * Shows a representation for the notifications settings
     *
     * @param config                    The notifications configuration
     * @param generalTask               The all notifications type represented by a general task
     * @param notifications             The map containing all notifications types
     * @param showBanner                The banner flag
     * @param globalNotificationEnabled The global enabled notifications switch
     * @param isActiveUser              The current user active state
     * @param listener                  A callback for notification switches
     */
    void showNotificationSettings(NotificationSetting config, NotificationType generalTask, HashMap<Integer, NotificationType> notifications,
                                  boolean showBanner, boolean globalNotificationEnabled, boolean isActiveUser, NotificationListener listener);

    /**
     * Shows the switches configuration depending on the enabled value
     *
     * @param isEnabled             The notifications enabled status
     * @param isActiveUser          Passed on when enabled
     * @param globalNotificationsEnabled Passed on when disabled
     */
    void setSwitchesState(boolean isEnabled, boolean isActiveUser, boolean globalNotificationsEnabled);

    /**
     * Shows a confirm dialog to disable a notification from the application
     */
    void confirmDisableNotification(NotificationType general, NotificationType notification, String action);

    /**
     * Shows a confirm dialog to mute a notification for the application
     */
    void confirmMuteNotification(NotificationType general, NotificationType notification, String action);

    /**
     * Shows an update on the toolbar with a message depending on the enable value
     *
     * @param message  The message to be shown
     * @param isActiveUser       When true, the message is shown with the primary color
     */
    void showStatusMessage(String message, boolean isActiveUser);

    /**
     * Failures are handed to the view's shared exception handling.
     */
    void errorService(HappyException e);
}
