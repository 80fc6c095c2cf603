/*
 * Connects the settings view to a WorkingHoursSettingsModel that it creates itself. The
 * constructor registers the presenter as the model's listener and starts the settings load. When
 * settings arrive, it picks one notification type and passes it to the view. Saves, errors and
 * loading messages are passed straight through.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings;

import android.content.Intent;

import com.valtevel.woworker.beans.NotificationSetting;
import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.NotificationSettingsResponse;

class WorkingHoursSettingsPresenter implements SettingsPresenter
{
    private final WorkingHoursSettingsView view;
    private final SettingsModel model;
    private NotificationType selectedType;

    public WorkingHoursSettingsPresenter(WorkingHoursSettingsView view, Intent intent)
    {
        this.view = view;
        this.model = new WorkingHoursSettingsModel(view.getContext());
        this.model.setListener(this);
        this.model.loadNotificationSettings();
    }

    /**
     * Linear search that stops at the first type whose code is 15. It returns null when nothing
     * matches, and that null is then passed on to showNotificationType.
     */
    private NotificationType findAlertType(NotificationSetting notificationSetting)
    {
        NotificationType notificationType = null;

        for (int i = 0 ; i < notificationSetting.getTypes().size() && notificationType == null ; i++) {
            NotificationType type = notificationSetting.getTypes().get(i);
            if (type.getType() == 15) {
                notificationType = type;
            }
        }

        return notificationType;
    }

    @Override
    public void onSettingsLoaded(NotificationSettingsResponse settings) {
        selectedType = findAlertType(settings.getSetting(StringDecoder.decode(-357770609971820L)));
        view.showNotificationType(selectedType);
    }

    @Override
    public void saveSetting(NotificationType type, boolean isChecked, int time, String to) {
        model.saveNotificationSetting(type, isChecked, time, to);
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean showLoading) {
        view.showToast(message);
    }
}
