/*
 * Callback contract through which a notification setting row reports toggle or mute changes, and
 * taps on disabled rows or on the mute icon, to its owner.
 */
package app.notifications;

import com.valtevel.woworker.beans.NotificationType;

public interface NotificationListener {
    void onNotificationChanged(NotificationType type, boolean isEnabled, int muted, String data);
    void onMuteIconClicked(NotificationType parentType, NotificationType selectedType, NotificationType setting, NotificationType oneSignalSetting);
    void onDisabledRowClicked(NotificationType parentType, NotificationType selectedType, NotificationType setting, NotificationType oneSignalSetting);
}
