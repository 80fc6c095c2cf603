/*
 * Loads working hours from the server for the current UserSession through ApiClient and reports to
 * a WorkingHoursView via callbacks. Success goes through onWorkingHoursReceived, and both error
 * paths reach failureCall. The config is persisted in AppDatabase as Gson JSON, keyed by the
 * current user's id, so getConfig returns what saveConfig last wrote for that user.
 */
package app.workinghours;

import android.content.Context;
import android.os.Bundle;

import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.exceptions.HappyException;

import app.model.UserSession;
import app.model.WorkingHours;

import app.storage2.AppDatabase;
import app.storage2.TextBuilder;

import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import strings.StringDecoder;

import app.network.ApiClient;

import app.errors.ErrorCallback;

public class WorkingHoursRepository implements WorkingHoursDataSource, ApiClient.ApiCallback, ErrorCallback {
    private final Context context;
    private final AppDatabase storage;
    /**
     * Stays null until setView; every callback checks it first.
     */
    private WorkingHoursView presenter;

    public WorkingHoursRepository(Context context) {
        this.context = context;
        storage = AppDatabase.getInstance(context);
    }

    @Override
    public void onWorkingHoursReceived(WorkingHours workingHours, Bundle bundle) {
        if (presenter != null) {
            // Results are shown before the loading indicator is hidden.
            presenter.showWorkingHours(workingHours);
            presenter.finishLoading();
        }
    }

    @Override
    public void loadConfig() {
        UserSession userSession = getCurrentUser();
        // Without a session no request is made and no loading indicator is shown.
        if (userSession != null) {
            String body = JsonBodyBuilder.buildWorkingHoursBody(null, userSession.getSessionId(), AppHelper.getVersionCode(context), AppHelper.getStoredSetting(context));
            if (presenter != null) {
                presenter.startLoading(LanguageManager.getString(StringDecoder.decode(-349885050016364L)), false);
            }
            // Passing this makes the repository receive both the success and the error callbacks.
            ApiClient.request(body, null, this);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (presenter != null) {
            presenter.errorService(error);
            presenter.finishLoading();
        }
    }

    @Override
    public WorkingHoursConfig getConfig() {
        // Requires a current user; the key is built from its id, as in saveConfig.
        return (new com.google.gson.Gson()).fromJson(storage.getValue(TextBuilder.buildKey(getCurrentUser().getId())), WorkingHoursConfig.class);
    }

    @Override
    public void saveConfig(WorkingHoursConfig config) {
        storage.saveValue(TextBuilder.buildKey(getCurrentUser().getId()), (new com.google.gson.Gson()).toJson(config));
    }

    @Override
    public void setView(WorkingHoursView view) {
        presenter = view;
    }

    public UserSession getCurrentUser() {
        return UserSession.getInstance(context);
    }

    @Override
    public void onError(HappyException error) {
        // Routes this error path through failureCall so both end the same way: report the error,
        // then hide loading.
        failureCall(error);
    }
}
