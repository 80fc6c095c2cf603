/*
 * Supplies alerts to the presenter from three places: cached JSON in AppDatabase under a per-user
 * key, a network refresh through StartupService with this loader as the listener, and the
 * persisted tab value. A successful response is written back to that cache before the presenter is
 * notified, so a later loadCachedAlerts returns the last data received. When no user session
 * exists, nothing is read, fetched or cached.
 */
package app.alerts.ui;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.AppStartupData;
import app.model.UserSession;

import network.StartupService;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.JsonResponseParser;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

public class AlertsDataLoader implements AlertsDataSource, StartupService.Listener {

    private final Context context;
    private final AppDatabase preferences;
    /**
     * Set by the presenter. Network callbacks are ignored while this is null.
     */
    private AlertsPresenter listener;

    public AlertsDataLoader(Context context) {
        this.context = context;
        this.preferences = AppDatabase.getInstance(context);
    }

    @Override
    public void setListener(AlertsPresenter presenter) {
        listener = presenter;
    }

    @Override
    public AppStartupData loadCachedAlerts() {
        UserSession user = getCurrentUser();
        if (user != null) {
            try {
                // Reads the raw response that onSuccess stored for this user's id.
                String rawValue = preferences.getValue(TextBuilder.userAlertsKey(user.getId()));
                return JsonResponseParser.parseAppStartupData(rawValue);
            } catch (HappyException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void fetchAlerts() {
        UserSession user = getCurrentUser();
        if (user != null) {
            // The per-user counter value goes into the request body along with the session id, the
            // app version code and a stored setting.
            String counter = preferences.getCounterValue(user.getId());
            String jsonBody = JsonBodyBuilder.buildAlertsBody(
                    user.getSessionId(), counter,
                    AppHelper.getVersionCode(context),
                    AppHelper.getStoredSetting(context));
            // Results come back to this loader through onSuccess or onFailure.
            StartupService.execute(jsonBody, null, this);
        }
    }

    @Override
    public int getSavedTab() {
        String tabStr = preferences.getValue(TextBuilder.alertsTabKey());
        // The default of 1 covers a missing or non-numeric value: parseInt throws
        // NumberFormatException on null or "abc", which leaves 1, while "2" yields 2.
        int tab = 1;
        try {
            tab = Integer.parseInt(tabStr);
        } catch (NumberFormatException e) {
            // use default
        }
        return tab;
    }

    @Override
    public void saveTab(int tab) {
        preferences.saveValue(TextBuilder.alertsTabKey(), String.valueOf(tab));
    }

    // StartupService.Listener

    @Override
    public void failureCall(HappyException exception) {
        if (listener != null) {
            listener.errorService(exception);
        }
    }

    @Override
    public void onSuccess(AppStartupData data, Bundle bundle, String rawResponse) {
        if (listener != null) {
            UserSession user = getCurrentUser();
            if (user != null) {
                // Caching happens only while a listener is set, keyed by the current user's id.
                // With no user the data is still delivered but not stored.
                preferences.saveValue(TextBuilder.userAlertsKey(user.getId()), rawResponse);
            }
            listener.updateAlerts(data);
        }
    }

    @Override
    public void onFailure(HappyException exception) {
        // Both failure paths end in failureCall.
        failureCall(exception);
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }
}
