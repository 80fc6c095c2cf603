/*
 * Performs the schedule's storage and network work for the presenter. The configuration is kept
 * locally as Gson JSON under a key built from the session user's id. Each server request builds a
 * body from the session id, the app version code and a stored setting, shows a loading message
 * through the presenter when one is set, and runs a service with this object as callback.
 * Callbacks pass a non-null configuration on and then end loading; failures are passed on as
 * errors.
 */
package com.valtevel.woworker.ui.working_hours.wh_settings.wh_schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import app.model.UserSession;
import app.storage2.AppDatabase;
import app.storage2.TextBuilder;
import strings.StringDecoder;
import app.util.AppHelper;
import app.util.JsonBodyBuilder;
import app.util.LanguageManager;

import com.valtevel.woworker.beans.Timeslot;
import com.valtevel.woworker.beans.WorkingHoursConfig;
import com.valtevel.woworker.utils.AppUtils;
import com.valtevel.woworker.utils.exceptions.HappyException;

import services.DayStatusService;
import services.DeleteTimeslotService;
import services.ResetScheduleService;
import services.SaveTimeslotsService;

import com.google.gson.Gson;

import java.util.ArrayList;

class WorkingHoursScheduleRepository implements WorkingHoursRepository, SaveTimeslotsService.Callback,
        DeleteTimeslotService.Callback, ResetScheduleService.Callback, DayStatusService.Callback {

    private final Context context;
    private final AppDatabase storage;
    /**
     * Holds the presenter despite its name; it stays null until setView, and each callback checks
     * it before use.
     */
    private WorkingHoursPresenter view;

    public WorkingHoursScheduleRepository(Context context) {
        this.context = context;
        this.storage = AppDatabase.getInstance(context);
    }

    @Override
    public void setView(WorkingHoursPresenter view) {
        this.view = view;
    }

    @Override
    public void resetSchedule() {
        UserSession userSession = getSession();
        // Without a session no request is built, nothing is shown and no callback follows; the
        // same holds for the other request methods.
        if (userSession != null) {
            String paramsConfig = JsonBodyBuilder.buildResetParams(
                userSession.getSessionId(),
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context)
            );
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-356469234881132L)), false);
            }
            // A reset returns the configuration from the server and reports it through
            // onConfigLoaded or failureCall.
            ResetScheduleService.execute(paramsConfig, this);
        }
    }

    @Override
    public void saveConfig(WorkingHoursConfig config) {
        // saveConfig and getConfig call getSession().getId() directly and so need a session; both
        // use the same key, so getConfig returns the last saved config.
        storage.saveValue(TextBuilder.composeKey(getSession().getId()), new Gson().toJson(config));
    }

    @Override
    public void deleteTimeslot(int id) {
        UserSession userSession = getSession();
        if (userSession != null) {
            String paramsTimeslot = JsonBodyBuilder.buildIntTripleBody(
                userSession.getSessionId(),
                id,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context)
            );
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-356610968801900L)), false);
            }
            DeleteTimeslotService.execute(paramsTimeslot, this);
        }
    }

    @Override
    public void saveTimeslots(ArrayList<Timeslot> timeslots, AlertDialog dialog) {
        UserSession userSession = getSession();
        if (userSession != null) {
            String daysConfig = JsonBodyBuilder.buildTimeslotsBody(
                userSession.getSessionId(),
                timeslots,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context)
            );
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-356645328540268L)), false);
            }
            // The dialog travels with the request and comes back in onConfigSaved.
            SaveTimeslotsService.execute(daysConfig, dialog, this);
        }
    }

    @Override
    public void failureCall(HappyException error) {
        if (view != null) {
            view.errorService(error);
            // Loading ends after the error is reported, so a failed request does not leave the
            // loading display open.
            view.finishLoading();
        }
    }

    @Override
    public void saveDayStatus(int weekday, boolean isActive) {
        UserSession userSession = getSession();
        if (userSession != null) {
            String body = JsonBodyBuilder.buildDayStatusParams(
                userSession.getSessionId(),
                AppUtils.getPreviousValue(AppUtils.getNextValue(weekday)),
                isActive ? 1 : 0,
                AppHelper.getVersionCode(context),
                AppHelper.getStoredSetting(context)
            );
            if (view != null) {
                view.startLoading(LanguageManager.getString(StringDecoder.decode(-356576609063532L)), false);
            }
            // The Bundle returns in onDayUpdated, which reads the weekday and flag back under the
            // same decoded keys, so the keys here and there must stay in step.
            Bundle data = new Bundle();
            data.putInt(StringDecoder.decode(-356542249325164L), weekday);
            data.putBoolean(StringDecoder.decode(-356503594619500L), isActive);
            DayStatusService.execute(body, data, this);
        }
    }

    @Override
    public WorkingHoursConfig getConfig() {
        // Gson returns null for a null stored value, so a missing entry yields a null config.
        return new Gson().fromJson(
            storage.getValue(TextBuilder.composeKey(getSession().getId())),
            WorkingHoursConfig.class
        );
    }

    @Override
    public void onConfigLoaded(WorkingHoursConfig config) {
        // A null config only ends the loading state; the presenter keeps its previous
        // configuration.
        if (view != null) {
            if (config != null) {
                view.onConfigChanged(config);
            }
            view.finishLoading();
        }
    }

    @Override
    public void onConfigUpdated(WorkingHoursConfig config) {
        if (view != null) {
            if (config != null) {
                view.onConfigChanged(config);
            }
            view.finishLoading();
        }
    }

    @Override
    public void onDayUpdated(WorkingHoursConfig config, Bundle data) {
        // The day and status come from the Bundle built in saveDayStatus, not from the returned
        // config.
        if (view != null) {
            if (config != null) {
                view.onDayStatusChanged(
                    config,
                    data.getInt(StringDecoder.decode(-356434875142764L)),
                    data.getBoolean(StringDecoder.decode(-356413400306284L))
                );
            }
            view.finishLoading();
        }
    }

    @Override
    public void onConfigSaved(WorkingHoursConfig config, AlertDialog dialog) {
        if (view != null) {
            // The picker dialog is dismissed only when a config came back, so after a null result
            // it stays open while finishLoading still runs.
            if (config != null) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                view.onConfigChanged(config);
            }
            view.finishLoading();
        }
    }

    public UserSession getSession() {
        return UserSession.getInstance(context);
    }
}
