/*
 * Sends notification-settings requests for the settings screen and reports the results to a
 * SettingsPresenter. Each request builds a JSON body from the current UserSession, the app version
 * code and a stored setting. It then announces a localized loading message and sends the body with
 * this object as the callback. Replies and failures are forwarded to the listener, followed by
 * finishLoading, so each reply closes the progress display. setListener must be called before a
 * request; otherwise no loading state or result is reported.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings;

import android.content.Context;

import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import strings.StringDecoder;

import app.model.NotificationSettingsResponse;
import app.model.UserSession;

import services.NotificationSettingsService;
import services.NotificationTypeService;

import app.storage2.AppDatabase;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.StringUtils;

class WorkingHoursSettingsModel implements SettingsModel, NotificationSettingsService.Listener, NotificationTypeService.Listener {

    private SettingsPresenter listener;
    private final Context context;
    private final AppDatabase preferences;

    public WorkingHoursSettingsModel(Context context)
    {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void saveNotificationSetting(NotificationType notificationType, boolean isChecked, int time, String to) {
        UserSession session = getSession();

        // With no session, nothing is sent and no callback follows, so the screen gets no reply.
        if (session != null) {
            String body = JsonBodyBuilder.buildSaveNotificationBody(
              session.getSessionId(),
              null,
              notificationType.getType(),
              isChecked,
              time,
              to,
              AppHelper.getVersionCode(context),
              AppHelper.getStoredSetting(context)
            );

            if (listener != null) {
                listener.startLoading(StringUtils.localize(StringDecoder.decode(-357804969710188L)), false);
            }
            // The reply comes back through this object's listener methods.
            NotificationTypeService.request(body, this);
        }
    }

    @Override
    public void loadNotificationSettings() {
        final UserSession session = getSession();

        if (session != null) {
            final String body = JsonBodyBuilder.buildNotificationSettingsBody(
                    session.getSessionId(),
                    null,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context)
            );

            if (listener != null) {
                listener.startLoading(StringUtils.localize(StringDecoder.decode(-357839329448556L)), false);
            }

            NotificationSettingsService.request(body, this);
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        if (listener != null) {
            // The error is reported first, and the progress display is closed afterwards.
            listener.errorService(exception);
            listener.finishLoading();
        }
    }

    @Override
    public void onSettingsReceived(NotificationSettingsResponse settings) {
        if (listener != null) {
            listener.onSettingsLoaded(settings);
            listener.finishLoading();
        }
    }

    @Override
    public void onSettingsChanged(NotificationSettingsResponse settings) {
        if (listener != null) {
            // Handled like a fresh load: the presenter picks the alert type again, and the view
            // clears and rebuilds its single row.
            listener.onSettingsLoaded(settings);
            listener.finishLoading();
        }
    }

    @Override
    public void setListener(SettingsPresenter listener) {
        this.listener = listener;
    }

    /**
     * Looks up the session on each call instead of caching it.
     */
    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
