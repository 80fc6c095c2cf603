/*
 * Serves the presenter from local storage: flags come from SecurePrefs, per-user values come from
 * the AppDatabase instance under keys built from the session id, and the session comes from
 * UserSession. It also listens to StartupService: refreshSessionIfStale may start a request, and
 * onSuccess stores the raw startup body and a new login time before calling the presenter, which
 * must have been set through setListener.
 */
package gardadex;

import android.content.Context;
import android.os.Bundle;

import app.model.AppStartupData;
import app.model.UserData;
import app.model.UserSession;
import app.alerts.ui.NotificationCounter;
import app.data.SecurePrefs;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.HappyException;

import network.StartupService;

import com.google.gson.Gson;

public class WorkingHoursIntroModelImpl implements WorkingHoursIntroModel, StartupService.Listener {
    private final Context context;
    private final AppDatabase storage;
    private WorkingHoursIntroPresenter listener;

    public WorkingHoursIntroModelImpl(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    @Override
    public boolean hasViewedWorkingHoursIntro() {
        return SecurePrefs.getBoolean(context, "working_hours_intro_viewed");
    }

    /**
     * Reads user data slot 1 for the session's user; returns null when there is no session.
     */
    @Override
    public UserData getStoredNotifications() {
        UserSession userSession = getUserData();
        UserData data = null;

        if (userSession != null) {
            data = storage.getUserData(userSession.getId(), 1);
        }

        return data;
    }

    @Override
    public boolean isIntentConsumed() {
        return SecurePrefs.getBoolean(context, "intent_consumed");
    }

    /**
     * Returns an empty string in every case.
     */
    @Override
    public String clearSession() {
        UserSession userSession = getUserData();
        if (userSession != null) {
            storage.getValue(TextBuilder.lastViewedKey(userSession.getId()));
        }

        return "";
    }

    @Override
    public void setListener(WorkingHoursIntroPresenter listener) {
        this.listener = listener;
    }

    @Override
    public UserSession getUserData() {
        return UserSession.getInstance(context);
    }

    /**
     * NotificationCounter decides this from slot 1 user data and the stored last-viewed timestamp;
     * false without a session.
     */
    @Override
    public boolean hasUnreadNotifications() {
        UserSession userSession = getUserData();
        boolean hasUnread = false;

        if (userSession != null) {
            UserData userData = storage.getUserData(userSession.getId(), 1);
            String lastViewedTimestamp = storage.getValue(TextBuilder.lastViewedKey(userSession.getId()));
            NotificationCounter counter = new NotificationCounter();
            hasUnread = counter.hasUnread(userData, lastViewedTimestamp);
        }

        return hasUnread;
    }

    /**
     * The show flag is saved for the whole app, while the config is saved as JSON per user and
     * only when a session exists.
     */
    @Override
    public void saveWorkingHoursConfig(boolean showWorkingHours, WorkingHoursConfig config) {
        SecurePrefs.putBoolean(context, "working_hours_intro_enabled", showWorkingHours);
        UserSession userSession = getUserData();

        if (userSession != null) {
            storage.saveValue(TextBuilder.workingHoursConfigKey(userSession.getId()), (new Gson()).toJson(config));
        }
    }

    /**
     * A missing or unparsable timestamp leaves previousTime at 0, so the gap always exceeds an
     * hour. Example: a last login 30 minutes ago gives 1,800,000 ms, under 3,600,000, so nothing
     * is sent. A request also needs the do_login flag.
     */
    @Override
    public void refreshSessionIfStale() {
        UserSession userSession = getUserData();
        if (userSession != null) {
            String lastTimestamp = storage.getValue(TextBuilder.lastLoginKey(userSession.getId()));
            long previousTime = 0;
            try {
                previousTime = Long.parseLong(lastTimestamp);
            } catch (Exception e) {
                // NOP
            }
            long now = System.currentTimeMillis();
            // Log in again when the last login is older than one hour
            if (now - previousTime > 3600000L && SecurePrefs.getBoolean(context, "do_login")) {
                String langCompany = storage.getCounterValue(userSession.getId());
                String jsonBody = JsonBodyBuilder.buildSessionRefreshBody(userSession.getSessionId(), langCompany, AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
                // The response comes back to this object's onSuccess, failureCall or onFailure.
                StartupService.execute(jsonBody, null, this);
            }
        }
    }

    @Override
    public boolean isNotBlocked() {
        UserSession userSession = getUserData();
        // Blocked only when a session exists with state 1; with no session this returns true.
        return !(userSession != null && userSession.getSessionState() == 1);
    }

    @Override
    public void onSuccess(AppStartupData appStartupData, Bundle extras, String rawBody) {
        // With no listener set, the response is dropped and neither the body nor the login time is
        // stored.
        if (listener != null) {
            UserSession userSession = getUserData();
            if (userSession != null) {
                storage.saveValue(TextBuilder.startupDataKey(userSession.getId()), rawBody);
                storage.saveValue(TextBuilder.lastLoginKey(userSession.getId()), String.valueOf(System.currentTimeMillis()));
            }
            listener.onLoginSuccess(appStartupData);
        }
    }

    /**
     * Failures change nothing, so the stored login time stays old and the next call tries again.
     */
    @Override
    public void failureCall(HappyException e) {
        // NOP
    }

    @Override
    public void onFailure(HappyException e) {
        // NOP
    }
}
