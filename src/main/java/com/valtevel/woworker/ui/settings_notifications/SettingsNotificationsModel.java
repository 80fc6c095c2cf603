/*
 * Sends the notification settings requests and passes their results back to the presenter. Each
 * request builds a JSON body from the current session, the app version code and a stored setting,
 * starts a loading message and hands the body to one of three services, with this object as the
 * listener. Every success callback does the same two things: it shows the returned settings and
 * ends loading. A failure reports the error and ends loading. Until setListener is called,
 * requests are still sent but no UI call is made.
 */
package com.valtevel.woworker.ui.settings_notifications;

import android.content.Context;

import com.valtevel.woworker.beans.NotificationType;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.model.NotificationSettingsResponse;

import services.NotificationTypeService;
import services.NotificationTimeRangeService;
import services.NotificationSettingsService;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import app.storage2.AppDatabase;

import strings.StringDecoder;

class SettingsNotificationsModel implements SettingsNotificationsInteractor,
        NotificationSettingsService.Listener,
        NotificationTypeService.Listener,
        NotificationTimeRangeService.Listener {

    private final Context context;
    /**
     * Holds the presenter despite its name, and stays null until setListener is called, which is
     * why every callback checks it first.
     */
    private SettingsNotificationsPresenter view;
    private final AppDatabase preferences;

    public SettingsNotificationsModel(Context context) {
        this.context = context;
        preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void setListener(SettingsNotificationsPresenter view) {
        this.view = view;
    }

    @Override
    public void onSettingsResult(NotificationSettingsResponse response) {
        // Checked on each callback because a response can arrive before setListener has been
        // called.
        if (view != null) {
            view.showSettings(response);
            view.finishLoading();
        }
    }

    @Override
    public void onSettingsReceived(NotificationSettingsResponse response) {
        if (view != null) {
            view.showSettings(response);
            view.finishLoading();
        }
    }

    @Override
    public void onSettingsChanged(NotificationSettingsResponse response) {
        if (view != null) {
            view.showSettings(response);
            view.finishLoading();
        }
    }

    @Override
    public void failureCall(HappyException e) {
        if (view != null) {
            view.errorService(e);
            view.finishLoading();
        }
    }

    @Override
    public void saveTimeRange(String start, String end) {
        // Stays null when there is no session, and in that case nothing is sent.
        String params = null;
        UserSession session = getUserSession();
        // With no session, no loading starts and no request goes out, so no callback follows
        // either.
        if (session != null) {
            // Null start and end are passed straight to the builder, as when the time range switch
            // is turned off.
            params = JsonBodyBuilder.buildOptionalPairBody(session.getSessionId(), start, end, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-333151857431148L)), false);
            }
            // The result comes back through one of the Listener callbacks in this class, which
            // shows the settings and ends loading.
            NotificationTimeRangeService.request(params, this);
        }
    }

    @Override
    public void saveNotificationType(NotificationType notification, boolean enabled, int muted, String muteUntil, String expirationDate) {
        UserSession session = getUserSession();
        if (session != null) {
            // The service identifies the notification only by its type code, together with the
            // enabled, muted and mute-until values.
            String params = JsonBodyBuilder.buildSaveNotificationBody(session.getSessionId(), muteUntil, notification.getType(), enabled, muted, expirationDate, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-332086705541740L)), false);
            }
            NotificationTypeService.request(params, this);
        }
    }

    @Override
    public void loadNotificationSettings(boolean showLoading) {
        String params = null;
        UserSession session = getUserSession();
        if (session != null) {
            params = JsonBodyBuilder.buildNotificationSettingsBody(session.getSessionId(), null, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            // With showLoading false, no loading message appears, but the callbacks still call
            // finishLoading.
            if (view != null && showLoading) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-332121065280108L)), false);
            }
            NotificationSettingsService.request(params, this);
        }
    }

    /**
     * Looked up again on each request rather than cached, so every request uses the session as it
     * is at that moment.
     */
    public UserSession getUserSession() {
        return UserSession.getInstance(context);
    }
}
